/*
 * Keeps, in saved data, the set of player UUIDs who still need a ritual arrival effect played. The
 * codec writes the set as a "players" list of UUID strings and reads it back, using an empty list
 * when the field is absent. add and remove mark the data dirty only when the set actually changes,
 * so an unchanged set is not rewritten.
 */
package de.selrivik.better_revive_x_holy_ritual.ritual;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class RitualArrivalEffects extends SavedData {
    private static final Identifier FILE_ID = Identifier.fromNamespaceAndPath(
            "better_revive_x_holy_ritual", "arrival_effects");
    private static final Codec<RitualArrivalEffects> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            UUIDUtil.STRING_CODEC.listOf().optionalFieldOf("players", List.of()).forGetter(RitualArrivalEffects::playerIdList)
    ).apply(instance, RitualArrivalEffects::new));
    private static final SavedDataType<RitualArrivalEffects> TYPE =
            new SavedDataType<>(FILE_ID, RitualArrivalEffects::new, CODEC);

    private final Set<UUID> playerIds = new HashSet<>();

    private RitualArrivalEffects() {
    }

    private RitualArrivalEffects(List<UUID> playerIds) {
        this.playerIds.addAll(playerIds);
    }

    /**
     * Always taken from the overworld's storage, so every dimension shares one instance.
     * computeIfAbsent builds an empty one through the no-argument constructor when nothing is
     * stored yet.
     */
    public static RitualArrivalEffects get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Returns a copy, so a caller can call remove while iterating the result.
     */
    public Set<UUID> playerIds() {
        return Set.copyOf(playerIds);
    }

    public void add(UUID playerId) {
        if (playerIds.add(playerId)) {
            setDirty();
        }
    }

    public void remove(UUID playerId) {
        if (playerIds.remove(playerId)) {
            setDirty();
        }
    }

    /**
     * Codec getter; the set has no order, so the order of the saved list is arbitrary.
     */
    private List<UUID> playerIdList() {
        return List.copyOf(playerIds);
    }
}
