/*
 * Creates the item registry under the mod's namespace and declares the white chalk item, which
 * stacks to 64, and a block item for the holy candle, which stacks to 16.
 */
package de.selrivik.better_revive_x_holy_ritual.content;

import de.selrivik.better_revive_x_holy_ritual.item.WhiteChalkItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "better_revive_x_holy_ritual");

    public static final DeferredHolder<Item, WhiteChalkItem> WHITE_CHALK = ITEMS.register("white_chalk",
            id -> new WhiteChalkItem(new Item.Properties()
                    .setId(ResourceKey.create(Registries.ITEM, id))
                    .stacksTo(64)));

    /**
     * Calls ModBlocks.HOLY_CANDLE.get() inside the factory, so the block has to be registered
     * before this item is built. Minecraft registers blocks before items.
     */
    public static final DeferredHolder<Item, BlockItem> HOLY_CANDLE = ITEMS.register("holy_candle",
            id -> new BlockItem(ModBlocks.HOLY_CANDLE.get(), new Item.Properties()
                    .setId(ResourceKey.create(Registries.ITEM, id))
                    .stacksTo(16)));

    private ModItems() {
    }
}
