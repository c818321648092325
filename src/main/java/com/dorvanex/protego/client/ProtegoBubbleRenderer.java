/*
 * Draws the shield bubble as a translucent latitude-longitude sphere scaled to the bubble's
 * radius, fading as shield health drops. Before drawing, it gathers outward directions toward
 * nearby projectiles and spell entities from the owner or its allies that sit near the shell. It
 * then leaves out sphere cells within 13 degrees of any of those directions, so friendly shots
 * appear to pass through. For the owner viewing in first person, the sphere is centred on the eye
 * and drawn at no less than the target radius.
 */
package com.dorvanex.protego.client;

import com.dorvanex.protego.entity.ProtegoBubbleEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class ProtegoBubbleRenderer extends EntityRenderer<ProtegoBubbleEntity> {
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
			"dorvanex", "textures/entity/protego_bubble.png");
	/**
	 * Cosine of the 13-degree gap: a cell is inside a window when the dot product of its unit
	 * direction with the window direction is at least about 0.974.
	 */
	private static final double PASS_WINDOW_COS = Math.cos(Math.toRadians(13.0));

	public ProtegoBubbleRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.f_114477_ = 0.0F;
	}

	@Override
	public void m_7392_(ProtegoBubbleEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		poseStack.m_85836_();

		float radius = entity.getRadius();
		Minecraft minecraft = Minecraft.m_91087_();
		LivingEntity owner = entity.getOwnerLiving();
		boolean localFirstPerson = owner != null
				&& minecraft.m_91288_() == owner
				&& minecraft.f_91066_.m_92176_().m_90612_();
		if (localFirstPerson) {
			// Keep the full shield silhouette visible around the owner's eye in first person.
			poseStack.m_85837_(0.0D, owner.m_20188_() - entity.m_20186_(), 0.0D);
			radius = Math.max(radius, entity.getTargetRadius());
		}
		// The health ratio is clamped to 0..1 and taken as 1 when max health is zero or less,
		// which avoids dividing by zero.
		float healthRatio = entity.getMaxShieldHealth() <= 0.0F
				? 1.0F
				: Math.max(0.0F, Math.min(1.0F, entity.getShieldHealth() / entity.getMaxShieldHealth()));
		// Windows are found with the radius actually drawn, including the first-person
		// enlargement.
		List<Vec3> friendlyPassDirections = findFriendlyPassDirections(entity, radius);

		poseStack.m_85841_(radius, radius, radius);
		VertexConsumer consumer = buffer.m_6299_(RenderType.m_269166_());
		Matrix4f matrix = poseStack.m_85850_().m_252922_();

		int latSteps = 24;
		int lonSteps = 40;
		// Base alpha runs from about 46 at zero health to 71 at full health.
		int alpha = Math.round((0.18F + 0.10F * healthRatio) * 255.0F);
		for (int lat = 0; lat < latSteps; lat++) {
			// Latitude runs from -π/2 at the bottom pole to π/2 at the top in 24 bands; longitude
			// splits each band into 40 cells, 960 quads in all.
			double theta0 = Math.PI * (-0.5D + (double) lat / latSteps);
			double theta1 = Math.PI * (-0.5D + (double) (lat + 1) / latSteps);
			for (int lon = 0; lon < lonSteps; lon++) {
				double phi0 = (2.0D * Math.PI * lon) / lonSteps;
				double phi1 = (2.0D * Math.PI * (lon + 1)) / lonSteps;
				// The test uses the cell's midpoint direction, so each cell is either drawn whole
				// or dropped whole.
				Vec3 quadDirection = sphereDirection((theta0 + theta1) * 0.5D, (phi0 + phi1) * 0.5D);
				if (insideFriendlyPassWindow(quadDirection, friendlyPassDirections)) {
					continue;
				}
				// Addition binds tighter than &, so (lat + lon) & 3 marks every fourth diagonal of
				// cells, which gets 10 more alpha, capped at 255.
				int cellAlpha = Math.min(255, alpha + ((lat + lon & 3) == 0 ? 10 : 0));
				vertex(consumer, matrix, theta0, phi0, cellAlpha);
				vertex(consumer, matrix, theta1, phi0, cellAlpha);
				vertex(consumer, matrix, theta1, phi1, cellAlpha);
				vertex(consumer, matrix, theta0, phi1, cellAlpha);
			}
		}

		// The pop comes before the base call so the base renderer sees the stack without this
		// translation and scale.
		poseStack.m_85849_();
		super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
	}

	/**
	 * Returns outward unit vectors from the bubble centre toward each friendly object near the
	 * shell; the list is empty when there is no owner.
	 */
	private static List<Vec3> findFriendlyPassDirections(ProtegoBubbleEntity bubble, float radius) {
		List<Vec3> result = new ArrayList<>();
		LivingEntity owner = bubble.getOwnerLiving();
		if (owner == null) {
			return result;
		}

		Vec3 center = bubble.m_20182_();
		// The search box reaches 1.35 past the radius, a little beyond the 1.10 distance band
		// checked below.
		AABB area = new AABB(center, center).m_82400_(radius + 1.35D);
		for (Entity other : bubble.m_9236_().m_6249_(bubble, area, e -> e.m_6084_() && e != owner && !(e instanceof ProtegoBubbleEntity))) {
			Entity source = null;
			if (other instanceof Projectile projectile) {
				source = projectile.m_19749_();
			} else if (ProtegoBubbleEntity.isIronsSpellEntity(other)) {
				source = ProtegoBubbleEntity.resolveSpellOwner(other);
			}
			if (!isFriendly(source, owner)) {
				continue;
			}

			Vec3 offset = other.m_20182_().m_82546_(center);
			double distance = offset.m_82553_();
			// Only objects in a band around the shell count: for radius 3, distances from 1.90 to
			// 4.10. The 0.001 test guards the division that follows.
			if (distance < Math.max(0.25D, radius - 1.10D) || distance > radius + 1.10D || distance < 0.001D) {
				continue;
			}

			Vec3 outward = offset.m_82490_(1.0D / distance);
			Vec3 motion = other.m_20184_();
			// An object moving faster than 0.02 per tick (squared speed above 4e-4) counts only
			// while moving outward; slower objects count whatever their direction.
			if (motion.m_82556_() > 4.0E-4D && motion.m_82526_(outward) <= 0.0D) {
				continue;
			}

			result.add(outward);
		}
		return result;
	}

	/**
	 * A source is friendly if it is the owner, is allied with the owner in either direction, or is
	 * a tamed animal owned by the owner; a null source is never friendly.
	 */
	private static boolean isFriendly(Entity source, LivingEntity owner) {
		if (source == null) {
			return false;
		}
		if (source == owner) {
			return true;
		}
		if (source.m_7307_(owner) || owner.m_7307_(source)) {
			return true;
		}
		return source instanceof TamableAnimal tame && tame.m_21830_(owner);
	}

	private static boolean insideFriendlyPassWindow(Vec3 direction, List<Vec3> windows) {
		for (Vec3 window : windows) {
			if (direction.m_82526_(window) >= PASS_WINDOW_COS) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the same formula as vertex, so window checks match the drawn positions.
	 */
	private static Vec3 sphereDirection(double theta, double phi) {
		double cosTheta = Math.cos(theta);
		return new Vec3(cosTheta * Math.cos(phi), Math.sin(theta), cosTheta * Math.sin(phi));
	}

	private static void vertex(VertexConsumer consumer, Matrix4f matrix, double theta, double phi, int alpha) {
		float cosTheta = (float) Math.cos(theta);
		float x = cosTheta * (float) Math.cos(phi);
		float y = (float) Math.sin(theta);
		float z = cosTheta * (float) Math.sin(phi);
		// Vertices lie on the unit sphere and the pose scale stretches them to the real radius;
		// the colour is a fixed light blue with the cell's alpha.
		consumer.m_252986_(matrix, x, y, z).m_6122_(105, 180, 255, alpha).m_5752_();
	}

	@Override
	public ResourceLocation m_5478_(ProtegoBubbleEntity entity) {
		return TEXTURE;
	}
}
