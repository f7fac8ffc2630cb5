/*
 * Draws a ritual mark one block above the clicked block, with its sides already connected to any
 * marks beside it. It works only when the top face is clicked and that space is air, and it uses
 * one chalk for each mark.
 */
package de.selrivik.better_revive_x_holy_ritual.item;

import de.selrivik.better_revive_x_holy_ritual.content.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Draws a ritual mark on top of the clicked block, connected to the marks beside it.
 */
public class WhiteChalkItem extends Item {
    public WhiteChalkItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos().above();
        // A click on a side face, or a target space that is not empty, fails without using any
        // chalk.
        if (context.getClickedFace() != Direction.UP || !level.getBlockState(pos).isAir()) {
            return InteractionResult.FAIL;
        }
        // The block is placed and the chalk is used only on the server; the client just reports
        // SUCCESS.
        if (!level.isClientSide()) {
            // connectedState reads the neighbours before the mark is placed, and the neighbours
            // then update their own flags through updateShape.
            level.setBlock(pos, ModBlocks.RITUAL_MARK.get().connectedState(level, pos), Block.UPDATE_ALL);
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
