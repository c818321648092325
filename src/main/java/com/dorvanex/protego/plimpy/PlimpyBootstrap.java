/*
 * Registers the plimpy's entity type and two items, then uses them in later mod-bus events:
 * attribute creation, spawn placement, and a brewing recipe added during common setup. The static
 * fields are the state every handler shares. register runs once per registry, and each block only
 * acts in its matching registry's pass. The attribute, spawn and client renderer handlers check
 * PLIMPY for null instead of assuming it was set.
 */
package com.dorvanex.protego.plimpy;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.common.crafting.StrictNBTIngredient;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "dorvanex", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class PlimpyBootstrap {
    /**
     * Assigned only in register's entity-type pass; while it is still null, the handlers that
     * depend on it skip their work.
     */
    public static EntityType<PlimpyEntity> PLIMPY;
    public static Item PLIMPY_SPAWN_EGG;
    /**
     * Built in register's item pass and used as the brewing ingredient in commonSetup, so it must
     * be set before that queued work runs.
     */
    public static Item PLIMPY_EYE;

    private PlimpyBootstrap() {
    }

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        // register is called separately for each registry, so matching on the key keeps each block
        // to its own registry's pass.
        if (event.getRegistryKey().equals(ForgeRegistries.Keys.ENTITY_TYPES)) {
            // Built with the WATER_AMBIENT category and the id string dorvanex:plimpy, which
            // matches the ResourceLocation registered on the next line.
            PLIMPY = EntityType.Builder.m_20704_(PlimpyEntity::new, MobCategory.WATER_AMBIENT)
                .m_20699_(0.78F, 0.72F)
                .m_20702_(10)
                .m_20717_(3)
                .m_20712_("dorvanex:plimpy");
            event.register(ForgeRegistries.Keys.ENTITY_TYPES, new ResourceLocation("dorvanex", "plimpy"), () -> PLIMPY);
        }

        if (event.getRegistryKey().equals(ForgeRegistries.Keys.ITEMS)) {
            PLIMPY_EYE = new Item(new Item.Properties());
            // The egg reads PLIMPY through a supplier, so the item can be built here as long as
            // the field is set by the time the egg asks for it.
            PLIMPY_SPAWN_EGG = new ForgeSpawnEggItem(() -> PLIMPY, 0x887A49, 0xC9D9AD, new Item.Properties());
            event.register(ForgeRegistries.Keys.ITEMS, new ResourceLocation("dorvanex", "plimpy_eye"), () -> PLIMPY_EYE);
            event.register(ForgeRegistries.Keys.ITEMS, new ResourceLocation("dorvanex", "plimpy_spawn_egg"), () -> PLIMPY_SPAWN_EGG);
        }
    }

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        // Without a registered type there is nothing to attach attributes to, so the event is left
        // unchanged.
        if (PLIMPY != null) {
            event.put(PLIMPY, PlimpyEntity.createAttributes().m_22265_());
        }
    }

    @SubscribeEvent
    public static void spawnPlacement(SpawnPlacementRegisterEvent event) {
        if (PLIMPY != null) {
            // REPLACE makes this rule take the place of any placement already registered for the
            // type rather than being combined with it.
            event.register(
                PLIMPY,
                SpawnPlacements.Type.IN_WATER,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                PlimpyEntity::checkSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE
            );
        }
    }

    @SubscribeEvent
    public static void commonSetup(FMLCommonSetupEvent event) {
        // Brewing registration is deferred through enqueueWork, so it runs on the main thread
        // after the parallel setup handlers.
        event.enqueueWork(() -> {
            ItemStack awkward = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43602_);
            ItemStack waterBreathing = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43621_);
            // StrictNBTIngredient only matches a stack whose tag equals that of the first potion
            // stack built above, so other bottles won't take this recipe.
            BrewingRecipeRegistry.addRecipe(
                StrictNBTIngredient.of(awkward),
                Ingredient.m_43929_(PLIMPY_EYE),
                waterBreathing
            );
        });
    }
}
