/*
 * Declares deferred registers for blocks, items, entity types, mob effects and spells, and the
 * boss content held in them. register(bus) attaches all five registers and the attribute listener
 * to the mod bus, so it must be called before registry events fire. Each RegistryObject is only
 * valid to read with get() after its registry has been filled, and some suppliers read others: the
 * plinth item reads the plinth block.
 */
package com.dorvanex.protego.boss;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class BossBootstrap {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "dorvanex");
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "dorvanex");
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "dorvanex");
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "dorvanex");
    /**
     * The spell registry key comes from Iron's Spellbooks, so that library must be present for
     * this class to load.
     */
    public static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(SpellRegistry.SPELL_REGISTRY_KEY, "dorvanex");

    public static final RegistryObject<Block> RITUAL_PLINTH = BLOCKS.register("azkaban_ritual_plinth", () -> new Block(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283927_)
            .m_60913_(50.0F, 1200.0F)
            .m_60999_()));
    /**
     * The supplier calls RITUAL_PLINTH.get(), so it depends on the block registry being filled
     * before the item registry.
     */
    public static final RegistryObject<Item> RITUAL_PLINTH_ITEM = ITEMS.register("azkaban_ritual_plinth", () -> new BlockItem(RITUAL_PLINTH.get(), new Item.Properties().m_41486_()));

    public static final RegistryObject<Item> SHINING_TRAPEZOHEDRON = ITEMS.register("shining_trapezohedron", () -> new ShiningTrapezohedronItem(new Item.Properties()
            .m_41487_(1)
            .m_41497_(Rarity.EPIC)
            .m_41486_()));
    public static final RegistryObject<Item> EZKIDRIS_JOURNAL = ITEMS.register("ezkidris_journal", () -> new EzkidrisJournalItem(new Item.Properties()
            .m_41487_(1)
            .m_41497_(Rarity.EPIC)
            .m_41486_()));

    /**
     * The effect and the spell share the path "inversio", but they sit in different registries, so
     * the names do not clash.
     */
    public static final RegistryObject<MobEffect> INVERSION = EFFECTS.register("inversio", InversioEffect::new);
    public static final RegistryObject<AbstractSpell> INVERSIO = SPELLS.register("inversio", InversioSpell::new);

    /**
     * The entity types are built inside suppliers, so nothing is constructed until the entity-type
     * registry event runs.
     */
    public static final RegistryObject<EntityType<EzkidrisEntity>> EZKIDRIS = ENTITIES.register("ezkidris", () -> EntityType.Builder.<EzkidrisEntity>m_20704_(EzkidrisEntity::new, MobCategory.MONSTER)
            .m_20699_(0.70F, 2.15F)
            .m_20702_(12)
            .m_20712_("ezkidris"));
    public static final RegistryObject<EntityType<HaunterEntity>> HAUNTER = ENTITIES.register("haunter_of_the_dark", () -> EntityType.Builder.<HaunterEntity>m_20704_(HaunterEntity::new, MobCategory.MONSTER)
            .m_20699_(6.4F, 6.2F)
            .m_20702_(16)
            .m_20712_("haunter_of_the_dark"));

    /**
     * Blocks are attached before items so the plinth block exists when its item supplier runs. The
     * attribute listener is added to the same bus.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        ENTITIES.register(bus);
        EFFECTS.register(bus);
        SPELLS.register(bus);
        bus.addListener(BossBootstrap::attributes);
    }

    /**
     * Runs after entity types are registered, so both get() calls resolve. Each boss takes its
     * attributes from its own createAttributes builder.
     */
    private static void attributes(EntityAttributeCreationEvent event) {
        event.put(EZKIDRIS.get(), EzkidrisEntity.createAttributes().m_22265_());
        event.put(HAUNTER.get(), HaunterEntity.createAttributes().m_22265_());
    }
}
