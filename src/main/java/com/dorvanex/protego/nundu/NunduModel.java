/*
 * Builds a client-side entity model whose part tree comes from a bundled JSON geometry file, then
 * poses it each frame from the entity's movement and state. createBodyLayer reads the JSON and
 * turns each group and element into nested part definitions. The constructor then resolves fifteen
 * named parts from the baked tree, so the JSON's group names and nesting must match what it looks
 * up. The per-frame setup adds every pose change on top of the JSON layout, and rendering draws
 * the whole tree from the single root.
 */
package com.dorvanex.protego.nundu;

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

public class NunduModel<T extends NunduEntity> extends EntityModel<T> {
    /**
     * Key that the renderer passes to bake this model's part tree.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("dorvanex", "nundu"), "main");

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart front;
    private final ModelPart mane;
    private final ModelPart head;
    private final ModelPart jaw;
    private final ModelPart legFL;
    private final ModelPart legFR;
    private final ModelPart legBL;
    private final ModelPart legBR;
    private final ModelPart legFLLower;
    private final ModelPart legFRLower;
    private final ModelPart legBLLower;
    private final ModelPart legBRLower;
    private final ModelPart tail;

    /**
     * "root" is the only name fixed here; every other name comes from the JSON. The nesting used
     * here must mirror the JSON's group nesting: mane and head under front, jaw under head, and
     * each lower leg under its upper leg.
     */
    public NunduModel(ModelPart root) {
        this.root = root.m_171324_("root");
        this.body = this.root.m_171324_("body_group");
        this.front = this.root.m_171324_("front");
        this.mane = this.front.m_171324_("mane");
        this.head = this.front.m_171324_("head");
        this.jaw = this.head.m_171324_("jaw");
        this.legFL = this.root.m_171324_("leg_fl");
        this.legFR = this.root.m_171324_("leg_fr");
        this.legBL = this.root.m_171324_("leg_bl");
        this.legBR = this.root.m_171324_("leg_br");
        this.legFLLower = this.legFL.m_171324_("leg_fl_lower");
        this.legFRLower = this.legFR.m_171324_("leg_fr_lower");
        this.legBLLower = this.legBL.m_171324_("leg_bl_lower");
        this.legBRLower = this.legBR.m_171324_("leg_br_lower");
        this.tail = this.root.m_171324_("tail");
    }

    // Builds the layer from the bundled JSON geometry file.
    public static LayerDefinition createBodyLayer() {
        // A missing resource gives a null stream, and building the reader on it throws. That
        // failure, like malformed JSON or a missing key, ends in the catch below.
        try (Reader reader = new InputStreamReader(NunduModel.class.getResourceAsStream("/assets/dorvanex/models/entity/nundu_geometry.json"), StandardCharsets.UTF_8)) {
            JsonObject geometry = JsonParser.parseReader(reader).getAsJsonObject();
            MeshDefinition mesh = new MeshDefinition();
            PartDefinition meshRoot = mesh.m_171576_();

            JsonObject rootJson = geometry.getAsJsonObject("root");
            // Model space has y growing downward with 24 as ground level, so placing root at y=24
            // lines the JSON's y=0 up with the entity's feet.
            PartDefinition root = meshRoot.m_171599_(
                    "root",
                    CubeListBuilder.m_171558_(),
                    PartPose.m_171419_(0.0F, 24.0F, 0.0F)
            );
            // Offsets for root's cubes and children are measured from rootJson's own origin, not
            // from the 24-unit pivot above.
            buildGroupContents(root, rootJson);

            // Texture size is read from the JSON, so each element's uv offset is in that texture's
            // pixel grid.
            return LayerDefinition.m_171565_(
                    mesh,
                    geometry.get("texture_width").getAsInt(),
                    geometry.get("texture_height").getAsInt()
            );
        } catch (Exception e) {
            // A bad or missing geometry file stops layer creation with an unchecked exception
            // instead of yielding a partial model.
            throw new IllegalStateException("Failed to load DORVANEX Nundu model geometry", e);
        }
    }

    // Recursively adds a group's cubes and child groups; Y and rotations are inverted into model space.
    private static void buildGroupContents(PartDefinition parent, JsonObject group) {
        // Part poses are relative to their parent part, so every offset in this group is measured
        // from this group's origin.
        float[] parentOrigin = vec(group.getAsJsonArray("origin"));
        JsonArray elements = group.getAsJsonArray("elements");

        for (int i = 0; i < elements.size(); i++) {
            JsonObject element = elements.get(i).getAsJsonObject();
            float[] from = vec(element.getAsJsonArray("from"));
            float[] to = vec(element.getAsJsonArray("to"));
            float[] origin = vec(element.getAsJsonArray("origin"));
            float[] rotation = vec(element.getAsJsonArray("rotation"));
            JsonArray uv = element.getAsJsonArray("uv");

            // The box is placed relative to the element's own origin (its pivot). Y is flipped, so
            // the top edge to[1] becomes the box's minimum. For example, from y=2, to y=6 and
            // origin y=0 give localY=-6 and dy=4, which spans -6..-2.
            float dx = to[0] - from[0];
            float dy = to[1] - from[1];
            float dz = to[2] - from[2];
            float localX = from[0] - origin[0];
            float localY = -(to[1] - origin[1]);
            float localZ = from[2] - origin[2];

            // Each element becomes its own part with a single box. "inflate" is passed as the
            // box's deformation, and uv supplies the texture offset.
            CubeListBuilder cube = CubeListBuilder.m_171558_()
                    .m_171514_(uv.get(0).getAsInt(), uv.get(1).getAsInt())
                    .m_171488_(localX, localY, localZ, dx, dy, dz, new CubeDeformation(element.get("inflate").getAsFloat()));

            // Example: an element origin at y=10 inside a group at y=4 gives offY=-6.
            float offX = origin[0] - parentOrigin[0];
            float offY = -(origin[1] - parentOrigin[1]);
            float offZ = origin[2] - parentOrigin[2];
            // Each rotation axis is negated to match the flipped space, then converted from
            // degrees.
            parent.m_171599_(
                    element.get("name").getAsString(),
                    cube,
                    PartPose.m_171423_(offX, offY, offZ, radians(-rotation[0]), radians(-rotation[1]), radians(-rotation[2]))
            );
        }

        // Every group needs both "elements" and "children" arrays, even if empty; a missing one
        // throws on size() and ends in createBodyLayer's catch.
        JsonArray children = group.getAsJsonArray("children");
        for (int i = 0; i < children.size(); i++) {
            JsonObject child = children.get(i).getAsJsonObject();
            float[] childOrigin = vec(child.getAsJsonArray("origin"));
            float[] rotation = vec(child.getAsJsonArray("rotation"));
            float offX = childOrigin[0] - parentOrigin[0];
            float offY = -(childOrigin[1] - parentOrigin[1]);
            float offZ = childOrigin[2] - parentOrigin[2];
            PartDefinition childPart = parent.m_171599_(
                    child.get("name").getAsString(),
                    CubeListBuilder.m_171558_(),
                    PartPose.m_171423_(offX, offY, offZ, radians(-rotation[0]), radians(-rotation[1]), radians(-rotation[2]))
            );
            // The child's origin becomes the reference point for everything nested inside it.
            buildGroupContents(childPart, child);
        }
    }

    /**
     * Reads only the first three entries; a shorter array throws and extra entries are ignored.
     */
    private static float[] vec(JsonArray arr) {
        return new float[] {arr.get(0).getAsFloat(), arr.get(1).getAsFloat(), arr.get(2).getAsFloat()};
    }

    /**
     * For example, 90 degrees gives about 1.5708.
     */
    private static float radians(float degrees) {
        return degrees * ((float) Math.PI / 180.0F);
    }

    /**
     * Per-frame pose. Every change below is an addition on the default pose, so the order of the
     * blocks only matters where one of them returns early.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Without this reset first, the += offsets below would pile up from frame to frame.
        this.root.m_171331_().forEach(ModelPart::m_233569_);

        // Look angles arrive in degrees; yaw and pitch each go to their own head axis.
        head.f_104204_ += netHeadYaw * ((float) Math.PI / 180.0F);
        head.f_104203_ += headPitch * ((float) Math.PI / 180.0F);

        // Sitting keeps only the head look above and skips walk, idle, breath and attack motion.
        if (entity.m_21825_()) {
            applySitPose();
            return;
        }

        // cos(x+π) equals -cos(x), so opposite always equals -stride. This pairs front-left with
        // back-right against the other diagonal, with back legs swinging 88% as far. At limbSwing
        // 0 and amount 1, stride is 0.92 and opposite is -0.92; at amount 0 every leg term is 0.
        float stride = Mth.m_14089_(limbSwing * 0.6662F) * 0.92F * limbSwingAmount;
        float opposite = Mth.m_14089_(limbSwing * 0.6662F + (float) Math.PI) * 0.92F * limbSwingAmount;
        legFL.f_104203_ += stride;
        legBR.f_104203_ += stride * 0.88F;
        legFR.f_104203_ += opposite;
        legBL.f_104203_ += opposite * 0.88F;
        // Lower legs counter-rotate against their upper leg by under half its angle.
        legFLLower.f_104203_ += -stride * 0.42F;
        legBRLower.f_104203_ += -stride * 0.38F;
        legFRLower.f_104203_ += -opposite * 0.42F;
        legBLLower.f_104203_ += -opposite * 0.38F;

        // |sin| peaks twice per leg cycle, so the body shifts on every step, by up to 0.35 units
        // at full swing.
        float bob = Mth.m_14154_(Mth.m_14031_(limbSwing * 0.6662F)) * 0.35F * limbSwingAmount;
        body.f_104201_ -= bob;
        front.f_104203_ += Mth.m_14031_(limbSwing * 0.6662F * 2.0F) * 0.035F * limbSwingAmount;
        // Because the amount is floored at 0.25, the tail keeps swaying even when the entity
        // stands still.
        tail.f_104204_ += Mth.m_14031_(limbSwing * 0.35F) * 0.18F * Math.max(0.25F, limbSwingAmount);

        // Below this walk amount, ageInTicks drives a slow idle sway that adds to, rather than
        // replaces, the small walk terms.
        if (limbSwingAmount < 0.08F) {
            front.f_104203_ += Mth.m_14031_(ageInTicks * 0.1F) * 0.018F;
            mane.f_104203_ += Mth.m_14031_(ageInTicks * 0.1F) * 0.01F;
            tail.f_104204_ += Mth.m_14031_(ageInTicks * 0.075F) * 0.08F;
        }

        // The jaw opens by about 0.62 rad with a small fast flutter, and head and front tilt with
        // it. This state also blocks the attack motion below.
        if (entity.isBreathingPlague()) {
            front.f_104203_ -= 0.07F;
            head.f_104203_ -= 0.16F;
            jaw.f_104203_ -= 0.62F + Mth.m_14031_(ageInTicks * 0.75F) * 0.035F;
            mane.f_104203_ += Mth.m_14031_(ageInTicks * 0.55F) * 0.025F;
            tail.f_104204_ += Mth.m_14031_(ageInTicks * 0.22F) * 0.1F;
        }

        // For inherited values from 0 to 1, sin(value·π) rises from 0 to 1 at 0.5 and falls back
        // to 0. At 0.5 the head, jaw and front-left leg get their full 0.2, 0.55 and 0.42 rad
        // offsets.
        if (this.f_102608_ > 0.0F && !entity.isBreathingPlague()) {
            float attack = Mth.m_14031_(this.f_102608_ * (float) Math.PI);
            head.f_104203_ -= attack * 0.2F;
            jaw.f_104203_ -= attack * 0.55F;
            legFL.f_104203_ += attack * 0.42F;
        }
    }

    /**
     * Fixed offsets applied after the head look. The body tilts 22°, and the back legs swing 68°
     * while their lower parts turn -68°, so each shin keeps its rest angle. The tail is curled on
     * all three axes and moved.
     */
    private void applySitPose() {
        body.f_104203_ += radians(22.0F);
        body.f_104201_ -= 0.28F;
        body.f_104202_ += 0.2F;
        front.f_104203_ += radians(-2.0F);
        front.f_104201_ -= 0.1F;
        front.f_104202_ -= 0.05F;
        head.f_104203_ += radians(4.0F);
        legFL.f_104203_ += radians(1.5F);
        legFR.f_104203_ += radians(1.5F);
        legFLLower.f_104203_ += radians(-1.5F);
        legFRLower.f_104203_ += radians(-1.5F);
        legBL.f_104203_ += radians(68.0F);
        legBR.f_104203_ += radians(68.0F);
        legBL.f_104201_ -= 2.65F;
        legBR.f_104201_ -= 2.65F;
        legBL.f_104202_ -= 0.35F;
        legBR.f_104202_ -= 0.35F;
        legBLLower.f_104203_ += radians(-68.0F);
        legBRLower.f_104203_ += radians(-68.0F);
        tail.f_104203_ += radians(10.0F);
        tail.f_104204_ += radians(34.0F);
        tail.f_104205_ += radians(10.0F);
        tail.f_104201_ -= 2.6F;
        tail.f_104202_ += 0.45F;
    }

    /**
     * Draws the whole tree from root, passing light, overlay and colour multipliers through
     * unchanged.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        this.root.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
