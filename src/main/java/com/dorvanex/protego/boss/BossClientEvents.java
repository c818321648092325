/*
 * Client-side mod-bus hooks for the two bosses. They register each boss's model layer definition
 * and entity renderer. During client setup they also try, through reflection, to attach a Curios
 * renderer to the journal item; if Curios or the renderer class cannot be loaded, every failure is
 * caught and setup continues.
 */
package com.dorvanex.protego.boss;

import java.lang.reflect.Method;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "dorvanex", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class BossClientEvents {
    /**
     * Each layer is keyed by its entity's registry name and the layer name "main".
     */
    public static final ModelLayerLocation EZKIDRIS_LAYER = new ModelLayerLocation(new ResourceLocation("dorvanex", "ezkidris"), "main");
    public static final ModelLayerLocation HAUNTER_LAYER = new ModelLayerLocation(new ResourceLocation("dorvanex", "haunter_of_the_dark"), "main");

    @SubscribeEvent
    public static void layers(EntityRenderersEvent.RegisterLayerDefinitions definitions) {
        definitions.registerLayerDefinition(EZKIDRIS_LAYER, EzkidrisModel::createBodyLayer);
        definitions.registerLayerDefinition(HAUNTER_LAYER, HaunterModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers renderers) {
        // Calling get() here is valid because renderer registration happens after the entity-type
        // registry has been filled.
        renderers.registerEntityRenderer(BossBootstrap.EZKIDRIS.get(), EzkidrisRenderer::new);
        renderers.registerEntityRenderer(BossBootstrap.HAUNTER.get(), HaunterRenderer::new);
    }

    // Registers the journal's Curios renderer through reflection, so Curios stays optional.
    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the block on the main thread after the parallel setup phase, where
        // registering renderers is expected.
        event.enqueueWork(() -> {
            try {
                // If Curios is not installed, Class.forName throws and the outer catch skips the
                // whole registration.
                Method register = Class.forName("top.theillusivec4.curios.api.client.CuriosRendererRegistry")
                        .getMethod("register", Item.class, Supplier.class);
                // The supplier builds a new spell-book renderer through its no-argument
                // constructor on each call, and returns null if that class or constructor is
                // unavailable.
                Supplier<Object> renderer = () -> {
                    try {
                        return Class.forName("io.redspace.ironsspellbooks.render.SpellBookCurioRenderer")
                                .getDeclaredConstructor()
                                .newInstance();
                    } catch (Throwable ignored) {
                        return null;
                    }
                };
                // A static method is invoked, hence the null receiver. The journal item is passed
                // with the supplier, not with a finished renderer.
                register.invoke(null, BossBootstrap.EZKIDRIS_JOURNAL.get(), renderer);
            } catch (Throwable ignored) {
            }
        });
    }
}
