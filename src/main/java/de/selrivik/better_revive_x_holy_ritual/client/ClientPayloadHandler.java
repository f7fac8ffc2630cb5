/*
 * Handles the open-selection packet on the client by queuing work onto the client main thread
 * through enqueueWork, which opens a RitualSelectionScreen built from the payload.
 */
package de.selrivik.better_revive_x_holy_ritual.client;

import de.selrivik.better_revive_x_holy_ritual.network.RitualNetworking;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ClientPayloadHandler {
    private ClientPayloadHandler() {}

    public static void openSelection(RitualNetworking.OpenSelectionPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> Minecraft.getInstance().setScreenAndShow(new RitualSelectionScreen(payload)));
    }
}
