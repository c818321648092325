/*
 * Defines resource keys for four damage types and one damage-type tag in the "dorvanex" namespace,
 * plus factory methods that turn a key into a DamageSource for a given level. Each factory fetches
 * the damage-type registry through the level, resolves its key there and passes the same entity
 * into both entity slots of the DamageSource constructor. isUnforgivable tests a finished source
 * against the tag, so which types count is set by the tag's contents, not by this code.
 */
package com.dorvanex.protego.damage;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * Holds only static keys and factories for the mod's own damage types in the "dorvanex" namespace.
 * It is never instantiated.
 */
public final class DORVANEXDamageTypes {

	/**
	 * Each key pairs Registries.f_268580_ with a namespaced path. The keys are resolved on every
	 * factory call rather than cached.
	 */
	public static final ResourceKey<DamageType> AVADA_KEDAVRA = ResourceKey.m_135785_(Registries.f_268580_, ResourceLocation.fromNamespaceAndPath("dorvanex", "avada_kedavra"));
	public static final ResourceKey<DamageType> CRUCIO = ResourceKey.m_135785_(Registries.f_268580_, ResourceLocation.fromNamespaceAndPath("dorvanex", "crucio"));
	public static final ResourceKey<DamageType> FIENDFYRE = ResourceKey.m_135785_(Registries.f_268580_, ResourceLocation.fromNamespaceAndPath("dorvanex", "fiendfyre"));
	public static final ResourceKey<DamageType> DEMENTOR_ATTACK = ResourceKey.m_135785_(Registries.f_268580_, ResourceLocation.fromNamespaceAndPath("dorvanex", "dementor_attack"));
	public static final TagKey<DamageType> UNFORGIVABLE = TagKey.m_203882_(Registries.f_268580_, ResourceLocation.fromNamespaceAndPath("dorvanex", "unforgivable"));

	private DORVANEXDamageTypes() {}

	public static DamageSource avadaKedavra(Level level, Entity caster) {
		// The registry is looked up anew on each call from the given level's m_9598_ access, so
		// the source is built against that level's registries.
		Registry<DamageType> registry = level.m_9598_().m_175515_(Registries.f_268580_);
		return new DamageSource(registry.m_246971_(AVADA_KEDAVRA), caster, caster);
	}

	public static DamageSource crucio(Level level, Entity caster) {
		Registry<DamageType> registry = level.m_9598_().m_175515_(Registries.f_268580_);
		return new DamageSource(registry.m_246971_(CRUCIO), caster, caster);
	}

	public static DamageSource fiendfyre(Level level, Entity caster) {
		Registry<DamageType> registry = level.m_9598_().m_175515_(Registries.f_268580_);
		return new DamageSource(registry.m_246971_(FIENDFYRE), caster, caster);
	}

	public static DamageSource dementorAttack(Level level, Entity dementor) {
		Registry<DamageType> registry = level.m_9598_().m_175515_(Registries.f_268580_);
		return new DamageSource(registry.m_246971_(DEMENTOR_ATTACK), dementor, dementor);
	}

	public static boolean isUnforgivable(DamageSource source) {
		// The result depends only on the tag membership of the source's type, so a damage type
		// joins this check by being added to the tag, with no change here.
		return source.m_269533_(UNFORGIVABLE);
	}
}
