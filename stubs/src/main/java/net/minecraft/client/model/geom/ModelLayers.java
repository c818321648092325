// Stand-in for Minecraft's ModelLayers: the vanilla layers the mod's renderers bake.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation f_171223_ = new ModelLayerLocation(new ResourceLocation("minecraft", "zombie"), "main");
    public static final ModelLayerLocation PARROT = new ModelLayerLocation(new ResourceLocation("minecraft", "parrot"), "main");
    public static final ModelLayerLocation SPIDER = new ModelLayerLocation(new ResourceLocation("minecraft", "spider"), "main");
}
