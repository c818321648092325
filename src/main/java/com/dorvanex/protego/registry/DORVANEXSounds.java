/*
 * Declares one sound event through a deferred register in the "dorvanex" namespace.
 * register(modBus) must be called with the mod bus so the event is created when the sound registry
 * is built.
 */
package com.dorvanex.protego.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class DORVANEXSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "dorvanex");

    /**
     * The registry path and the event's location are both "dorvanex:music_disc.big_floppa". Change
     * them together, along with the sounds.json key.
     */
    public static final RegistryObject<SoundEvent> MUSIC_DISC_BIG_FLOPPA = SOUNDS.register("music_disc.big_floppa",
            () -> SoundEvent.m_262824_(new ResourceLocation("dorvanex", "music_disc.big_floppa")));

    private DORVANEXSounds() {
    }

    /**
     * DORVANEXItems hands this RegistryObject to its RecordItem, so the disc's sound only resolves
     * once this register is attached.
     */
    public static void register(IEventBus modBus) {
        SOUNDS.register(modBus);
    }
}
