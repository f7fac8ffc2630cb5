// Stand-in for Minecraft's block sound types.
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType SAND = new SoundType("sand");
    public static final SoundType CANDLE = new SoundType("candle");
}
