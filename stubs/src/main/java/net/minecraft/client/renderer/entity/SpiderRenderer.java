// Stand-in for Minecraft's SpiderRenderer: the spider model and texture, with glowing eyes.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.SpiderModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Spider;

/**
 * Unlike the game's SpiderRenderer, this stub neither turns a dead spider over by 180 degrees nor
 * accepts another model layer.
 */
public class SpiderRenderer<T extends Spider> extends MobRenderer<T, SpiderModel<T>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/entity/spider/spider.png");
    private static final RenderType EYES = RenderType.m_110488_(new ResourceLocation("minecraft", "textures/entity/spider_eyes.png"));

    public SpiderRenderer(EntityRendererProvider.Context context) {
        super(context, new SpiderModel<>(context.m_174023_(ModelLayers.SPIDER)), 0.8F);
        m_115326_(new EyesLayer<>(this) {
            @Override
            public RenderType m_5708_() {
                return EYES;
            }
        });
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return TEXTURE;
    }
}
