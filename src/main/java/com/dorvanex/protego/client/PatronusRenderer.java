/*
 * Draws the patronus entity with the shared four-form model and one spectral texture, scaling the
 * model for each form and lighting it at full block light.
 */
package com.dorvanex.protego.client;

import com.dorvanex.protego.entity.PatronusEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class PatronusRenderer extends MobRenderer<PatronusEntity, PatronusModel<PatronusEntity>> {
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
			"dorvanex", "textures/entity/patronus_spectral.png");

	public PatronusRenderer(EntityRendererProvider.Context context) {
		// The model is baked from PatronusModel's layer; 0.35 is the shadow radius.
		super(context, new PatronusModel<>(context.m_174023_(PatronusModel.LAYER_LOCATION)), 0.35F);
	}

	@Override
	public ResourceLocation m_5478_(PatronusEntity entity) {
		return TEXTURE;
	}

	@Override
	protected void m_7546_(PatronusEntity entity, PoseStack poseStack, float partialTickTime) {
		// A uniform scale is applied before drawing, so the stag is 30 percent larger than the
		// wolf and the hare 28 percent smaller.
		float scale = switch (entity.getPatronusForm()) {
			case STAG -> 1.3F;
			case WOLF -> 1.0F;
			case OTTER -> 0.88F;
			case HARE -> 0.72F;
		};
		poseStack.m_85841_(scale, scale, scale);
	}

	@Override
	@Nullable
	protected RenderType m_7225_(PatronusEntity entity, boolean bodyVisible, boolean translucent, boolean glowing) {
		return RenderType.m_234338_(TEXTURE);
	}

	@Override
	protected int m_6086_(PatronusEntity entity, BlockPos pos) {
		// Block light 15 is the maximum, so the patronus looks just as bright in dark places.
		return 15;
	}
}
