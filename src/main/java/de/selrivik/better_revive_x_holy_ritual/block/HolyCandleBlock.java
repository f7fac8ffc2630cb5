/*
 * The ritual's centre block, with a single lit flag that starts off. Flint and steel on an unlit
 * candle turns the flag on, and an empty-handed use of a lit candle passes the server player and
 * the candle position to RitualManager.openSelection.
 */
package de.selrivik.better_revive_x_holy_ritual.block;

import de.selrivik.better_revive_x_holy_ritual.ritual.RitualManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The ritual's centre. Flint and steel lights it; a lit candle used with an empty hand opens the
 * target selection.
 */
public class HolyCandleBlock extends Block {
    /**
     * Reuses the vanilla lit property rather than defining a new one.
     */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public HolyCandleBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hitResult) {
        // Any other item, or flint and steel on a candle that is already lit, falls back to the
        // base block behaviour instead of lighting it again.
        if (!stack.is(Items.FLINT_AND_STEEL) || state.getValue(LIT)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
        }
        // UPDATE_ALL notifies the neighbours and sends the new state to clients.
        level.setBlock(pos, state.setValue(LIT, true), Block.UPDATE_ALL);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // PASS on an unlit candle lets the empty-handed use carry on to other handling, and no
        // selection opens.
        if (!state.getValue(LIT)) {
            return InteractionResult.PASS;
        }
        // On the client the player is not a ServerPlayer, so the selection opens only on the
        // server side, but SUCCESS is still returned on both sides.
        if (player instanceof ServerPlayer serverPlayer) {
            RitualManager.openSelection(serverPlayer, pos);
        }
        return InteractionResult.SUCCESS;
    }
}
