/*
 * Defines the mod's entity types through one deferred register and adds two mod-bus listeners: one
 * gives six of the types their attribute sets and one gives a single type a spawn placement rule.
 * Each RegistryObject holds a builder lambda that runs only when the entity registry is built, and
 * that happens only after register(bus) has attached ENTITIES to the bus. Both listeners call
 * get() on those objects, so they depend on the types already being registered when their events
 * fire. If register(bus) is never called, neither the types nor the listeners exist.
 */
package com.dorvanex.protego.registry;

import com.dorvanex.protego.entity.AragogEntity;
import com.dorvanex.protego.entity.BigFloppaEntity;
import com.dorvanex.protego.entity.DementorEntity;
import com.dorvanex.protego.entity.InferiusEntity;
import com.dorvanex.protego.entity.PatronusEntity;
import com.dorvanex.protego.entity.ProtegoBubbleEntity;
import com.dorvanex.protego.entity.SerpensortiaEntity;
import com.dorvanex.protego.entity.WispLightEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class DORVANEXEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "dorvanex");

    /**
     * The final string repeats the registry name with the "dorvanex" namespace. Keep both in step
     * when renaming a type.
     */
    public static final RegistryObject<EntityType<ProtegoBubbleEntity>> PROTEGO_BUBBLE =
            ENTITIES.register("protego_bubble", () -> EntityType.Builder.<ProtegoBubbleEntity>m_20704_(
                            ProtegoBubbleEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("dorvanex:protego_bubble"));

    /**
     * Uses the same pattern as PROTEGO_BUBBLE: the registry name and the string passed to the
     * final builder call must name the same id.
     */
    public static final RegistryObject<EntityType<WispLightEntity>> WISP_LIGHT =
            ENTITIES.register("wisp_light", () -> EntityType.Builder.<WispLightEntity>m_20704_(
                            WispLightEntity::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("dorvanex:wisp_light"));

    public static final RegistryObject<EntityType<SerpensortiaEntity>> SERPENSORTIA =
            ENTITIES.register("serpensortia_snake", () -> EntityType.Builder.<SerpensortiaEntity>m_20704_(
                            SerpensortiaEntity::new, MobCategory.MISC)
                    .m_20699_(1.05F, 0.72F)
                    .m_20702_(64)
                    .m_20717_(2)
                    .m_20712_("dorvanex:serpensortia_snake"));

    public static final RegistryObject<EntityType<InferiusEntity>> INFERIUS =
            ENTITIES.register("inferius", () -> EntityType.Builder.<InferiusEntity>m_20704_(
                            InferiusEntity::new, MobCategory.MISC)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(64)
                    .m_20717_(2)
                    .m_20712_("dorvanex:inferius"));

    public static final RegistryObject<EntityType<BigFloppaEntity>> BIG_FLOPPA =
            ENTITIES.register("big_floppa", () -> EntityType.Builder.<BigFloppaEntity>m_20704_(
                            BigFloppaEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.9F, 1.15F)
                    .m_20702_(64)
                    .m_20717_(2)
                    .m_20712_("dorvanex:big_floppa"));

    /**
     * ARAGOG and DEMENTOR pass 96 to the third builder call, where the other types pass 64. Keep
     * that in mind when copying a chain from one type to another.
     */
    public static final RegistryObject<EntityType<AragogEntity>> ARAGOG =
            ENTITIES.register("aragog", () -> EntityType.Builder.<AragogEntity>m_20704_(
                            AragogEntity::new, MobCategory.MONSTER)
                    .m_20699_(4.1F, 2.5F)
                    .m_20702_(96)
                    .m_20717_(2)
                    .m_20712_("dorvanex:aragog"));

    public static final RegistryObject<EntityType<DementorEntity>> DEMENTOR =
            ENTITIES.register("dementor", () -> EntityType.Builder.<DementorEntity>m_20704_(
                            DementorEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.82F, 2.85F)
                    .m_20702_(96)
                    .m_20717_(2)
                    .m_20712_("dorvanex:dementor"));

    /**
     * This is the only builder here with the extra no-argument call. Keep that call if the chain
     * is rebuilt or copied.
     */
    public static final RegistryObject<EntityType<PatronusEntity>> PATRONUS =
            ENTITIES.register("patronus", () -> EntityType.Builder.<PatronusEntity>m_20704_(
                            PatronusEntity::new, MobCategory.MISC)
                    .m_20699_(0.6F, 0.85F)
                    .m_20719_()
                    .m_20702_(64)
                    .m_20717_(2)
                    .m_20712_("dorvanex:patronus"));

    private DORVANEXEntities() {
    }

    /**
     * Attaches the register and both listeners to the same bus. The listeners only run when their
     * events fire later, so the order of these three calls does not matter for them.
     */
    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
        bus.addListener(DORVANEXEntities::onAttributes);
        bus.addListener(DORVANEXEntities::onSpawnPlacements);
    }

    /**
     * Sets a placement only for BIG_FLOPPA. REPLACE overrides any placement already set for that
     * type. Spawn positions use the ground type and a heightmap that ignores leaves, then
     * BigFloppaEntity.checkBigFloppaSpawnRules filters them. ARAGOG and DEMENTOR get no placement
     * here, even though they are MONSTER types.
     */
    private static void onSpawnPlacements(SpawnPlacementRegisterEvent event) {
        event.register(BIG_FLOPPA.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                BigFloppaEntity::checkBigFloppaSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
    }

    /**
     * Builds each attribute set from a static factory on the entity's own class and puts it for
     * that type. SerpensortiaEntity and DementorEntity use createAttributes, while the other four
     * call differently named factories. PROTEGO_BUBBLE and WISP_LIGHT are left out, so exactly six
     * of the eight types get attributes from this handler.
     */
    private static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(SERPENSORTIA.get(), SerpensortiaEntity.createAttributes().m_22265_());
        event.put(PATRONUS.get(), PatronusEntity.m_30425_().m_22265_());
        event.put(INFERIUS.get(), InferiusEntity.m_34328_().m_22265_());
        event.put(ARAGOG.get(), AragogEntity.m_33815_().m_22265_());
        event.put(BIG_FLOPPA.get(), BigFloppaEntity.m_30425_().m_22265_());
        event.put(DEMENTOR.get(), DementorEntity.createAttributes().m_22265_());
    }
}
