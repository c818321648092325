/*
 * Builds and poses a translucent spectral animal model that can take one of four shapes: wolf,
 * stag, hare or otter. createBodyLayer defines all four shapes as sibling subtrees under one root
 * in a 64x64 texture layout, and the constructor caches each subtree by name. Each frame the setup
 * method hides every shape, shows only the one matching the entity's current form, swings its legs
 * and turns its head. The render method then draws the whole root and relies on that visibility to
 * output a single shape, so setup has to run before rendering.
 */
package com.dorvanex.protego.client;

import com.dorvanex.protego.entity.PatronusEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class PatronusModel<T extends PatronusEntity> extends EntityModel<T> {
	/**
	 * Key under which the layer definition from createBodyLayer is looked up when the renderer
	 * bakes this model.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
			ResourceLocation.fromNamespaceAndPath("dorvanex", "patronus"), "main");

	/**
	 * The root is kept so rendering draws all four subtrees in one call; only the visible subtree
	 * produces geometry.
	 */
	private final ModelPart root;
	private final ModelPart wolf;
	private final ModelPart stag;
	private final ModelPart hare;
	private final ModelPart otter;

	public PatronusModel(ModelPart root) {
		this.root = root;
		// These child names must match the names used in createBodyLayer, because a name that was
		// never added makes the lookup throw, as getChildIfPresent shows.
		this.wolf = root.m_171324_("wolf");
		this.stag = root.m_171324_("stag");
		this.hare = root.m_171324_("hare");
		this.otter = root.m_171324_("otter");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.m_171576_();

		// Each form's top part has an empty cube list at the zero pose and serves only as a group
		// whose visibility toggles the whole animal.
		PartDefinition wolf = root.m_171599_("wolf", CubeListBuilder.m_171558_(), PartPose.f_171404_);
		wolf.m_171599_("body", CubeListBuilder.m_171558_()
						.m_171514_(0, 0)
						.m_171481_(-3.0F, -4.0F, -5.0F, 6.0F, 7.0F, 10.0F),
				PartPose.m_171419_(0.0F, 17.0F, 0.0F));
		wolf.m_171599_("head", CubeListBuilder.m_171558_()
						.m_171514_(0, 18)
						.m_171481_(-3.0F, -3.0F, -4.0F, 6.0F, 6.0F, 6.0F)
						.m_171514_(24, 18)
						.m_171481_(-2.0F, -1.0F, -6.0F, 4.0F, 3.0F, 3.0F)
						.m_171514_(38, 18)
						.m_171481_(-2.5F, -5.0F, -1.0F, 2.0F, 3.0F, 2.0F)
						.m_171514_(46, 18)
						.m_171481_(0.5F, -5.0F, -1.0F, 2.0F, 3.0F, 2.0F),
				PartPose.m_171419_(0.0F, 14.0F, -6.0F));
		// Wolf legs pivot at height 15, with front and back legs 4.5 units ahead of and behind the
		// centre and 2.2 units to each side.
		addFourLegs(wolf, 15.0F, 4.5F, 2.2F);
		wolf.m_171599_("tail", CubeListBuilder.m_171558_()
						.m_171514_(0, 32)
						.m_171481_(-1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 8.0F),
				PartPose.m_171423_(0.0F, 16.0F, 5.0F, -0.55F, 0.0F, 0.0F));

		PartDefinition stag = root.m_171599_("stag", CubeListBuilder.m_171558_(), PartPose.f_171404_);
		stag.m_171599_("body", CubeListBuilder.m_171558_()
						.m_171514_(0, 0)
						.m_171481_(-3.5F, -4.0F, -6.0F, 7.0F, 8.0F, 12.0F),
				PartPose.m_171419_(0.0F, 14.0F, 0.0F));
		stag.m_171599_("neck", CubeListBuilder.m_171558_()
						.m_171514_(40, 0)
						.m_171481_(-2.0F, -7.0F, -2.0F, 4.0F, 8.0F, 4.0F),
				PartPose.m_171423_(0.0F, 12.0F, -5.0F, -0.35F, 0.0F, 0.0F));
		// The head is kept in a variable so the antlers become its children and follow its yaw and
		// pitch.
		PartDefinition stagHead = stag.m_171599_("head", CubeListBuilder.m_171558_()
						.m_171514_(0, 24)
						.m_171481_(-2.5F, -3.0F, -4.0F, 5.0F, 5.0F, 6.0F)
						.m_171514_(22, 24)
						.m_171481_(-1.5F, -1.0F, -7.0F, 3.0F, 2.5F, 4.0F),
				PartPose.m_171419_(0.0F, 5.0F, -9.0F));
		stagHead.m_171599_("antler_l", CubeListBuilder.m_171558_()
						.m_171514_(40, 16)
						.m_171481_(0.0F, -8.0F, -0.5F, 1.0F, 8.0F, 1.0F)
						.m_171481_(0.0F, -7.0F, -3.5F, 1.0F, 1.0F, 4.0F)
						.m_171481_(0.0F, -5.0F, 0.0F, 1.0F, 1.0F, 4.0F),
				PartPose.m_171419_(1.5F, -2.5F, 0.0F));
		// Mirror of antler_l: the boxes start at x -1 instead of 0 and the pivot sits at -1.5, so
		// the two antlers are symmetric.
		stagHead.m_171599_("antler_r", CubeListBuilder.m_171558_()
						.m_171514_(52, 16)
						.m_171481_(-1.0F, -8.0F, -0.5F, 1.0F, 8.0F, 1.0F)
						.m_171481_(-1.0F, -7.0F, -3.5F, 1.0F, 1.0F, 4.0F)
						.m_171481_(-1.0F, -5.0F, 0.0F, 1.0F, 1.0F, 4.0F),
				PartPose.m_171419_(-1.5F, -2.5F, 0.0F));

		addFourLegs(stag, 14.0F, 5.2F, 2.6F);

		PartDefinition hare = root.m_171599_("hare", CubeListBuilder.m_171558_(), PartPose.f_171404_);
		hare.m_171599_("body", CubeListBuilder.m_171558_()
						.m_171514_(0, 0)
						.m_171481_(-3.0F, -3.0F, -4.0F, 6.0F, 6.0F, 8.0F),
				PartPose.m_171419_(0.0F, 19.0F, 1.0F));
		// The ears are attached under the head for the same reason as the antlers.
		PartDefinition hareHead = hare.m_171599_("head", CubeListBuilder.m_171558_()
						.m_171514_(0, 18)
						.m_171481_(-2.5F, -3.0F, -3.0F, 5.0F, 5.0F, 5.0F),
				PartPose.m_171419_(0.0F, 17.0F, -5.0F));
		hareHead.m_171599_("ear_l", CubeListBuilder.m_171558_()
						.m_171514_(24, 18)
						.m_171481_(-0.75F, -8.0F, -1.0F, 1.5F, 8.0F, 2.0F),
				PartPose.m_171419_(1.2F, -2.5F, 0.0F));
		hareHead.m_171599_("ear_r", CubeListBuilder.m_171558_()
						.m_171514_(31, 18)
						.m_171481_(-0.75F, -8.0F, -1.0F, 1.5F, 8.0F, 2.0F),
				PartPose.m_171419_(-1.2F, -2.5F, 0.0F));
		// Hind legs are named hind_l and hind_r rather than leg_*, so the leg animation leaves
		// them still, and the hare has no front legs.
		hare.m_171599_("hind_l", CubeListBuilder.m_171558_()
						.m_171514_(40, 20)
						.m_171481_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 6.0F),
				PartPose.m_171419_(3.0F, 21.0F, 2.0F));
		hare.m_171599_("hind_r", CubeListBuilder.m_171558_()
						.m_171514_(40, 30)
						.m_171481_(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 6.0F),
				PartPose.m_171419_(-3.0F, 21.0F, 2.0F));

		PartDefinition otter = root.m_171599_("otter", CubeListBuilder.m_171558_(), PartPose.f_171404_);
		otter.m_171599_("body", CubeListBuilder.m_171558_()
						.m_171514_(0, 0)
						.m_171481_(-3.0F, -2.5F, -7.0F, 6.0F, 5.0F, 14.0F),
				PartPose.m_171419_(0.0F, 20.0F, 0.0F));
		otter.m_171599_("head", CubeListBuilder.m_171558_()
						.m_171514_(0, 20)
						.m_171481_(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F)
						.m_171514_(24, 20)
						.m_171481_(-2.0F, -0.5F, -5.0F, 4.0F, 2.0F, 3.0F),
				PartPose.m_171419_(0.0F, 18.0F, -8.0F));
		otter.m_171599_("tail", CubeListBuilder.m_171558_()
						.m_171514_(0, 44)
						.m_171481_(-2.0F, -1.5F, 0.0F, 4.0F, 3.0F, 11.0F),
				PartPose.m_171423_(0.0F, 20.0F, 7.0F, 0.15F, 0.0F, 0.0F));
		addFourLegs(otter, 19.0F, 5.2F, 2.0F);

		// Texture size is 64 by 64, and every texture offset above lies inside it.
		return LayerDefinition.m_171565_(mesh, 64, 64);
	}

	/**
	 * Adds four 2x8x2 legs that hang down from their pivots, placed on a rectangle: left legs at
	 * +xSide, right at -xSide, front at -zFront, back at +zFront. For the stag, 14, 5.2 and 2.6
	 * put the front-left pivot at (2.6, 14, -5.2).
	 */
	private static void addFourLegs(PartDefinition parent, float y, float zFront, float xSide) {
		parent.m_171599_("leg_fl", CubeListBuilder.m_171558_()
						.m_171514_(24, 34)
						.m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 8.0F, 2.0F),
				PartPose.m_171419_(xSide, y, -zFront));
		parent.m_171599_("leg_fr", CubeListBuilder.m_171558_()
						.m_171514_(32, 34)
						.m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 8.0F, 2.0F),
				PartPose.m_171419_(-xSide, y, -zFront));
		parent.m_171599_("leg_bl", CubeListBuilder.m_171558_()
						.m_171514_(40, 34)
						.m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 8.0F, 2.0F),
				PartPose.m_171419_(xSide, y, zFront));
		parent.m_171599_("leg_br", CubeListBuilder.m_171558_()
						.m_171514_(48, 34)
						.m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 8.0F, 2.0F),
				PartPose.m_171419_(-xSide, y, zFront));
	}

	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// All four shapes are hidden first, so a change of form between frames leaves no old shape
		// visible.
		this.wolf.f_104207_ = false;
		this.stag.f_104207_ = false;
		this.hare.f_104207_ = false;
		this.otter.f_104207_ = false;

		// Exhaustive switch over the forms with no default; the chosen subtree is the only one
		// shown and animated.
		ModelPart active = switch (entity.getPatronusForm()) {
			case STAG -> this.stag;
			case HARE -> this.hare;
			case OTTER -> this.otter;
			case WOLF -> this.wolf;
		};
		active.f_104207_ = true;

		// The cosine of the walk phase gives a leg angle in radians bounded by 0.7 times
		// limbSwingAmount; with limbSwingAmount 1 and limbSwing 0 the swing is 0.7, about 40
		// degrees.
		float swing = Mth.m_14089_(limbSwing * 0.6662F) * 0.7F * limbSwingAmount;
		animateLegs(active, swing);

		// Only a shape with a head child is turned, and the lookup tolerates a missing head.
		ModelPart head = getChildIfPresent(active, "head");
		if (head != null) {
			// Degrees become radians and are damped: a 30-degree yaw gives about 0.236 rad (13.5
			// degrees), a 30-degree pitch about 0.183 rad.
			head.f_104204_ = netHeadYaw * 0.017453292F * 0.45F;
			head.f_104203_ = headPitch * 0.017453292F * 0.35F;
		}
	}

	/**
	 * Diagonal gait: front-left and back-right take the swing, front-right and back-left take its
	 * negative, so diagonal pairs move together. Missing legs are skipped, so a shape without
	 * leg_* children stays still.
	 */
	private static void animateLegs(ModelPart active, float swing) {
		ModelPart fl = getChildIfPresent(active, "leg_fl");
		ModelPart fr = getChildIfPresent(active, "leg_fr");
		ModelPart bl = getChildIfPresent(active, "leg_bl");
		ModelPart br = getChildIfPresent(active, "leg_br");
		if (fl != null) {
			fl.f_104203_ = swing;
		}
		if (br != null) {
			br.f_104203_ = swing;
		}
		if (fr != null) {
			fr.f_104203_ = -swing;
		}
		if (bl != null) {
			bl.f_104203_ = -swing;
		}
	}

	/**
	 * Returns null instead of throwing NoSuchElementException when the child was never added.
	 * This keeps leg lookups on the hare from failing.
	 */
	private static ModelPart getChildIfPresent(ModelPart parent, String name) {
		try {
			return parent.m_171324_(name);
		} catch (java.util.NoSuchElementException ignored) {
			return null;
		}
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// The passed red, green and blue are not used; a fixed pale blue tint is applied instead
		// and alpha is cut to 78 percent, giving every form the same see-through look.
		this.root.m_104306_(poseStack, consumer, packedLight, packedOverlay, 0.72F, 0.92F, 1.0F, alpha * 0.78F);
	}
}
