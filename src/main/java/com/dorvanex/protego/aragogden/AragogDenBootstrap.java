/*
 * Creates and registers the den core block, its block entity type, the brood entity type and a
 * brood spawn egg. A single RegisterEvent handler runs once per registry, and each branch stores
 * its object in a public static field. Later branches read fields set by earlier ones, so the
 * block must be registered before the block entity type. The attribute handler skips the brood if
 * its type was never created.
 */
package com.dorvanex.protego.aragogden;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "dorvanex", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class AragogDenBootstrap {
    /**
     * Filled only by the BLOCKS branch of register, and null until then.
     */
    public static Block DEN_CORE;
    public static BlockEntityType<AragogDenCoreBlockEntity> DEN_CORE_BE;
    public static EntityType<AragogBroodEntity> BROOD;
    public static Item BROOD_SPAWN_EGG;

    private AragogDenBootstrap() {}

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        if (event.getRegistryKey().equals(ForgeRegistries.Keys.BLOCKS)) {
            DEN_CORE = new AragogDenCoreBlock();
            event.register(ForgeRegistries.Keys.BLOCKS, new ResourceLocation("dorvanex", "aragog_den_core"), () -> DEN_CORE);
        }
        if (event.getRegistryKey().equals(ForgeRegistries.Keys.BLOCK_ENTITY_TYPES)) {
            // DEN_CORE is read here as the only block for this type. This depends on the BLOCKS
            // branch having already run, or the type would be bound to null.
            DEN_CORE_BE = BlockEntityType.Builder.m_155273_(AragogDenCoreBlockEntity::new, DEN_CORE).m_58966_(null);
            event.register(ForgeRegistries.Keys.BLOCK_ENTITY_TYPES, new ResourceLocation("dorvanex", "aragog_den_core"), () -> DEN_CORE_BE);
        }
        if (event.getRegistryKey().equals(ForgeRegistries.Keys.ENTITY_TYPES)) {
            // The key passed to the builder is "dorvanex:aragog_brood", matching the registry name
            // used on the next line.
            BROOD = EntityType.Builder.<AragogBroodEntity>m_20704_(AragogBroodEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.40F, 0.30F)
                    .m_20702_(8)
                    .m_20717_(3)
                    .m_20712_("dorvanex:aragog_brood");
            event.register(ForgeRegistries.Keys.ENTITY_TYPES, new ResourceLocation("dorvanex", "aragog_brood"), () -> BROOD);
        }
        if (event.getRegistryKey().equals(ForgeRegistries.Keys.ITEMS)) {
            // The supplier reads BROOD lazily, so the egg picks up the entity type when it is
            // used, not when the item is constructed.
            BROOD_SPAWN_EGG = new ForgeSpawnEggItem(() -> BROOD, 0x2B2523, 0x766252, new Item.Properties());
            event.register(ForgeRegistries.Keys.ITEMS, new ResourceLocation("dorvanex", "aragog_brood_spawn_egg"), () -> BROOD_SPAWN_EGG);
        }
    }

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        // The guard matters if the ENTITY_TYPES branch never ran, since attributes cannot be put
        // against a null type.
        if (BROOD != null) {
            // The brood reuses the Spider attribute set unchanged.
            event.put(BROOD, Spider.m_33815_().m_22265_());
        }
    }
}
