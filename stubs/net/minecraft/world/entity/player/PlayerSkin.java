// Stand-in for Minecraft's PlayerSkin: the skin texture's name.
package net.minecraft.world.entity.player;

public record PlayerSkin(String texture) {
}
