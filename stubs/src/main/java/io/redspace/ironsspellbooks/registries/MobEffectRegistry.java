// Stand-in for Iron's MobEffectRegistry: the effects of Iron's that dorvanex applies (plain effects here).
package io.redspace.ironsspellbooks.registries;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MobEffectRegistry {
    private static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "irons_spellbooks");
    public static final RegistryObject<MobEffect> ASCENSION = EFFECTS.register("ascension", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xBBF3FF) {
    });

    public static void register(IEventBus bus) {
        EFFECTS.register(bus);
    }
}
