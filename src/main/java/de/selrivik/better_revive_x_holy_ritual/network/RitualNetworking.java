/*
 * Defines and registers the ritual's two packets. The server sends OpenSelectionPayload, holding a
 * candle position and a capped list of candidate players, and the client handles it through
 * ClientPayloadHandler.openSelection. The client answers with SelectTargetPayload, and the server
 * handles it by calling RitualManager.start with the sending player, the candle position and the
 * chosen UUID. Both codecs write the position as three separate ints, and their read order must
 * match their write order.
 */
package de.selrivik.better_revive_x_holy_ritual.network;

import de.selrivik.better_revive_x_holy_ritual.client.ClientPayloadHandler;
import de.selrivik.better_revive_x_holy_ritual.ritual.RitualManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class RitualNetworking {
    /**
     * The same cap is used on both sides: the writer silently truncates to it, and the reader
     * rejects any count above it.
     */
    private static final int MAX_CANDIDATES = 100;

    private RitualNetworking() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("better_revive_x_holy_ritual");
        registrar.playToClient(
                OpenSelectionPayload.ID,
                OpenSelectionPayload.CODEC,
                (payload, context) -> ClientPayloadHandler.openSelection(payload, context));
        registrar.playToServer(
                SelectTargetPayload.ID,
                SelectTargetPayload.CODEC,
                RitualNetworking::handleSelection);
    }

    private static void handleSelection(SelectTargetPayload payload, IPayloadContext context) {
        // enqueueWork defers the start to the main server thread. The cast is valid because this
        // handler is registered only for serverbound packets, whose player is the sending
        // ServerPlayer.
        context.enqueueWork(() -> RitualManager.start(
                (ServerPlayer) context.player(),
                payload.candlePos(),
                payload.targetId()));
    }

    public record OpenSelectionPayload(BlockPos candlePos, List<Candidate> candidates)
            implements CustomPacketPayload {
        public static final Type<OpenSelectionPayload> ID =
                new Type<>(Identifier.fromNamespaceAndPath("better_revive_x_holy_ritual", "open_selection"));
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenSelectionPayload> CODEC = StreamCodec.of(
                (buf, value) -> {
                    buf.writeInt(value.candlePos().getX());
                    buf.writeInt(value.candlePos().getY());
                    buf.writeInt(value.candlePos().getZ());
                    // A list longer than the cap is cut short; for example, 150 candidates are
                    // sent as the first 100, and the rest are dropped without notice.
                    int count = Math.min(MAX_CANDIDATES, value.candidates().size());
                    buf.writeVarInt(count);
                    for (int i = 0; i < count; i++) {
                        Candidate candidate = value.candidates().get(i);
                        buf.writeUUID(candidate.playerId());
                        // The 64-character limit matches the length Candidate already trims names
                        // to, so names built through Candidate always fit.
                        buf.writeUtf(candidate.playerName(), 64);
                        buf.writeBoolean(candidate.online());
                    }
                },
                buf -> {
                    BlockPos pos = new BlockPos(buf.readInt(), buf.readInt(), buf.readInt());
                    int count = buf.readVarInt();
                    // The count is checked before the list is sized, so a negative or oversized
                    // value from the wire fails decoding instead of allocating a huge list.
                    if (count < 0 || count > MAX_CANDIDATES) {
                        throw new IllegalArgumentException("Invalid ritual candidate count: " + count);
                    }
                    List<Candidate> candidates = new ArrayList<>(count);
                    for (int i = 0; i < count; i++) {
                        candidates.add(new Candidate(
                                buf.readUUID(),
                                buf.readUtf(64),
                                buf.readBoolean()));
                    }
                    return new OpenSelectionPayload(pos, candidates);
                });

        /**
         * The position is made immutable so a mutable BlockPos passed in cannot change afterward.
         * List.copyOf makes an unmodifiable copy and throws if the list holds a null element.
         */
        public OpenSelectionPayload {
            candlePos = candlePos.immutable();
            candidates = List.copyOf(candidates);
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

    public record SelectTargetPayload(BlockPos candlePos, UUID targetId)
            implements CustomPacketPayload {
        public static final Type<SelectTargetPayload> ID =
                new Type<>(Identifier.fromNamespaceAndPath("better_revive_x_holy_ritual", "select_target"));
        public static final StreamCodec<RegistryFriendlyByteBuf, SelectTargetPayload> CODEC = StreamCodec.of(
                (buf, value) -> {
                    buf.writeInt(value.candlePos().getX());
                    buf.writeInt(value.candlePos().getY());
                    buf.writeInt(value.candlePos().getZ());
                    buf.writeUUID(value.targetId());
                },
                buf -> new SelectTargetPayload(
                        new BlockPos(buf.readInt(), buf.readInt(), buf.readInt()),
                        buf.readUUID()));

        /**
         * A null candlePos throws a NullPointerException at immutable() before targetId is
         * checked.
         */
        public SelectTargetPayload {
            candlePos = candlePos.immutable();
            if (targetId == null) {
                throw new IllegalArgumentException("targetId");
            }
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

    /**
     * Holds one candidate entry for the selection list. A null or blank name falls back to the
     * UUID's 36-character text, and longer names are cut to 64 characters, so every candidate
     * encodes within the codec's string limit.
     */
    public record Candidate(UUID playerId, String playerName, boolean online) {
        public Candidate {
            if (playerId == null) {
                throw new IllegalArgumentException("playerId");
            }
            playerName = playerName == null || playerName.isBlank()
                    ? playerId.toString()
                    : playerName;
            if (playerName.length() > 64) {
                playerName = playerName.substring(0, 64);
            }
        }
    }
}
