/*
 * Builds and animates a dragon model whose part tree is read at layer-creation time from a JSON
 * geometry resource. createBodyLayer parses the file and buildGroupContents recursively turns each
 * group into an empty pivot part and each element into its own single-cube part, flipping the
 * file's Y-up coordinates into Y-down model space. The constructor then looks up parts by name in
 * the baked tree, so the JSON must contain groups with exactly these names at these nesting
 * levels. Each frame the animation method restores the base pose and then adds head tracking,
 * either a flying or a walking gait, and either a fire-breathing or an attack-swing pose.
 */
package com.dorvanex.protego.horntail;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class HungarianHorntailModel<T extends HungarianHorntailEntity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("dorvanex", "hungarian_horntail"), "main");

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart neck;
    private final ModelPart head;
    private final ModelPart jaw;
    private final ModelPart legFL;
    private final ModelPart legFR;
    private final ModelPart legBL;
    private final ModelPart legBR;
    private final ModelPart tail;
    private final ModelPart wingL;
    private final ModelPart wingLFore;
    private final ModelPart wingLHand;
    private final ModelPart wingR;
    private final ModelPart wingRFore;
    private final ModelPart wingRHand;

    public HungarianHorntailModel(ModelPart root) {
        this.root = root.m_171324_("root");
        this.body = this.root.m_171324_("body_group");
        this.neck = this.body.m_171324_("neck");
        this.head = this.neck.m_171324_("head");
        this.jaw = this.head.m_171324_("jaw");
        this.legFL = this.root.m_171324_("leg_fl");
        this.legFR = this.root.m_171324_("leg_fr");
        this.legBL = this.root.m_171324_("leg_bl");
        this.legBR = this.root.m_171324_("leg_br");
        this.tail = this.root.m_171324_("tail");
        this.wingL = this.root.m_171324_("wing_l");
        this.wingLFore = this.wingL.m_171324_("wing_l_fore");
        this.wingLHand = this.wingLFore.m_171324_("wing_l_hand");
        this.wingR = this.root.m_171324_("wing_r");
        this.wingRFore = this.wingR.m_171324_("wing_r_fore");
        this.wingRHand = this.wingRFore.m_171324_("wing_r_hand");
    }

    public static LayerDefinition createBodyLayer() {
        // Any failure, including a missing resource (the null stream makes the reader constructor
        // throw) or a missing JSON key, is rethrown below as IllegalStateException.
        try (Reader reader = new InputStreamReader(HungarianHorntailModel.class.getResourceAsStream("/assets/dorvanex/models/entity/horntail_geometry.json"), StandardCharsets.UTF_8)) {
            JsonObject geometry = JsonParser.parseReader(reader).getAsJsonObject();
            MeshDefinition mesh = new MeshDefinition();
            PartDefinition meshRoot = mesh.m_171576_();

            JsonObject rootJson = geometry.getAsJsonObject("root");
            // The root pivot sits 24 units down on Y. The JSON root's origin serves only as the
            // reference point for the offsets of its direct contents.
            PartDefinition root = meshRoot.m_171599_(
                    "root",
                    CubeListBuilder.m_171558_(),
                    PartPose.m_171419_(0.0F, 24.0F, 0.0F)
            );

            buildGroupContents(root, rootJson);

            return LayerDefinition.m_171565_(
                    mesh,
                    geometry.get("texture_width").getAsInt(),
                    geometry.get("texture_height").getAsInt()
            );
        } catch (Exception exception) {
            // The parse or lookup exception is kept as the cause so the failing key or resource
            // shows in the trace.
            throw new IllegalStateException("Failed to load DORVANEX Hungarian Horntail geometry", exception);
        }
    }

    // Converts the JSON geometry (Y up) into model parts (Y down), recursing into child groups.
    private static void buildGroupContents(PartDefinition parent, JsonObject group) {
        // Every group must have origin, elements and children arrays. Every element must have
        // from, to, origin, rotation, uv, inflate and name. A missing key throws and ends the
        // whole load.
        float[] parentOrigin = vec(group.getAsJsonArray("origin"));

        JsonArray elements = group.getAsJsonArray("elements");
        for (int i = 0; i < elements.size(); i++) {
            JsonObject element = elements.get(i).getAsJsonObject();
            float[] from = vec(element.getAsJsonArray("from"));
            float[] to = vec(element.getAsJsonArray("to"));
            float[] origin = vec(element.getAsJsonArray("origin"));
            float[] rotation = vec(element.getAsJsonArray("rotation"));
            JsonArray uv = element.getAsJsonArray("uv");

            float dx = to[0] - from[0];
            float dy = to[1] - from[1];
            float dz = to[2] - from[2];

            // The cube corner is relative to the element's pivot. X and Z use the low corner, but
            // Y uses the high corner negated because flipping Y turns the top into the smallest
            // value. For example, from.y 2, to.y 6 and origin.y 0 give localY -6 with height 4,
            // spanning -6 to -2.
            float localX = from[0] - origin[0];
            float localY = -(to[1] - origin[1]);
            float localZ = from[2] - origin[2];

            CubeListBuilder cube = CubeListBuilder.m_171558_()
                    .m_171514_(uv.get(0).getAsInt(), uv.get(1).getAsInt())
                    .m_171488_(localX, localY, localZ, dx, dy, dz, new CubeDeformation(element.get("inflate").getAsFloat()));

            // The pivot is placed relative to the parent group's origin, with Y negated for the
            // same flip. Rotations are negated in degrees before conversion to keep their sense
            // after the axis flip.
            float offX = origin[0] - parentOrigin[0];
            float offY = -(origin[1] - parentOrigin[1]);
            float offZ = origin[2] - parentOrigin[2];
            // Each element becomes a separate child part, so element names share a namespace with
            // sibling group names under the same parent.
            parent.m_171599_(
                    element.get("name").getAsString(),
                    cube,
                    PartPose.m_171423_(offX, offY, offZ, radians(-rotation[0]), radians(-rotation[1]), radians(-rotation[2]))
            );
        }

        JsonArray children = group.getAsJsonArray("children");
        for (int i = 0; i < children.size(); i++) {
            JsonObject child = children.get(i).getAsJsonObject();
            float[] childOrigin = vec(child.getAsJsonArray("origin"));
            float[] rotation = vec(child.getAsJsonArray("rotation"));

            float offX = childOrigin[0] - parentOrigin[0];
            float offY = -(childOrigin[1] - parentOrigin[1]);
            float offZ = childOrigin[2] - parentOrigin[2];

            // Groups carry no cubes of their own, only a pivot and rotation that their elements
            // and subgroups inherit.
            PartDefinition childPart = parent.m_171599_(
                    child.get("name").getAsString(),
                    CubeListBuilder.m_171558_(),
                    PartPose.m_171423_(offX, offY, offZ, radians(-rotation[0]), radians(-rotation[1]), radians(-rotation[2]))
            );
            buildGroupContents(childPart, child);
        }
    }

    /**
     * Reads the first three entries; a shorter array throws and extra entries are ignored.
     */
    private static float[] vec(JsonArray array) {
        return new float[]{
                array.get(0).getAsFloat(),
                array.get(1).getAsFloat(),
                array.get(2).getAsFloat()
        };
    }

    private static float radians(float deg) {
        // Converts degrees to radians, e.g. 180 gives π.
        return deg * ((float) Math.PI / 180.0F);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Returns every part to its initial pose so the += adjustments below start fresh each
        // frame instead of piling up across frames.
        this.root.m_171331_().forEach(ModelPart::m_233569_);

        // The look angles arrive in degrees. The head takes 65% of yaw and the neck 30%, so
        // together they turn 95%. For example, a 40° yaw gives the head about 0.454 rad and the
        // neck about 0.209 rad. Pitch is split 55% and 20%.
        this.head.f_104204_ += netHeadYaw * ((float) Math.PI / 180.0F) * 0.65F;
        this.head.f_104203_ += headPitch * ((float) Math.PI / 180.0F) * 0.55F;
        this.neck.f_104204_ += netHeadYaw * ((float) Math.PI / 180.0F) * 0.30F;
        this.neck.f_104203_ += headPitch * ((float) Math.PI / 180.0F) * 0.20F;

        if (entity.isFlyingDragon()) {
            // The elbow lags the shoulder by 0.38 rad of phase and the wrist by 0.72 rad, so each
            // flap travels outward along the wing.
            float flap = ageInTicks * 0.62F;
            float shoulder = Mth.m_14031_(flap);
            float elbow = Mth.m_14031_(flap - 0.38F);
            float wrist = Mth.m_14031_(flap - 0.72F);

            // Left and right use opposite signs so the wings mirror. The shoulder swings between
            // -0.44 and 0.68 rad because sin spans -1..1 times 0.56 plus the 0.12 bias.
            this.wingL.f_104205_ += shoulder * 0.56F + 0.12F;
            this.wingR.f_104205_ -= shoulder * 0.56F + 0.12F;
            this.wingLFore.f_104205_ += elbow * 0.38F + 0.08F;
            this.wingRFore.f_104205_ -= elbow * 0.38F + 0.08F;
            this.wingLHand.f_104205_ += wrist * 0.30F + 0.12F;
            this.wingRHand.f_104205_ -= wrist * 0.30F + 0.12F;
            this.wingL.f_104203_ += Mth.m_14089_(flap) * 0.08F;
            this.wingR.f_104203_ += Mth.m_14089_(flap) * 0.08F;
            this.wingLFore.f_104204_ -= Mth.m_14031_(flap - 0.30F) * 0.06F;
            this.wingRFore.f_104204_ += Mth.m_14031_(flap - 0.30F) * 0.06F;

            // While flying, the front legs fold one way and the back legs the other, independent
            // of walking input.
            this.legFL.f_104203_ -= 0.32F;
            this.legFR.f_104203_ -= 0.32F;
            this.legBL.f_104203_ += 0.36F;
            this.legBR.f_104203_ += 0.36F;
            this.tail.f_104204_ += Mth.m_14031_(ageInTicks * 0.11F) * 0.10F;
            this.neck.f_104203_ -= 0.08F;
        } else {
            // A phase shift of π makes opposite equal to -stride. Diagonal pairs FL+BR and FR+BL
            // move together, with the back legs at 88% amplitude, and all swing scales with
            // limbSwingAmount.
            float stride = Mth.m_14089_(limbSwing * 0.62F) * 0.72F * limbSwingAmount;
            float opposite = Mth.m_14089_(limbSwing * 0.62F + (float) Math.PI) * 0.72F * limbSwingAmount;

            this.legFL.f_104203_ += stride;
            this.legBR.f_104203_ += stride * 0.88F;
            this.legFR.f_104203_ += opposite;
            this.legBL.f_104203_ += opposite * 0.88F;
            // The absolute value of sin peaks twice per stride cycle, so the body dips on every
            // footfall and never rises above its base height.
            this.body.f_104201_ -= Mth.m_14154_(Mth.m_14031_(limbSwing * 0.62F)) * 0.18F * limbSwingAmount;
            // Math.max keeps at least 20% tail sway even at very low movement amounts.
            this.tail.f_104204_ += Mth.m_14031_(limbSwing * 0.30F) * 0.14F * Math.max(0.2F, limbSwingAmount);

            // Below this movement amount the dragon counts as standing, and slow time-driven
            // breathing and sway are layered on.
            if (limbSwingAmount < 0.08F) {
                this.neck.f_104203_ += Mth.m_14031_(ageInTicks * 0.08F) * 0.025F;
                this.tail.f_104204_ += Mth.m_14031_(ageInTicks * 0.06F) * 0.08F;
                this.wingL.f_104205_ += Mth.m_14031_(ageInTicks * 0.05F) * 0.018F;
                this.wingR.f_104205_ -= Mth.m_14031_(ageInTicks * 0.05F) * 0.018F;
            }
        }

        // Fire breathing takes precedence over the attack swing. The jaw opens about 0.68 rad with
        // a small 0.025 flutter.
        if (entity.isBreathingFire()) {
            this.neck.f_104203_ -= 0.15F;
            this.head.f_104203_ -= 0.10F;
            this.jaw.f_104203_ -= 0.68F + Mth.m_14031_(ageInTicks * 0.55F) * 0.025F;
            this.wingL.f_104205_ += 0.12F;
            this.wingR.f_104205_ -= 0.12F;
            this.wingLFore.f_104205_ -= 0.12F;
            this.wingRFore.f_104205_ += 0.12F;
            this.wingLHand.f_104205_ -= 0.18F;
            this.wingRHand.f_104205_ += 0.18F;
        } else if (this.f_102608_ > 0.0F) {
            // For a progress value between 0 and 1, sin(value·π) rises from 0 to a peak of 1 at
            // 0.5 and falls back to 0. The neck, head and jaw therefore lunge and recover once per
            // swing.
            float wave = Mth.m_14031_(this.f_102608_ * (float) Math.PI);
            this.neck.f_104203_ -= wave * 0.22F;
            this.head.f_104203_ -= wave * 0.18F;
            this.jaw.f_104203_ -= wave * 0.52F;
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Drawing the root draws the whole part tree beneath it with the same transforms and
        // colour.
        this.root.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
