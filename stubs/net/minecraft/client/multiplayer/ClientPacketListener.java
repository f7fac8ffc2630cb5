// Stand-in for the client's connection: the tab list of the server's online players.
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final ServerPlayer player;

    public ClientPacketListener(ServerPlayer player) {
        this.player = player;
    }

    public PlayerInfo getPlayerInfo(UUID playerId) {
        ServerPlayer online = player.level().getServer().getPlayerList().getPlayer(playerId);
        return online == null ? null : new PlayerInfo(online.getGameProfile());
    }
}
