// Stand-in for Iron's SoundRegistry: the sounds of Iron's that dorvanex plays.
package io.redspace.ironsspellbooks.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SoundRegistry {
    private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "irons_spellbooks");
    public static final RegistryObject<SoundEvent> DARK_SPELL_02 = sound("dark_spell_02");
    public static final RegistryObject<SoundEvent> DARK_MAGIC_BUFF_03_CUSTOM_1 = sound("dark_magic_buff_03_custom_1");
    public static final RegistryObject<SoundEvent> ENDER_CAST = sound("ender_cast");
    public static final RegistryObject<SoundEvent> RAISE_DEAD_FINISH = sound("raise_dead_finish");
    public static final RegistryObject<SoundEvent> ARIAL_SUMMONING_5_CUSTOM_1 = sound("arial_summoning_5_custom_1");
    public static final RegistryObject<SoundEvent> MAGIC_SPELL_REVERSE_3 = sound("magic_spell_reverse_3");
    public static final RegistryObject<SoundEvent> LIGHTNING_WOOSH_01 = sound("lightning_woosh_01");
    public static final RegistryObject<SoundEvent> TELEKINESIS_CAST = sound("telekinesis_cast");
    public static final RegistryObject<SoundEvent> FORCE_IMPACT = sound("force_impact");
    public static final RegistryObject<SoundEvent> ICE_CAST = sound("ice_cast");
    public static final RegistryObject<SoundEvent> HOLY_CAST = sound("holy_cast");
    public static final RegistryObject<SoundEvent> EVOCATION_CAST = sound("evocation_cast");
    public static final RegistryObject<SoundEvent> SCORCH_PREPARE = sound("scorch_prepare");
    public static final RegistryObject<SoundEvent> FIRE_IMPACT = sound("fire_impact");
    public static final RegistryObject<SoundEvent> FIRE_BOMB_CHARGE = sound("fire_bomb_charge");

    private static RegistryObject<SoundEvent> sound(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("irons_spellbooks", name)));
    }

    public static void register(IEventBus bus) {
        SOUNDS.register(bus);
    }
}
