/*
 * Declares the mod's items in one deferred register: an empty can, four MonsterEnergyItem variants
 * built from a shared food template, and a music disc tied to DORVANEXSounds. energyDrink turns
 * two effect templates into food properties, and the four variants differ only in the effects,
 * durations and amplifiers they pass. register(modBus) attaches the register together with a
 * creative tab listener. That listener places the four variants and the can in one tab and the
 * disc in another.
 */
package com.dorvanex.protego.registry;

import com.dorvanex.protego.item.MonsterEnergyItem;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.RecordItem;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class DORVANEXItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "dorvanex");

    public static final RegistryObject<Item> EMPTY_MONSTER_CAN = ITEMS.register("empty_monster_can",
            () -> new Item(new Item.Properties().m_41487_(64)));

    /**
     * Effect durations are in ticks at 20 per second, so 160 is 8 seconds. Amplifiers count from
     * 0, so 1 means level II and 0 means level I.
     */
    public static final RegistryObject<Item> MONSTER_ENERGY = ITEMS.register("monster_energy",
            () -> new MonsterEnergyItem(new Item.Properties()
                    .m_41487_(16)
                .m_41489_(energyDrink(
                    new MobEffectInstance(MobEffects.f_19596_, 160, 1),
                    new MobEffectInstance(MobEffects.f_19598_, 160, 0)))));

    public static final RegistryObject<Item> MONSTER_ULTRA_WHITE = ITEMS.register("monster_ultra_white",
            () -> new MonsterEnergyItem(new Item.Properties()
                    .m_41487_(16)
                .m_41489_(energyDrink(
                    new MobEffectInstance(MobEffects.f_19596_, 160, 1),
                    new MobEffectInstance(MobEffects.f_19603_, 160, 0)))));

    /**
     * 200 ticks is 10 seconds and 100 ticks is 5 seconds, both at level I.
     */
    public static final RegistryObject<Item> MONSTER_MANGO_LOCO = ITEMS.register("monster_mango_loco",
            () -> new MonsterEnergyItem(new Item.Properties()
                    .m_41487_(16)
                .m_41489_(energyDrink(
                    new MobEffectInstance(MobEffects.f_19596_, 200, 0),
                    new MobEffectInstance(MobEffects.f_19605_, 100, 0)))));

    public static final RegistryObject<Item> MONSTER_PIPELINE_PUNCH = ITEMS.register("monster_pipeline_punch",
            () -> new MonsterEnergyItem(new Item.Properties()
                    .m_41487_(16)
                .m_41489_(energyDrink(
                    new MobEffectInstance(MobEffects.f_19596_, 200, 0),
                    new MobEffectInstance(MobEffects.f_19600_, 140, 0)))));

    /**
     * RecordItem takes the comparator signal first and the play length in ticks last, so 3900
     * ticks is 195 seconds at 20 per second. The sound is passed as a RegistryObject, so
     * DORVANEXSounds must be attached to the same bus for it to resolve.
     */
    public static final RegistryObject<Item> MUSIC_DISC_BIG_FLOPPA = ITEMS.register("music_disc_big_floppa",
            () -> new RecordItem(13,
                    DORVANEXSounds.MUSIC_DISC_BIG_FLOPPA,
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE),
                    3900));

    private DORVANEXItems() {
    }

    /**
     * Each effect supplier builds a new instance from its captured template, so first and second
     * are never handed out themselves even though every stack of a drink shares them. The 1.0F
     * chance means both effects apply on every use.
     */
    private static FoodProperties energyDrink(MobEffectInstance first, MobEffectInstance second) {
        return new FoodProperties.Builder()
                .m_38760_(1)
                .m_38758_(0.1F)
                .m_38765_()
            .effect(() -> new MobEffectInstance(first), 1.0F)
            .effect(() -> new MobEffectInstance(second), 1.0F)
                .m_38767_();
    }

    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        modBus.addListener(DORVANEXItems::addCreativeTabItems);
    }

    /**
     * Both checks run for every tab event and compare tab keys by identity. Each item lands in
     * exactly one tab, and the can is listed after the four drinks.
     */
    private static void addCreativeTabItems(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256839_) {
            event.m_246326_(MONSTER_ENERGY.get());
            event.m_246326_(MONSTER_ULTRA_WHITE.get());
            event.m_246326_(MONSTER_MANGO_LOCO.get());
            event.m_246326_(MONSTER_PIPELINE_PUNCH.get());
            event.m_246326_(EMPTY_MONSTER_CAN.get());
        }
            if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.m_246326_(MUSIC_DISC_BIG_FLOPPA.get());
            }
    }
}
