// Stand-in for Minecraft's Level: block states in a map (absent = air), time, entities and sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements LevelReader, ScheduledTickAccess {
    public static final ResourceKey<Level> OVERWORLD = dimension("overworld");
    public static final ResourceKey<Level> NETHER = dimension("the_nether");

    public final List<SoundEvent> playedSounds = new ArrayList<>();
    public final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final ResourceKey<Level> dimension;
    private final MinecraftServer server;
    /**
     * Seeded with 0, so every level gives the same floats; the real level's random is unseeded.
     */
    private final RandomSource random = RandomSource.create(0L);
    private long dayTime;

    protected Level(MinecraftServer server, ResourceKey<Level> dimension) {
        this.server = server;
        this.dimension = dimension;
    }

    private static ResourceKey<Level> dimension(String name) {
        return ResourceKey.create(ResourceKey.<Level>createRegistryKey(Identifier.withDefaultNamespace("dimension")), Identifier.withDefaultNamespace(name));
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Always returns true, even when nothing changed; the real level returns false then.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        // Only neighbor shape updates run here, with no neighbor-changed calls or recursion limit.
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = pos.relative(direction);
                BlockState neighbor = getBlockState(neighborPos);
                BlockState updated = neighbor.updateShape(this, neighborPos, direction.getOpposite(), pos, state);
                if (!updated.equals(neighbor)) {
                    setBlock(neighborPos, updated, flags | Block.UPDATE_KNOWN_SHAPE);
                }
            }
        }
        return true;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public RandomSource getRandom() {
        return random;
    }

    public boolean isClientSide() {
        return false;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public long getOverworldClockTime() {
        return server.overworld().getDayTime();
    }

    /**
     * Only records the sound; nothing reaches players.
     */
    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(sound);
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }
}
