/*
 * Adds one extra loot pool to each of three vanilla loot tables as they load: white chalk from
 * skeletons and holy candles from woodland mansion and ancient city chests. Nothing changes until
 * register() attaches the listener to the game event bus.
 */
package de.selrivik.better_revive_x_holy_ritual.loot;

import de.selrivik.better_revive_x_holy_ritual.content.ModItems;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;

public final class RitualLoot {
    private static final String SKELETON = "minecraft:entities/skeleton";
    private static final String WOODLAND_MANSION = "minecraft:chests/woodland_mansion";
    private static final String ANCIENT_CITY = "minecraft:chests/ancient_city";

    private RitualLoot() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(RitualLoot::onLootTableLoad);
    }

    private static void onLootTableLoad(LootTableLoadEvent event) {
        // The loaded table's id is compared as its full "namespace:path" text, so any other table
        // passes through untouched.
        String tableId = event.getName().toString();
        if (SKELETON.equals(tableId)) {
            event.getTable().addPool(pool(ModItems.WHITE_CHALK.get(), 0.05F));
        } else if (WOODLAND_MANSION.equals(tableId)) {
            event.getTable().addPool(pool(ModItems.HOLY_CANDLE.get(), 0.02F));
        } else if (ANCIENT_CITY.equals(tableId)) {
            event.getTable().addPool(pool(ModItems.HOLY_CANDLE.get(), 0.01F));
        }
    }

    /**
     * The pool has a single item entry gated by a random-chance condition; at 0.05 the pool gives
     * one item about once in twenty rolls of the table.
     */
    private static LootPool pool(ItemLike item, float chance) {
        return LootPool.lootPool()
                .add(LootItem.lootTableItem(item))
                .when(LootItemRandomChanceCondition.randomChance(chance))
                .build();
    }
}
