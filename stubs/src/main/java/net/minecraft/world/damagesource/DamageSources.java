// Stand-in for Minecraft's DamageSources: the level's factory for the game's own damage.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess access) {
        this.damageTypes = access.m_175515_(Registries.f_268580_);
    }

    private DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(damageTypes.m_246971_(key), direct, causing);
    }

    public DamageSource generic() {
        return source(DamageTypes.GENERIC, null, null);
    }

    public DamageSource fall() {
        return source(DamageTypes.FALL, null, null);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return source(DamageTypes.MOB_ATTACK, mob, mob);
    }

    // The same, under the name dorvanex calls it by.
    public DamageSource m_269333_(LivingEntity mob) {
        return mobAttack(mob);
    }

    public DamageSource playerAttack(Player player) {
        return source(DamageTypes.PLAYER_ATTACK, player, player);
    }

    public DamageSource explosion(Entity direct, Entity causing) {
        return source(DamageTypes.EXPLOSION, direct, causing);
    }

    public DamageSource lava() {
        return source(DamageTypes.LAVA, null, null);
    }

    public DamageSource inFire() {
        return source(DamageTypes.IN_FIRE, null, null);
    }

    /**
     * FIREBALL is used even when the owner is null, unlike Minecraft, which switches to
     * UNATTRIBUTED_FIREBALL.
     */
    public DamageSource fireball(Entity fireball, Entity owner) {
        return source(DamageTypes.FIREBALL, fireball, owner);
    }

    public DamageSource drown() {
        return source(DamageTypes.DROWN, null, null);
    }

    public DamageSource fellOutOfWorld() {
        return source(DamageTypes.FELL_OUT_OF_WORLD, null, null);
    }

    /**
     * The bolt becomes the direct entity, unlike Minecraft, whose lightningBolt takes no argument
     * and carries no entity.
     */
    public DamageSource lightningBolt(Entity bolt) {
        return source(DamageTypes.LIGHTNING_BOLT, bolt, null);
    }
}
