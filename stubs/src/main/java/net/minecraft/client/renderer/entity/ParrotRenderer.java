// Stand-in for Minecraft's ParrotRenderer: the parrot model with a parrot's feathers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ParrotModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Parrot;

public class ParrotRenderer extends MobRenderer<Parrot, ParrotModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/parrot/parrot_red_blue.png");

    public ParrotRenderer(EntityRendererProvider.Context context) {
        super(context, new ParrotModel(context.m_174023_(ModelLayers.PARROT)), 0.3F);
    }

    @Override
    public ResourceLocation m_5478_(Parrot entity) {
        // Always the red-blue texture here, where Minecraft picks it from the parrot's variant.
        return TEXTURE;
    }
}
