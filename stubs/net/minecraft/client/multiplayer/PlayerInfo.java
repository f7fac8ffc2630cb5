// Stand-in for Minecraft's tab list entry of an online player.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.player.PlayerSkin;

public record PlayerInfo(GameProfile profile) {
    public PlayerSkin getSkin() {
        return new PlayerSkin("skins/" + profile.id());
    }
}
