// Stand-in for Minecraft's vanilla sound events.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent TOTEM_USE = new SoundEvent(Identifier.withDefaultNamespace("item.totem.use"));

    private SoundEvents() {
    }
}
