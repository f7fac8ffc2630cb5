/*
 * A flat chalk mark with one flag for each horizontal side. connectedState computes all four flags
 * from the neighbours when a mark is placed, and updateShape keeps each flag current as the block
 * on that side changes, so two adjacent marks always show each other as connected.
 */
package de.selrivik.better_revive_x_holy_ritual.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A chalk mark on the floor. Each side is connected while the neighbour on that side is a mark.
 */
public class RitualMarkBlock extends Block {
    /**
     * Each flag is true while the block on that side is also a mark.
     */
    public static final BooleanProperty NORTH = BooleanProperty.create("north");
    public static final BooleanProperty EAST = BooleanProperty.create("east");
    public static final BooleanProperty SOUTH = BooleanProperty.create("south");
    public static final BooleanProperty WEST = BooleanProperty.create("west");
    /**
     * Covers the full block footprint but is only one sixteenth of a block tall.
     */
    private static final VoxelShape SHAPE = Block.box(0.0D, 0.0D, 0.0D, 16.0D, 1.0D, 16.0D);

    public RitualMarkBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState()
                .setValue(NORTH, false)
                .setValue(EAST, false)
                .setValue(SOUTH, false)
                .setValue(WEST, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST);
    }

    /**
     * Starts from the default state and sets each side from whether the neighbour on that side is
     * this same block. For example, a mark placed between marks at x -1 and x 1 gets EAST and WEST
     * true, and NORTH and SOUTH false.
     */
    public BlockState connectedState(Level level, BlockPos pos) {
        BlockState state = defaultBlockState();
        // Only the four horizontal sides are checked; the blocks above and below never affect the
        // flags.
        for (Direction direction : new Direction[] {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}) {
            state = state.setValue(property(direction), level.getBlockState(pos.relative(direction)).is(this));
        }
        return state;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // A neighbour change above or below maps to no property and leaves the state unchanged. A
        // horizontal change sets that side's flag, which is how an existing mark becomes connected
        // when a new one appears beside it.
        BooleanProperty property = property(direction);
        return property == null ? state : state.setValue(property, neighborState.is(this));
    }

    /**
     * Returns null for UP and DOWN; both callers handle or avoid that case.
     */
    private static BooleanProperty property(Direction direction) {
        return switch (direction) {
            case NORTH -> NORTH;
            case EAST -> EAST;
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            default -> null;
        };
    }
}
