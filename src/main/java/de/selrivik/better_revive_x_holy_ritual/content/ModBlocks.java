/*
 * Creates the block registry under the mod's namespace and declares two blocks there: a ritual
 * mark block and a holy candle block. Each block is built from its factory only when the registry
 * event fires. BLOCKS has to be registered on the mod event bus for these holders to resolve.
 * ModItems reads HOLY_CANDLE to build the candle's block item.
 */
package de.selrivik.better_revive_x_holy_ritual.content;

import de.selrivik.better_revive_x_holy_ritual.block.HolyCandleBlock;
import de.selrivik.better_revive_x_holy_ritual.block.RitualMarkBlock;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "better_revive_x_holy_ritual");

    /**
     * setId hands the properties the registry key built from the registered name. A strength of
     * 0.05 makes the mark break almost at once, and noOcclusion keeps it from hiding the faces of
     * neighbouring blocks.
     */
    public static final DeferredHolder<Block, RitualMarkBlock> RITUAL_MARK = BLOCKS.register("ritual_mark",
            id -> new RitualMarkBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .strength(0.05F)
                    .sound(SoundType.SAND)
                    .noOcclusion()
                    .noTerrainParticles()));

    /**
     * The light level follows the block state: 12 while the LIT property is true and 0 otherwise,
     * so lighting or putting out the candle changes the light it gives.
     */
    public static final DeferredHolder<Block, HolyCandleBlock> HOLY_CANDLE = BLOCKS.register("holy_candle",
            id -> new HolyCandleBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .strength(0.2F)
                    .sound(SoundType.CANDLE)
                    .lightLevel(state -> state.getValue(HolyCandleBlock.LIT) ? 12 : 0)
                    .noOcclusion()));

    private ModBlocks() {
    }
}
