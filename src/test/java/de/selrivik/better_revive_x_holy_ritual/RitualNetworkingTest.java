/*
 * Tests the codecs for the two ritual payloads. Both must survive an encode and decode unchanged,
 * and the selection payload must keep its candidate list and the player names within their limits.
 */
package de.selrivik.better_revive_x_holy_ritual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.selrivik.better_revive_x_holy_ritual.network.RitualNetworking;
import de.selrivik.better_revive_x_holy_ritual.network.RitualNetworking.Candidate;
import de.selrivik.better_revive_x_holy_ritual.network.RitualNetworking.OpenSelectionPayload;
import de.selrivik.better_revive_x_holy_ritual.network.RitualNetworking.SelectTargetPayload;

import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import org.junit.jupiter.api.Test;

class RitualNetworkingTest {
    private static final BlockPos POS = new BlockPos(-7, 70, 12);

    @Test
    void payloadsRoundTripThroughTheirCodecs() {
        UUID id = UUID.randomUUID();
        // Two candidates may share a UUID. Decoding must give back a payload equal to the
        // original.
        OpenSelectionPayload open = new OpenSelectionPayload(POS, List.of(new Candidate(id, "Ann", true), new Candidate(id, "Bo", false)));
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        OpenSelectionPayload.CODEC.encode(buffer, open);
        assertEquals(open, OpenSelectionPayload.CODEC.decode(buffer));

        SelectTargetPayload select = new SelectTargetPayload(POS, id);
        buffer = new RegistryFriendlyByteBuf();
        SelectTargetPayload.CODEC.encode(buffer, select);
        assertEquals(select, SelectTargetPayload.CODEC.decode(buffer));
    }

    @Test
    void candidateCountAndNamesStayWithinTheirLimits() {
        // Encoding 150 candidates and decoding them yields only the first 100, so the encoder cuts
        // the list down to 100.
        List<Candidate> many = IntStream.range(0, 150).mapToObj(i -> new Candidate(UUID.randomUUID(), "P" + i, false)).toList();
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        OpenSelectionPayload.CODEC.encode(buffer, new OpenSelectionPayload(POS, many));
        assertEquals(many.subList(0, 100), OpenSelectionPayload.CODEC.decode(buffer).candidates());

        // A hand-built buffer: three int zeros followed by a candidate count of 101, one over the
        // limit, which decoding rejects.
        RegistryFriendlyByteBuf forged = new RegistryFriendlyByteBuf();
        forged.writeInt(0);
        forged.writeInt(0);
        forged.writeInt(0);
        forged.writeVarInt(101);
        assertThrows(IllegalArgumentException.class, () -> OpenSelectionPayload.CODEC.decode(forged));

        UUID id = UUID.randomUUID();
        // An 80-character name is cut to 64 characters, and a blank name is replaced by the UUID's
        // text.
        assertEquals(64, new Candidate(id, "x".repeat(80), false).playerName().length());
        assertEquals(id.toString(), new Candidate(id, " ", false).playerName());
        // A select payload without a target id is refused when it is built.
        assertThrows(IllegalArgumentException.class, () -> new RitualNetworking.SelectTargetPayload(POS, null));
    }
}
