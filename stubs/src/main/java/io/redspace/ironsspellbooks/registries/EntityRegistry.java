// Stand-in for Iron's EntityRegistry: its wizard NPCs, registered with their attributes on the mod bus, its spell projectiles and the root spell's roots.
package io.redspace.ironsspellbooks.registries;

import io.redspace.ironsspellbooks.entity.mobs.dead_king_boss.DeadKingBoss;
import io.redspace.ironsspellbooks.entity.mobs.necromancer.NecromancerEntity;
import io.redspace.ironsspellbooks.entity.mobs.wizards.alchemist.ApothecaristEntity;
import io.redspace.ironsspellbooks.entity.mobs.wizards.archevoker.ArchevokerEntity;
import io.redspace.ironsspellbooks.entity.mobs.wizards.cryomancer.CryomancerEntity;
import io.redspace.ironsspellbooks.entity.mobs.wizards.cultist.CultistEntity;
import io.redspace.ironsspellbooks.entity.mobs.wizards.fire_boss.FireBossEntity;
import io.redspace.ironsspellbooks.entity.mobs.wizards.priest.PriestEntity;
import io.redspace.ironsspellbooks.entity.mobs.wizards.pyromancer.PyromancerEntity;
import io.redspace.ironsspellbooks.entity.spells.magic_missile.MagicMissileProjectile;
import io.redspace.ironsspellbooks.entity.spells.root.RootEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EntityRegistry {
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "irons_spellbooks");
    private static final List<RegistryObject<? extends EntityType<? extends Mob>>> MOBS = new ArrayList<>();
    public static final RegistryObject<EntityType<PyromancerEntity>> PYROMANCER = mob("pyromancer", PyromancerEntity::new);
    public static final RegistryObject<EntityType<CryomancerEntity>> CRYOMANCER = mob("cryomancer", CryomancerEntity::new);
    public static final RegistryObject<EntityType<NecromancerEntity>> NECROMANCER = mob("necromancer", NecromancerEntity::new);
    public static final RegistryObject<EntityType<ArchevokerEntity>> ARCHEVOKER = mob("archevoker", ArchevokerEntity::new);
    public static final RegistryObject<EntityType<PriestEntity>> PRIEST = mob("priest", PriestEntity::new);
    public static final RegistryObject<EntityType<CultistEntity>> CULTIST = mob("cultist", CultistEntity::new);
    public static final RegistryObject<EntityType<ApothecaristEntity>> APOTHECARIST = mob("apothecarist", ApothecaristEntity::new);
    public static final RegistryObject<EntityType<DeadKingBoss>> DEAD_KING = mob("dead_king", DeadKingBoss::new);
    public static final RegistryObject<EntityType<FireBossEntity>> FIRE_BOSS = mob("fire_boss", FireBossEntity::new);
    public static final RegistryObject<EntityType<MagicMissileProjectile>> MAGIC_MISSILE_PROJECTILE = ENTITIES.register("magic_missile",
            () -> EntityType.Builder.<MagicMissileProjectile>m_20704_(MagicMissileProjectile::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("magic_missile"));
    public static final RegistryObject<EntityType<RootEntity>> ROOT = ENTITIES.register("root",
            () -> EntityType.Builder.<RootEntity>m_20704_(RootEntity::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20712_("root"));

    private static <T extends Mob> RegistryObject<EntityType<T>> mob(String name, EntityType.EntityFactory<T> factory) {
        RegistryObject<EntityType<T>> type = ENTITIES.register(name, () -> EntityType.Builder.m_20704_(factory, MobCategory.MONSTER).m_20712_(name));
        MOBS.add(type);
        return type;
    }

    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
        // Every wizard gets only Mob's base attributes here; the mod gives each its own, such as
        // its health and speed.
        bus.addListener(EventPriority.NORMAL, false, EntityAttributeCreationEvent.class,
                event -> MOBS.forEach(type -> event.put(type.get(), Mob.m_21552_().m_22265_())));
    }
}
