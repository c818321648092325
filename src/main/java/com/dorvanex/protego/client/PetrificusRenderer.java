/*
 * Renders an entity as an uneven column of six stone-block slabs sized to the entity taken from
 * it, so that entity appears encased in stone. Each slab is a scaled stone block drawn through the
 * block renderer inside its own push and pop, and small offsets in width, depth and position keep
 * the stack rough. Without a target a default 0.6 by 1.8 size is used.
 */
package com.dorvanex.protego.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class PetrificusRenderer extends EntityRenderer<Entity> {
	private static final BlockState STONE = Blocks.f_50069_.m_49966_();

	public PetrificusRenderer(EntityRendererProvider.Context context) {
		super(context);
		// Shadow radius 0, so the column casts no shadow.
		this.f_114477_ = 0.0F;
	}

	@Override
	public void m_7392_(Entity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		Entity target = entity.m_146895_();
		// Floors keep the column visible around tiny targets: a target 0.3 wide still gets a
		// column sized from 0.45.
		float width = target == null ? 0.60F : Math.max(0.45F, target.m_20205_());
		float height = target == null ? 1.80F : Math.max(0.70F, target.m_20206_());
		float depth = width * 0.88F;
		// Slabs sit at fractions of the height from near the bottom up to 0.93. With the default
		// size the first slab is about 0.684 wide, 0.288 tall and 0.544 deep, starting 0.018 above
		// the origin.
		stonePiece(poseStack, buffer, packedLight, 0.0F, height * 0.01F, 0.0F, width * 1.14F, height * 0.16F, depth * 1.03F);
		stonePiece(poseStack, buffer, packedLight, -width * 0.05F, height * 0.23F, width * 0.03F, width * 0.92F, height * 0.15F, depth * 0.91F);
		stonePiece(poseStack, buffer, packedLight, width * 0.04F, height * 0.43F, -width * 0.03F, width * 1.05F, height * 0.14F, depth * 0.95F);
		stonePiece(poseStack, buffer, packedLight, -width * 0.03F, height * 0.61F, 0.0F, width * 1.16F, height * 0.18F, depth * 1.00F);
		stonePiece(poseStack, buffer, packedLight, width * 0.03F, height * 0.82F, width * 0.02F, width * 1.02F, height * 0.12F, depth * 0.91F);
		stonePiece(poseStack, buffer, packedLight, 0.0F, height * 0.93F, -width * 0.02F, width * 0.77F, height * 0.12F, depth * 0.75F);

		super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
	}

	/**
	 * The block model fills a unit cube from its corner, so shifting by half the size before
	 * scaling centres the slab on centerX and centerZ with its base at bottomY. The push and pop
	 * keep each slab's transform from leaking into the next.
	 */
	private static void stonePiece(PoseStack poseStack, MultiBufferSource buffer, int packedLight, float centerX, float bottomY, float centerZ, float sizeX, float sizeY, float sizeZ) {
		poseStack.m_85836_();
		poseStack.m_252880_(centerX - sizeX * 0.5F, bottomY, centerZ - sizeZ * 0.5F);
		poseStack.m_85841_(sizeX, sizeY, sizeZ);
		BlockRenderDispatcher dispatcher = Minecraft.m_91087_().m_91289_();
		dispatcher.m_110912_(STONE, poseStack, buffer, packedLight, OverlayTexture.f_118083_);
		poseStack.m_85849_();
	}

	@Override
	public ResourceLocation m_5478_(Entity entity) {
		// The block atlas is returned because all drawing goes through block models.
		return TextureAtlas.f_118259_;
	}
}
