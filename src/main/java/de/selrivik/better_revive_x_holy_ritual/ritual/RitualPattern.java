/*
 * Defines the ritual layout: a lit holy candle at the centre, surrounded by 18 ritual marks on the
 * same Y level, accepted in any of four quarter-turn rotations. findMarkPositions tries the
 * rotations in order and returns the first whose 18 positions all hold marks. The three-argument
 * isComplete rechecks an already found list, so a running ritual stays on one rotation.
 */
package de.selrivik.better_revive_x_holy_ritual.ritual;

import de.selrivik.better_revive_x_holy_ritual.block.HolyCandleBlock;
import de.selrivik.better_revive_x_holy_ritual.content.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class RitualPattern {
    /**
     * OFFSETS must be declared first, because static fields initialise in order and createVariants
     * reads OFFSETS.
     */
    private static final List<BlockPos> OFFSETS = createOffsets();
    private static final List<List<BlockPos>> OFFSET_VARIANTS = createVariants();

    private RitualPattern() {
    }

    /**
     * Gives only the unrotated layout.
     */
    public static List<BlockPos> markPositions(BlockPos center) {
        return OFFSETS.stream().map(center::offset).toList();
    }

    public static boolean isComplete(Level level, BlockPos center) {
        return !findMarkPositions(level, center).isEmpty();
    }

    public static List<BlockPos> findMarkPositions(Level level, BlockPos center) {
        BlockState candle = level.getBlockState(center);
        if (!candle.is(ModBlocks.HOLY_CANDLE.get()) || !candle.getValue(HolyCandleBlock.LIT)) {
            return List.of();
        }

        for (List<BlockPos> offsets : OFFSET_VARIANTS) {
            List<BlockPos> marks = offsets.stream()
                    .map(center::offset)
                    .toList();
            if (containsOnlyChalk(level, marks)) {
                return marks;
            }
        }
        return List.of();
    }

    public static boolean isComplete(Level level, BlockPos center, List<BlockPos> marks) {
        BlockState candle = level.getBlockState(center);
        return candle.is(ModBlocks.HOLY_CANDLE.get())
                && candle.getValue(HolyCandleBlock.LIT)
                && containsOnlyChalk(level, marks);
    }

    private static boolean containsOnlyChalk(Level level, List<BlockPos> marks) {
        // Anything other than exactly 18 positions fails, including the empty list a failed search
        // returns.
        if (marks.size() != 18) {
            return false;
        }

        for (BlockPos mark : marks) {
            if (!level.getBlockState(mark).is(ModBlocks.RITUAL_MARK.get())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rows from z = -2 to 3 hold 3, 4, 2, 4, 2 and 3 marks, 18 in all. The z = 0 row has only x =
     * -2 and 2, so the candle's own position is never a mark.
     */
    private static List<BlockPos> createOffsets() {
        List<BlockPos> offsets = new ArrayList<>(18);
        for (int z = -2; z <= 3; z++) {
            switch (z) {
                case -2, 3 -> addRow(offsets, z, -1, 0, 1);
                case -1, 1 -> addRow(offsets, z, -2, -1, 1, 2);
                case 0 -> addRow(offsets, z, -2, 2);
                case 2 -> addRow(offsets, z, -1, 1);
                default -> addRow(offsets, z, -1, 1);
            }
        }
        return List.copyOf(offsets);
    }

    private static List<List<BlockPos>> createVariants() {
        List<List<BlockPos>> variants = new ArrayList<>(4);
        List<BlockPos> rotated = OFFSETS;
        // Each variant is the previous one turned by 90 degrees around the vertical axis.
        for (int turn = 0; turn < 4; turn++) {
            variants.add(rotated);
            // Maps (x, z) to (-z, x), so the offset (2, 0, 0) becomes (0, 0, 2) and then (-2, 0,
            // 0). Y is set to 0, which matches every offset.
            rotated = rotated.stream()
                    .map(pos -> new BlockPos(-pos.getZ(), 0, pos.getX()))
                    .toList();
        }
        return List.copyOf(variants);
    }

    private static void addRow(List<BlockPos> offsets, int z, int... xPositions) {
        for (int x : xPositions) {
            offsets.add(new BlockPos(x, 0, z));
        }
    }
}
