/*
 * Declares one sound event in the mod's namespace through NeoForge's deferred register and exposes
 * it by accessor. register must hook the register onto the mod event bus before ritualChant() is
 * called, because the holder resolves only after registration runs.
 */
package de.selrivik.better_revive_x_holy_ritual.sound;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {
    public static final Identifier RITUAL_CHANT_ID = Identifier.fromNamespaceAndPath("better_revive_x_holy_ritual", "ritual_chant");

    private static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "better_revive_x_holy_ritual");

    /**
     * The factory receives the identifier built from the namespace and "ritual_chant", which
     * matches RITUAL_CHANT_ID.
     */
    private static final DeferredHolder<SoundEvent, SoundEvent> RITUAL_CHANT =
            SOUNDS.register("ritual_chant", SoundEvent::createVariableRangeEvent);

    private ModSounds() {
    }

    public static SoundEvent ritualChant() {
        return RITUAL_CHANT.get();
    }

    public static void register(IEventBus modBus) {
        SOUNDS.register(modBus);
    }
}
