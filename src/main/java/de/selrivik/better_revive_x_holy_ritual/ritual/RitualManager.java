/*
 * Runs the resurrection ritual on the server. openSelection checks distance, time window and
 * candle pattern, then sends the client a list of permanently dead players. start repeats those
 * checks for the chosen target and records an ActiveRitual in a static map keyed by dimension and
 * candle position. tick advances every entry once per server tick, cancels it if its dimension,
 * time window or pattern fails, plays the animation, and calls finish at RESURRECTION_TICK. finish
 * consumes the blocks and asks the BetterRevive API for the revive. Queued revives are stored in
 * RitualArrivalEffects so their effects play when the player appears.
 */
package de.selrivik.better_revive_x_holy_ritual.ritual;

import de.selrivik.better_revive.api.BetterReviveApi;
import de.selrivik.better_revive.api.PermanentDeathSnapshot;
import de.selrivik.better_revive.api.PermanentReviveRequest;
import de.selrivik.better_revive.api.PermanentReviveResult;
import de.selrivik.better_revive_x_holy_ritual.BetterReviveXHolyRitual;
import de.selrivik.better_revive_x_holy_ritual.block.HolyCandleBlock;
import de.selrivik.better_revive_x_holy_ritual.config.HolyRitualConfig;
import de.selrivik.better_revive_x_holy_ritual.content.ModBlocks;
import de.selrivik.better_revive_x_holy_ritual.network.RitualNetworking;
import de.selrivik.better_revive_x_holy_ritual.sound.ModSounds;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class RitualManager {
    /**
     * Both counts are measured in ritual ticks from start. The lightning strikes at 263 and the
     * resurrection follows 30 ticks later at 293.
     */
    private static final int LIGHTNING_TICK = 263;
    private static final int RESURRECTION_TICK = 293;
    /**
     * Squared distances are compared, which avoids a square root: 1024 is 32 blocks for stopping
     * the chant, and 64 below is 8 blocks for using the candle.
     */
    private static final double RITUAL_SOUND_RADIUS_SQUARED = 1024.0;
    private static final double MAX_USE_DISTANCE_SQUARED = 64.0;
    /**
     * One entry per candle. Keys compare by dimension and immutable position, so a second start on
     * the same candle is refused while the first runs. The map lives only in memory.
     */
    private static final Map<RitualKey, ActiveRitual> ACTIVE = new HashMap<>();

    private RitualManager() {
    }

    /**
     * Checks run in a fixed order: distance, then time window, then pattern. Each failure sends
     * its own message and stops, and a failed time check also puts the candle out.
     */
    public static void openSelection(ServerPlayer player, BlockPos candlePos) {
        if (!canUse(player, candlePos)) {
            return;
        }
        if (!ensureAllowedTime(player, candlePos)) {
            return;
        }
        if (!RitualPattern.isComplete(player.level(), candlePos)) {
            player.sendSystemMessage(Component.translatable("message.better_revive_x_holy_ritual.incomplete"));
            return;
        }

        // immutable() keeps the key from changing if the caller passed a mutable position.
        RitualKey key = new RitualKey(player.level().dimension(), candlePos.immutable());
        if (ACTIVE.containsKey(key)) {
            player.sendSystemMessage(Component.translatable("message.better_revive_x_holy_ritual.already_active"));
            return;
        }

        MinecraftServer server = player.level().getServer();
        // Takes permanently dead players, drops those whose revive is already pending, sorts them
        // by name ignoring case, and caps the list at 100 entries before converting each one to a
        // network candidate.
        List<RitualNetworking.Candidate> candidates = BetterReviveApi.permanentDeaths().players(server).stream()
                .filter(snapshot -> !BetterReviveApi.permanentDeaths().hasPendingRevive(snapshot.playerId()))
                .sorted(Comparator.comparing(PermanentDeathSnapshot::playerName, String.CASE_INSENSITIVE_ORDER))
                .limit(100)
                .map(snapshot -> new RitualNetworking.Candidate(
                        snapshot.playerId(),
                        snapshot.playerName(),
                        snapshot.online()
                ))
                .toList();
        if (candidates.isEmpty()) {
            player.sendSystemMessage(Component.translatable("message.better_revive_x_holy_ritual.no_dead_players"));
            return;
        }

        PacketDistributor.sendToPlayer(player, new RitualNetworking.OpenSelectionPayload(candlePos, candidates));
    }

    /**
     * The client's choice arrives after the selection screen, so every check is repeated. The
     * world or the target may have changed in between.
     */
    public static void start(ServerPlayer helper, BlockPos candlePos, UUID targetId) {
        if (!canUse(helper, candlePos)) {
            return;
        }
        if (!ensureAllowedTime(helper, candlePos)) {
            return;
        }
        // The list holds the 18 positions of whichever rotation matched. They are stored with the
        // ritual so that later ticks recheck exactly these marks.
        List<BlockPos> markPositions = RitualPattern.findMarkPositions(helper.level(), candlePos);
        if (markPositions.isEmpty()) {
            helper.sendSystemMessage(Component.translatable("message.better_revive_x_holy_ritual.incomplete"));
            return;
        }

        RitualKey key = new RitualKey(helper.level().dimension(), candlePos.immutable());
        if (ACTIVE.containsKey(key)) {
            helper.sendSystemMessage(Component.translatable("message.better_revive_x_holy_ritual.already_active"));
            return;
        }

        MinecraftServer server = helper.level().getServer();
        if (!BetterReviveApi.permanentDeaths().isPermanentlyDead(targetId)
                || BetterReviveApi.permanentDeaths().hasPendingRevive(targetId)) {
            helper.sendSystemMessage(Component.translatable("message.better_revive_x_holy_ritual.target_unavailable"));
            return;
        }

        // Falls back to the UUID string when no snapshot exists or its name is blank, so messages
        // always have a name.
        String targetName = BetterReviveApi.permanentDeaths().player(server, targetId)
                .map(PermanentDeathSnapshot::playerName)
                .filter(name -> !name.isBlank())
                .orElse(targetId.toString());
        // A new ritual starts at zero ticks and is first advanced on the next server tick.
        ACTIVE.put(key, new ActiveRitual(helper.getUUID(), targetId, targetName, markPositions));
        // The chant is played once here. stopRitualChant cuts it off if the ritual is interrupted.
        helper.level().playSound(null, candlePos, ModSounds.ritualChant(), SoundSource.BLOCKS, 1.0F, 1.0F);
        server.getPlayerList().broadcastSystemMessage(
                Component.translatable("message.better_revive_x_holy_ritual.started", helper.getGameProfile().name(), targetName),
                false
        );
    }

    /**
     * The iterator's remove drops finished or failed rituals during the loop without a
     * ConcurrentModificationException. Each tick, checks run in this order: dimension loaded, time
     * window, pattern intact. Only a ritual that passes all three advances.
     */
    public static void tick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        if (!ACTIVE.isEmpty()) {
            Iterator<Map.Entry<RitualKey, ActiveRitual>> iterator = ACTIVE.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<RitualKey, ActiveRitual> entry = iterator.next();
                RitualKey key = entry.getKey();
                ActiveRitual ritual = entry.getValue();
                ServerLevel level = server.getLevel(key.dimension());
                // With no level there is no candle to put out and no sound to stop, so only the
                // helper is told.
                if (level == null) {
                    notifyHelper(server, ritual.helperId, "message.better_revive_x_holy_ritual.interrupted");
                    iterator.remove();
                    continue;
                }

                if (!isAllowedTime(level)) {
                    stopRitualChant(server, level, key.center());
                    extinguishCandle(level, key.center());
                    notifyHelper(server, ritual.helperId, "message.better_revive_x_holy_ritual.interrupted_time");
                    iterator.remove();
                    continue;
                }

                if (!RitualPattern.isComplete(level, key.center(), ritual.markPositions)) {
                    stopRitualChant(server, level, key.center());
                    extinguishCandle(level, key.center());
                    notifyHelper(server, ritual.helperId, "message.better_revive_x_holy_ritual.interrupted");
                    iterator.remove();
                    continue;
                }

                // Incremented before animate, so the first animated tick is 1. finish runs on the
                // ritual's 293rd advanced tick, after animate(293), which draws nothing.
                ritual.ticks++;
                animate(level, key.center(), ritual.markPositions, ritual.ticks);
                if (ritual.ticks < RESURRECTION_TICK) {
                    continue;
                }

                finish(server, level, key.center(), ritual);
                iterator.remove();
            }
        }

        // Runs on every server tick, even when no ritual is active, so queued arrivals are noticed
        // soon after the player appears.
        playPendingArrivalEffects(server);
    }

    /**
     * Rituals still in progress are dropped without finishing. Their blocks stay as they are, and
     * no ritual survives a restart.
     */
    public static void serverStopping(ServerStoppingEvent event) {
        ACTIVE.clear();
    }

    /**
     * The window is checked against the level's overworld clock time, as given by
     * getOverworldClockTime, and the rule itself lives in HolyRitualConfig.
     */
    public static boolean isAllowedTime(Level level) {
        return isAllowedTime(level.getOverworldClockTime());
    }

    public static boolean isAllowedTime(long dayTime) {
        return HolyRitualConfig.isAllowed(dayTime);
    }

    /**
     * Outside the allowed window the candle is also put out, and the message lists the allowed
     * times from the config.
     */
    private static boolean ensureAllowedTime(ServerPlayer player, BlockPos candlePos) {
        if (isAllowedTime(player.level())) {
            return true;
        }

        extinguishCandle(player.level(), candlePos);
        player.sendSystemMessage(Component.translatable(
                "message.better_revive_x_holy_ritual.time_not_allowed",
                HolyRitualConfig.allowedTimesText()
        ));
        return false;
    }

    /**
     * Does nothing unless the block is a lit holy candle, so calling it on a removed or unlit
     * candle has no effect.
     */
    private static void extinguishCandle(Level level, BlockPos candlePos) {
        BlockState state = level.getBlockState(candlePos);
        if (state.is(ModBlocks.HOLY_CANDLE.get()) && state.getValue(HolyCandleBlock.LIT)) {
            level.setBlock(candlePos, state.setValue(HolyCandleBlock.LIT, false), Block.UPDATE_ALL_IMMEDIATE);
        }
    }

    /**
     * Measured to the centre of the candle block. A player 8.1 blocks away gives 65.61, which is
     * over 64 and refused; exactly 8 blocks is allowed.
     */
    private static boolean canUse(ServerPlayer player, BlockPos candlePos) {
        if (player.distanceToSqr(candlePos.getX() + 0.5D, candlePos.getY() + 0.5D, candlePos.getZ() + 0.5D) > MAX_USE_DISTANCE_SQUARED) {
            player.sendSystemMessage(Component.translatable("message.better_revive_x_holy_ritual.too_far"));
            return false;
        }
        return true;
    }

    /**
     * Before the lightning, END_ROD particles rise at the candle every 4th tick, and each mark
     * smokes every 3rd tick. Every 9th tick a mark also gets white smoke; because 9 is a multiple
     * of 3, the nested check is reached. Tick 36, for example, fires all three.
     */
    private static void animate(ServerLevel level, BlockPos center, List<BlockPos> markPositions, int tick) {
        if (tick < LIGHTNING_TICK && tick % 4 == 0) {
            level.sendParticles(
                    ParticleTypes.END_ROD,
                    center.getX() + 0.5D,
                    center.getY() + 0.35D,
                    center.getZ() + 0.5D,
                    5,
                    0.35D,
                    0.08D,
                    0.35D,
                    0.015D
            );
        }

        if (tick < LIGHTNING_TICK && tick % 3 == 0) {
            for (BlockPos mark : markPositions) {
                level.sendParticles(
                        ParticleTypes.SMOKE,
                        mark.getX() + 0.5D,
                        mark.getY() + 0.06D,
                        mark.getZ() + 0.5D,
                        1,
                        0.09D,
                        0.015D,
                        0.09D,
                        0.012D
                );
                if (tick % 9 == 0) {
                    level.sendParticles(
                            ParticleTypes.WHITE_SMOKE,
                            mark.getX() + 0.5D,
                            mark.getY() + 0.06D,
                            mark.getZ() + 0.5D,
                            1,
                            0.06D,
                            0.01D,
                            0.06D,
                            0.008D
                    );
                }
            }
        }

        // From 264 to 292 only every 3rd tick (264, 267 … 291) puts white smoke above the candle.
        // Tick 293 falls in neither branch.
        if (tick == LIGHTNING_TICK) {
            spawnLightning(level, center);
        } else if (tick > LIGHTNING_TICK && tick < RESURRECTION_TICK && tick % 3 == 0) {
            level.sendParticles(
                    ParticleTypes.WHITE_SMOKE,
                    center.getX() + 0.5D,
                    center.getY() + 0.55D,
                    center.getZ() + 0.5D,
                    5,
                    0.30D,
                    0.35D,
                    0.30D,
                    0.02D
            );
        }
    }

    /**
     * Sends the stop to players in the same level within 32 blocks of the candle centre. Players
     * farther away or in another level get no stop packet.
     */
    private static void stopRitualChant(MinecraftServer server, ServerLevel level, BlockPos center) {
        ClientboundStopSoundPacket stopPacket = new ClientboundStopSoundPacket(ModSounds.RITUAL_CHANT_ID, SoundSource.BLOCKS);
        double x = center.getX() + 0.5D;
        double y = center.getY() + 0.5D;
        double z = center.getZ() + 0.5D;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (player.level() == level && player.distanceToSqr(x, y, z) <= RITUAL_SOUND_RADIUS_SQUARED) {
                player.connection.send(stopPacket);
            }
        }
    }

    /**
     * The target is checked again, since they may have been revived or queued during the ritual.
     * In that case no blocks are consumed and only the candle is put out.
     */
    private static void finish(MinecraftServer server, ServerLevel level, BlockPos center, ActiveRitual ritual) {
        if (!BetterReviveApi.permanentDeaths().isPermanentlyDead(ritual.targetId)
                || BetterReviveApi.permanentDeaths().hasPendingRevive(ritual.targetId)) {
            extinguishCandle(level, center);
            notifyHelper(server, ritual.helperId, "message.better_revive_x_holy_ritual.target_unavailable");
            return;
        }

        // The states are captured before removal so the failure path can put the same blocks back.
        Map<BlockPos, BlockState> consumed = captureRitual(level, center, ritual.markPositions);
        removeRitual(level, consumed.keySet());
        spawnLargeSmokeCloud(level, center.getX() + 0.5D, center.getY(), center.getZ() + 0.5D);

        PermanentReviveResult result;
        try {
            // The revive uses 1 health, food level 6 and no cooldown, at the candle position in
            // this dimension. The helper is attached only if they are online.
            PermanentReviveRequest.Builder request = PermanentReviveRequest.builder(server, ritual.targetId, level.dimension(), center)
                    .methodId("better_revive_x_holy_ritual:holy_cross")
                    .health(1.0F)
                    .foodLevel(6)
                    .cooldownSeconds(0);
            ServerPlayer helper = server.getPlayerList().getPlayer(ritual.helperId);
            if (helper != null) {
                request.helper(helper);
            }
            result = BetterReviveApi.permanentDeaths().revive(request.build());
        } catch (RuntimeException exception) {
            BetterReviveXHolyRitual.LOGGER.error("Holy resurrection ritual failed", exception);
            result = PermanentReviveResult.failure(PermanentReviveResult.Status.FAILED, exception.getMessage());
        }

        if (!result.successful()) {
            // Restoring first puts the lit candle back, and extinguishCandle then turns it off. In
            // the reverse order the candle would stay lit.
            restoreRitual(level, consumed);
            extinguishCandle(level, center);
            notifyHelper(server, ritual.helperId, "message.better_revive_x_holy_ritual.failed", result.status().name());
            return;
        }

        // A queued revive has no player in the world yet, so the effect is stored in saved data
        // and played later by playPendingArrivalEffects. An immediate revive gets the veil at
        // once, if the player is found online.
        if (result.queued()) {
            RitualArrivalEffects.get(server).add(ritual.targetId);
        } else {
            ServerPlayer revived = server.getPlayerList().getPlayer(ritual.targetId);
            if (revived != null) {
                spawnArrivalVeil(revived.level(), revived.getX(), revived.getY(), revived.getZ());
            }
        }

        level.playSound(null, center, SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.2F, 1.0F);
        server.getPlayerList().broadcastSystemMessage(
                Component.translatable(
                        result.queued() ? "message.better_revive_x_holy_ritual.queued" : "message.better_revive_x_holy_ritual.completed",
                        ritual.targetName
                ),
                false
        );
    }

    /**
     * The LinkedHashMap keeps the candle first and the marks in pattern order. Keys are made
     * immutable so they stay valid map keys.
     */
    private static Map<BlockPos, BlockState> captureRitual(ServerLevel level, BlockPos center, List<BlockPos> markPositions) {
        Map<BlockPos, BlockState> states = new LinkedHashMap<>();
        states.put(center.immutable(), level.getBlockState(center));
        for (BlockPos mark : markPositions) {
            states.put(mark.immutable(), level.getBlockState(mark));
        }
        return states;
    }

    private static void removeRitual(ServerLevel level, Iterable<BlockPos> positions) {
        for (BlockPos pos : positions) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Only positions that are still air are refilled, so a block placed there since the removal is
     * not overwritten.
     */
    private static void restoreRitual(ServerLevel level, Map<BlockPos, BlockState> states) {
        for (Map.Entry<BlockPos, BlockState> entry : states.entrySet()) {
            if (level.getBlockState(entry.getKey()).isAir()) {
                level.setBlock(entry.getKey(), entry.getValue(), Block.UPDATE_ALL);
            }
        }
    }

    private static void spawnLightning(ServerLevel level, BlockPos center) {
        LightningBolt lightning = new LightningBolt(EntityTypes.LIGHTNING_BOLT, level);
        lightning.setPos(center.getX() + 0.5D, center.getY() + 0.1D, center.getZ() + 0.5D);
        // Visual-only lightning shows the bolt without damaging entities or starting fires.
        lightning.setVisualOnly(true);
        level.addFreshEntity(lightning);
    }

    private static void spawnLargeSmokeCloud(ServerLevel level, double x, double y, double z) {
        level.sendParticles(ParticleTypes.POOF, x, y + 0.80D, z, 60, 0.90D, 0.80D, 0.90D, 0.12D);
        level.sendParticles(ParticleTypes.CLOUD, x, y + 0.85D, z, 90, 1.15D, 1.00D, 1.15D, 0.055D);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y + 0.80D, z, 70, 1.00D, 1.15D, 1.00D, 0.035D);
        level.sendParticles(ParticleTypes.WHITE_SMOKE, x, y + 0.70D, z, 100, 1.20D, 1.00D, 1.20D, 0.030D);
        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y + 0.35D, z, 30, 0.80D, 0.35D, 0.80D, 0.018D);
    }

    private static void spawnArrivalVeil(ServerLevel level, double x, double y, double z) {
        level.sendParticles(ParticleTypes.CLOUD, x, y + 0.90D, z, 40, 0.65D, 0.90D, 0.65D, 0.040D);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y + 0.80D, z, 35, 0.60D, 0.90D, 0.60D, 0.025D);
        level.sendParticles(ParticleTypes.WHITE_SMOKE, x, y + 0.80D, z, 60, 0.70D, 0.95D, 0.70D, 0.025D);
    }

    /**
     * Iterates the copy returned by playerIds(), so removing entries inside the loop is allowed.
     * Offline players are skipped, as are players whose revive is still pending or who are still
     * permanently dead. Each entry plays once and is then removed.
     */
    private static void playPendingArrivalEffects(MinecraftServer server) {
        RitualArrivalEffects effects = RitualArrivalEffects.get(server);
        for (UUID playerId : effects.playerIds()) {
            ServerPlayer player = server.getPlayerList().getPlayer(playerId);
            if (player == null) {
                continue;
            }
            if (BetterReviveApi.permanentDeaths().hasPendingRevive(playerId)
                    || BetterReviveApi.permanentDeaths().isPermanentlyDead(playerId)) {
                continue;
            }

            spawnLargeSmokeCloud(player.level(), player.getX(), player.getY(), player.getZ());
            spawnArrivalVeil(player.level(), player.getX(), player.getY(), player.getZ());
            player.level().playSound(null, player.blockPosition(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.2F, 1.0F);
            effects.remove(playerId);
        }
    }

    /**
     * If the helper is offline the message is silently dropped.
     */
    private static void notifyHelper(MinecraftServer server, UUID helperId, String translationKey, Object... args) {
        ServerPlayer helper = server.getPlayerList().getPlayer(helperId);
        if (helper != null) {
            helper.sendSystemMessage(Component.translatable(translationKey, args));
        }
    }

    /**
     * Mutable per-ritual state: ticks counts advanced server ticks, and the mark list is copied so
     * later changes to the caller's list cannot affect it.
     */
    private static final class ActiveRitual {
        private final UUID helperId;
        private final UUID targetId;
        private final String targetName;
        private final List<BlockPos> markPositions;
        private int ticks;

        private ActiveRitual(UUID helperId, UUID targetId, String targetName, List<BlockPos> markPositions) {
            this.helperId = helperId;
            this.targetId = targetId;
            this.targetName = targetName;
            this.markPositions = List.copyOf(markPositions);
        }
    }

    /**
     * Record equality on dimension and position lets identical candles in different dimensions run
     * separate rituals.
     */
    private record RitualKey(ResourceKey<Level> dimension, BlockPos center) {
    }

}
