// Stand-in for Minecraft's DamageTypes: the game's own damage types the host deals, with their vanilla tags.
package net.minecraft.world.damagesource;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;

public class DamageTypes {
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> FALL = key("fall");
    public static final ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");
    public static final ResourceKey<DamageType> IN_FIRE = key("in_fire");
    public static final ResourceKey<DamageType> MAGIC = key("magic");
    public static final ResourceKey<DamageType> EXPLOSION = key("explosion");
    public static final ResourceKey<DamageType> LAVA = key("lava");
    public static final ResourceKey<DamageType> f_268469_ = key("cactus");
    public static final ResourceKey<DamageType> f_268585_ = key("sweet_berry_bush");
    public static final ResourceKey<DamageType> FIREBALL = key("fireball");
    public static final ResourceKey<DamageType> DROWN = key("drown");
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world");

    private static ResourceKey<DamageType> key(String id) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id));
    }

    /**
     * Registers straight into a registry here; in vanilla these types come from data packs and are
     * built through a bootstrap context.
     */
    public static void bootstrap(MappedRegistry<DamageType> registry) {
        registry.register(GENERIC.m_135782_(), new DamageType("generic", 0.0F));
        registry.register(MOB_ATTACK.m_135782_(), new DamageType("mob", 0.1F));
        registry.register(PLAYER_ATTACK.m_135782_(), new DamageType("player", 0.1F));
        registry.register(FALL.m_135782_(), new DamageType("fall", 0.0F));
        registry.register(LIGHTNING_BOLT.m_135782_(), new DamageType("lightningBolt", 0.1F));
        registry.register(IN_FIRE.m_135782_(), new DamageType("inFire", 0.1F));
        registry.register(MAGIC.m_135782_(), new DamageType("magic", 0.0F));
        registry.register(EXPLOSION.m_135782_(), new DamageType("explosion", 0.1F));
        registry.register(LAVA.m_135782_(), new DamageType("lava", 0.1F));
        registry.register(f_268469_.m_135782_(), new DamageType("cactus", 0.1F));
        registry.register(f_268585_.m_135782_(), new DamageType("sweetBerryBush", 0.1F));
        registry.bindTag(DamageTypeTags.f_268745_, IN_FIRE.m_135782_());
        registry.bindTag(DamageTypeTags.f_268745_, LAVA.m_135782_());
        registry.register(FIREBALL.m_135782_(), new DamageType("fireball", 0.1F));
        registry.register(DROWN.m_135782_(), new DamageType("drown", 0.0F));
        registry.register(FELL_OUT_OF_WORLD.m_135782_(), new DamageType("outOfWorld", 0.0F));
        registry.bindTag(DamageTypeTags.f_268745_, FIREBALL.m_135782_());
        registry.bindTag(DamageTypeTags.f_268738_, FELL_OUT_OF_WORLD.m_135782_());
        // Only magic is bound to the bypasses-armour tag here; vanilla's tag also holds generic,
        // fall, drown and out_of_world.
        registry.bindTag(DamageTypeTags.BYPASSES_ARMOR, MAGIC.m_135782_());
    }
}
