// Stand-in for Minecraft's LootItem entry.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.level.ItemLike;

public record LootItem(ItemLike item) {
    /**
     * Returns the entry itself, not a builder as in Minecraft.
     */
    public static LootItem lootTableItem(ItemLike item) {
        return new LootItem(item);
    }
}
