// Stand-in for the revive API's permanent death service: who is dead, pending revives, reviving.
package de.selrivik.better_revive.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class PermanentDeaths {
    private final Map<UUID, String> dead = new LinkedHashMap<>();
    private final Map<UUID, PermanentReviveRequest> pending = new LinkedHashMap<>();

    PermanentDeaths() {
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> applyPending(event.getServer()));
    }

    public void recordPermanentDeath(UUID playerId, String playerName) {
        dead.put(playerId, playerName);
    }

    public List<PermanentDeathSnapshot> players(MinecraftServer server) {
        List<PermanentDeathSnapshot> snapshots = new ArrayList<>();
        dead.forEach((id, name) -> snapshots.add(new PermanentDeathSnapshot(id, name, server.getPlayerList().getPlayer(id) != null)));
        return snapshots;
    }

    public Optional<PermanentDeathSnapshot> player(MinecraftServer server, UUID playerId) {
        return players(server).stream().filter(snapshot -> snapshot.playerId().equals(playerId)).findFirst();
    }

    public boolean isPermanentlyDead(UUID playerId) {
        return dead.containsKey(playerId);
    }

    public boolean hasPendingRevive(UUID playerId) {
        return pending.containsKey(playerId);
    }

    public PermanentReviveResult revive(PermanentReviveRequest request) {
        if (!isPermanentlyDead(request.targetId())) {
            return PermanentReviveResult.failure(PermanentReviveResult.Status.NOT_PERMANENTLY_DEAD, "The target is not permanently dead");
        }
        ServerLevel level = request.server().getLevel(request.dimension());
        if (!level.getBlockState(request.pos()).isAir() || !level.getBlockState(request.pos().above()).isAir()) {
            return PermanentReviveResult.failure(PermanentReviveResult.Status.OBSTRUCTED, "No room to stand at " + request.pos());
        }
        ServerPlayer target = request.server().getPlayerList().getPlayer(request.targetId());
        if (target == null) {
            pending.put(request.targetId(), request);
            return new PermanentReviveResult(PermanentReviveResult.Status.QUEUED, null);
        }
        apply(target, level, request);
        return new PermanentReviveResult(PermanentReviveResult.Status.REVIVED, null);
    }

    private void applyPending(MinecraftServer server) {
        for (PermanentReviveRequest request : List.copyOf(pending.values())) {
            ServerPlayer target = server.getPlayerList().getPlayer(request.targetId());
            if (target != null) {
                pending.remove(request.targetId());
                apply(target, server.getLevel(request.dimension()), request);
            }
        }
    }

    private void apply(ServerPlayer target, ServerLevel level, PermanentReviveRequest request) {
        target.teleportTo(level, request.pos().getX() + 0.5D, request.pos().getY(), request.pos().getZ() + 0.5D);
        target.setHealth(request.health());
        target.getFoodData().setFoodLevel(request.foodLevel());
        dead.remove(target.getUUID());
    }
}
