// Stand-in for Minecraft's default skins, chosen from the player's UUID.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.world.entity.player.PlayerSkin;

public final class DefaultPlayerSkin {
    private static final String[] SKINS = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};

    private DefaultPlayerSkin() {
    }

    public static PlayerSkin get(UUID playerId) {
        // Only wide models are picked here, whereas Minecraft also picks slim ones.
        return new PlayerSkin("entity/player/wide/" + SKINS[Math.floorMod(playerId.hashCode(), SKINS.length)]);
    }
}
