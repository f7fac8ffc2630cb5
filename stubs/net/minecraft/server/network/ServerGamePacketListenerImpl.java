// Stand-in for a player's server connection: keeps the packets sent to it.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    public final List<Packet<?>> sentPackets = new ArrayList<>();

    public void send(Packet<?> packet) {
        sentPackets.add(packet);
    }
}
