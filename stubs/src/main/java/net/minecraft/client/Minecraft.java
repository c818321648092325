// Stand-in for Minecraft's client: in a single-player game it shows the server's world; it holds the options, the local player and the entity renderers, ticks the input and draws frames.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.ParrotModel;
import net.minecraft.client.model.SpiderModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;
    public final Options f_91066_ = new Options();
    public final LocalPlayer f_91074_;
    private final ServerPlayer player;
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();

    // Builds the registered renderers on the vanilla and registered model layers, as the client's resource load does.
    public Minecraft(ServerPlayer player, Map<ModelLayerLocation, LayerDefinition> layers, Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        instance = this;
        this.player = player;
        this.f_91074_ = new LocalPlayer(player);
        Map<ModelLayerLocation, LayerDefinition> roots = new LinkedHashMap<>();
        roots.put(ModelLayers.f_171223_, LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F), 64, 64));
        roots.put(ModelLayers.SPIDER, SpiderModel.createSpiderBodyLayer());
        roots.put(ModelLayers.PARROT, ParrotModel.m_170780_());
        roots.putAll(layers);
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(roots);
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    // The camera sits on the player.
    public Entity m_91288_() {
        return player;
    }

    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<T> renderer(T entity) {
        return (EntityRenderer<T>) renderers.get(entity.m_6095_());
    }

    // A client tick: the movement keys are read into the local player's input, which Forge's event may then change.
    public void tick() {
        f_91074_.f_108618_.tick(f_91066_);
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(f_91074_, f_91074_.f_108618_));
    }

    // One frame: each entity of the player's level that has a renderer and is to be drawn, drawn where it stands relative to the camera at the player's eyes.
    public Map<Entity, MultiBufferSource.BufferSource> renderFrame() {
        Map<Entity, MultiBufferSource.BufferSource> frame = new LinkedHashMap<>();
        Vec3 camera = player.m_146892_();
        for (Entity entity : player.m_284548_().m_8583_()) {
            EntityRenderer<Entity> renderer = renderer(entity);
            if (renderer != null && renderer.m_5523_(entity, new Frustum(), camera.f_82479_, camera.f_82480_, camera.f_82481_)) {
                PoseStack poseStack = new PoseStack();
                poseStack.m_85837_(entity.m_20185_() - camera.f_82479_, entity.m_20186_() - camera.f_82480_, entity.m_20189_() - camera.f_82481_);
                MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
                renderer.m_7392_(entity, entity.m_146908_(), 1.0F, poseStack, buffers, renderer.m_114505_(entity, 1.0F));
                frame.put(entity, buffers);
            }
        }
        return frame;
    }
}
