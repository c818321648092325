// Stand-in for Iron's mod class: registers Iron's content and ticks casters' magic and summons.
package io.redspace.ironsspellbooks;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import io.redspace.ironsspellbooks.registries.EntityRegistry;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import io.redspace.ironsspellbooks.registries.MobEffectRegistry;
import io.redspace.ironsspellbooks.registries.SoundRegistry;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(IronsSpellbooks.MODID)
public class IronsSpellbooks {
    public static final String MODID = "irons_spellbooks";

    /**
     * Hooks up only seven registries; Iron's own constructor also sets up blocks, menus, configs
     * and networking.
     */
    public IronsSpellbooks() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        SchoolRegistry.register(modBus);
        SpellRegistry.register(modBus);
        SoundRegistry.register(modBus);
        ItemRegistry.register(modBus);
        EntityRegistry.register(modBus);
        AttributeRegistry.register(modBus);
        MobEffectRegistry.register(modBus);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.PlayerTickEvent.class, event -> {
            if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_) {
                MagicData.getPlayerMagicData(event.player).tick(event.player);
            }
        });
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.LevelTickEvent.class, event -> {
            if (event.phase == TickEvent.Phase.END && !event.level.f_46443_) {
                SummonManager.tick(event.level);
            }
        });
    }
}
