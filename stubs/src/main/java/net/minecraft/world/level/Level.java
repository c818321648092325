// Stand-in for Minecraft's Level: its entities, a block map that reads as air where nothing was set, explosions, time and sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    // What the speakers would play, in order.
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final MinecraftServer server;
    private final DamageSources damageSources;
    protected long gameTime;
    protected long dayTime;

    protected Level(MinecraftServer server, ResourceKey<Level> dimension, boolean clientSide) {
        this.server = server;
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.damageSources = new DamageSources(server.m_206579_());
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public RegistryAccess m_9598_() {
        return server.m_206579_();
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    public GameRules m_46469_() {
        return server.m_129900_();
    }

    public RandomSource m_213780_() {
        return f_46441_;
    }

    public long m_46467_() {
        return gameTime;
    }

    public boolean m_46462_() {
        // Night here is a fixed window of the day time, while Minecraft goes by how dark the sky
        // is.
        long time = dayTime % 24000L;
        return time >= 13000L && time < 23000L;
    }

    /**
     * Always true and keeps duplicates, while a server level refuses an entity whose UUID it
     * already holds.
     */
    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public Entity m_6815_(int id) {
        for (Entity entity : entities) {
            if (entity.m_19879_() == id) {
                return entity;
            }
        }
        return null;
    }

    public Player m_46003_(UUID uuid) {
        for (Entity entity : entities) {
            if (entity instanceof Player player && entity.m_20148_().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public Player m_45930_(Entity entity, double distance) {
        return m_6443_(Player.class, entity.m_20191_().m_82400_(distance), p -> p.m_6084_() && !p.m_5833_() && p.m_20280_(entity) <= distance * distance).stream()
                .min(Comparator.comparingDouble(entity::m_20280_)).orElse(null);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : List.copyOf(entities)) {
            if (type.isInstance(entity) && entity.m_20191_().m_82381_(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, Entity::m_6084_);
    }

    // As Forge does, the parts of multipart entities are found here too, though they are not in the level.
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = m_6443_(Entity.class, box, entity -> entity != except && filter.test(entity));
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isMultipartEntity()) {
                for (PartEntity<?> part : entity.getParts()) {
                    if (part != except && part.m_20191_().m_82381_(box) && filter.test(part)) {
                        found.add(part);
                    }
                }
            }
        }
        return found;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    // A new block drops the old one's block entity and brings its own.
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and no neighbour updates or block callbacks run, and true comes back
        // even when nothing changed, where Minecraft gives false.
        if (!m_8055_(pos).m_60713_(state.m_60734_())) {
            BlockEntity old = blockEntities.remove(pos);
            if (old != null) {
                old.m_7651_();
            }
            if (state.m_60734_() instanceof BaseEntityBlock block) {
                blockEntities.put(pos.m_7949_(), block.m_142194_(pos.m_7949_(), state));
            }
        }
        if (state.m_60795_()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos.m_7949_(), state);
        }
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        // Always leaves air, while Minecraft leaves the removed block's fluid in its place.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    // A TNT-like blast: every block within its radius breaks, and each living entity within twice the radius,
    // its source aside, is hurt and pushed away the more the nearer it stands.
    public void m_255391_(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        // Unlike in Minecraft, block blast resistance, cover between blast and entity, and the
        // fire flag play no part here, and broken blocks drop nothing.
        Vec3 center = new Vec3(x, y, z);
        int reach = (int) Math.ceil(radius);
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dy = -reach; dy <= reach; dy++) {
                for (int dz = -reach; dz <= reach; dz++) {
                    BlockPos pos = BlockPos.m_274561_(x + dx, y + dy, z + dz);
                    if (center.m_82557_(new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D)) <= radius * radius) {
                        m_7471_(pos, false);
                    }
                }
            }
        }
        double range = radius * 2.0D;
        for (LivingEntity entity : m_6443_(LivingEntity.class, new AABB(center, center).m_82400_(range), other -> other != source)) {
            double distance = Math.sqrt(entity.m_20182_().m_82557_(center));
            if (distance <= range) {
                double impact = 1.0D - distance / range;
                entity.m_6469_(damageSources.explosion(source, source), (float) ((impact * impact + impact) / 2.0D * 7.0D * range + 1.0D));
                entity.m_20256_(entity.m_20184_().m_82549_(entity.m_20182_().m_82546_(center).m_82541_().m_82490_(impact)));
            }
        }
    }

    // Each block entity runs the ticker its block hands out for it, as long as it stays in place.
    protected void tickBlockEntities() {
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            if (!blockEntity.m_58901_()) {
                tickBlockEntity(blockEntity);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
        BlockState state = m_8055_(blockEntity.m_58899_());
        BlockEntityTicker<T> ticker = ((BaseEntityBlock) state.m_60734_()).m_142354_(this, state, (BlockEntityType<T>) blockEntity.m_58903_());
        if (ticker != null) {
            ticker.m_155252_(this, blockEntity.m_58899_(), state, blockEntity);
        }
    }

    // True when no solid block reaches into the entity's box.
    public boolean m_45786_(Entity entity) {
        // Only blocks are checked here, while Minecraft also counts hard-colliding entities and
        // the world border.
        return m_45772_(entity.m_20191_());
    }

    public boolean m_45772_(AABB box) {
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++) {
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++) {
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Any non-empty shape in a cell the box touches counts, where Minecraft tests
                    // whether the shape meets the box.
                    if (!m_8055_(pos).m_60812_(this, pos).m_83281_()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    // The sky shows above a place with no block over it.
    public boolean m_45527_(BlockPos pos) {
        return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_());
    }

    // A ray stops at the first block with a collision shape on its way, or misses.
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from();
        Vec3 to = context.to();
        double length = to.m_82546_(from).m_82553_();
        // The ray is sampled every 0.1 blocks, so it can slip past a thin shape or a corner that
        // Minecraft's exact walk would hit.
        for (double d = 0.0D; d <= length; d += 0.1D) {
            Vec3 point = from.m_165921_(to, d / length);
            BlockPos pos = BlockPos.m_274561_(point.f_82479_, point.f_82480_, point.f_82481_);
            if (!m_8055_(pos).m_60812_(this, pos).m_83281_()) {
                return new BlockHitResult(point, false);
            }
        }
        return new BlockHitResult(to, true);
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    // Full daylight falls on a block with nothing set above it.
    @Override
    public int m_45524_(BlockPos pos, int skyDarken) {
        // The column's height is one above its top block.
        return m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_()) - 1 > pos.m_123342_() ? 0 : 15 - skyDarken;
    }

    @Override
    public int m_5736_() {
        // Fixed for every dimension here, while Minecraft's Nether has its sea at 32.
        return 63;
    }

    public int m_141937_() {
        // Fixed for every dimension here, while Minecraft's Nether and End start at 0.
        return -64;
    }

    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored, so any set block counts, including leaves and blocks that
        // do not stop motion.
        int top = -64;
        for (BlockPos pos : blocks.keySet()) {
            if (pos.m_123341_() == x && pos.m_123343_() == z) {
                top = Math.max(top, pos.m_123342_() + 1);
            }
        }
        return top;
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    // Single player: the client's copy of the entity is this one.
    public void m_7605_(Entity entity, byte event) {
        entity.m_7822_(event);
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(sound);
    }

    /**
     * Plays and records nothing here, so only sounds played at a block position reach
     * playedSounds.
     */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance();
    }

    public enum ExplosionInteraction {
        TNT
    }
}
