// Stand-in for Minecraft's LootPool: entries behind chance conditions.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;

public class LootPool {
    private final List<LootItem> entries;
    private final List<LootItemRandomChanceCondition> conditions;

    private LootPool(List<LootItem> entries, List<LootItemRandomChanceCondition> conditions) {
        this.entries = List.copyOf(entries);
        this.conditions = List.copyOf(conditions);
    }

    public static Builder lootPool() {
        return new Builder();
    }

    /**
     * Adds every entry once when all chance conditions pass; Minecraft's pool instead makes a
     * number of rolls and picks one weighted entry on each.
     */
    public void addRandomItems(List<ItemStack> items, RandomSource random) {
        if (conditions.stream().allMatch(condition -> random.nextFloat() < condition.probability())) {
            entries.forEach(entry -> items.add(new ItemStack(entry.item())));
        }
    }

    public static class Builder {
        private final List<LootItem> entries = new ArrayList<>();
        private final List<LootItemRandomChanceCondition> conditions = new ArrayList<>();

        public Builder add(LootItem entry) {
            entries.add(entry);
            return this;
        }

        public Builder when(LootItemRandomChanceCondition condition) {
            conditions.add(condition);
            return this;
        }

        public LootPool build() {
            return new LootPool(entries, conditions);
        }
    }
}
