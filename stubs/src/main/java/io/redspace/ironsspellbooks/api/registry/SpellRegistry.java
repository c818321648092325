// Stand-in for Iron's SpellRegistry: the spell registry with every spell dorvanex names, by constant or by id.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.spells.PlainSpell;
import io.redspace.ironsspellbooks.spells.blood.BloodSlashSpell;
import io.redspace.ironsspellbooks.spells.blood.RaiseDeadSpell;
import io.redspace.ironsspellbooks.spells.eldritch.AbyssalShroudSpell;
import io.redspace.ironsspellbooks.spells.eldritch.EldritchBlastSpell;
import io.redspace.ironsspellbooks.spells.eldritch.TelekinesisSpell;
import io.redspace.ironsspellbooks.spells.ender.GravityFissureSpell;
import io.redspace.ironsspellbooks.spells.ender.MagicMissileSpell;
import io.redspace.ironsspellbooks.spells.ender.PortalSpell;
import io.redspace.ironsspellbooks.spells.ender.TeleportSpell;
import io.redspace.ironsspellbooks.spells.evocation.FirecrackerSpell;
import io.redspace.ironsspellbooks.spells.evocation.ScapegoatSpell;
import io.redspace.ironsspellbooks.spells.evocation.ShieldSpell;
import io.redspace.ironsspellbooks.spells.evocation.SummonVexSpell;
import io.redspace.ironsspellbooks.spells.evocation.ThrowSpell;
import io.redspace.ironsspellbooks.spells.fire.RaiseHellSpell;
import io.redspace.ironsspellbooks.spells.holy.AngelWingsSpell;
import io.redspace.ironsspellbooks.spells.holy.FortifySpell;
import io.redspace.ironsspellbooks.spells.holy.GuidingBoltSpell;
import io.redspace.ironsspellbooks.spells.holy.WispSpell;
import io.redspace.ironsspellbooks.spells.ice.SummonPolarBearSpell;
import io.redspace.ironsspellbooks.spells.lightning.AscensionSpell;
import io.redspace.ironsspellbooks.spells.lightning.ElectrocuteSpell;
import io.redspace.ironsspellbooks.spells.lightning.ShockwaveSpell;
import io.redspace.ironsspellbooks.spells.nature.BlightSpell;
import io.redspace.ironsspellbooks.spells.nature.EarthquakeSpell;
import io.redspace.ironsspellbooks.spells.nature.PoisonBreathSpell;
import io.redspace.ironsspellbooks.spells.nature.RootSpell;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SpellRegistry {
    private static final MappedRegistry<AbstractSpell> REGISTRY = ForgeRegistries.create("irons_spellbooks:spells");
    public static final ResourceKey<Registry<AbstractSpell>> SPELL_REGISTRY_KEY = REGISTRY.getRegistryKey();
    private static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(SPELL_REGISTRY_KEY, "irons_spellbooks");
    private static final RegistryObject<AbstractSpell> NONE_SPELL = SPELLS.register("none", () -> new PlainSpell("none", CastType.NONE, 0));
    public static final RegistryObject<AbstractSpell> SHIELD_SPELL = SPELLS.register("shield", ShieldSpell::new);
    public static final RegistryObject<AbstractSpell> BLOOD_SLASH_SPELL = SPELLS.register("blood_slash", BloodSlashSpell::new);
    public static final RegistryObject<AbstractSpell> FIREFLY_SWARM_SPELL = spell("firefly_swarm");
    public static final RegistryObject<AbstractSpell> RAISE_DEAD_SPELL = SPELLS.register("raise_dead", RaiseDeadSpell::new);
    public static final RegistryObject<AbstractSpell> SHADOW_SLASH = spell("shadow_slash");
    public static final RegistryObject<AbstractSpell> RAY_OF_FROST_SPELL = spell("ray_of_frost");
    public static final RegistryObject<AbstractSpell> MAGIC_MISSILE_SPELL = SPELLS.register("magic_missile", MagicMissileSpell::new);
    public static final RegistryObject<AbstractSpell> BLIGHT_SPELL = SPELLS.register("blight", BlightSpell::new);
    public static final RegistryObject<AbstractSpell> ROOT_SPELL = SPELLS.register("root", RootSpell::new);
    public static final RegistryObject<AbstractSpell> GUIDING_BOLT_SPELL = SPELLS.register("guiding_bolt", GuidingBoltSpell::new);
    public static final RegistryObject<AbstractSpell> TELEPORT_SPELL = SPELLS.register("teleport", TeleportSpell::new);
    public static final RegistryObject<AbstractSpell> POISON_BREATH_SPELL = SPELLS.register("poison_breath", PoisonBreathSpell::new);
    public static final RegistryObject<AbstractSpell> SLOW_SPELL = spell("slow");
    public static final RegistryObject<AbstractSpell> ELECTROCUTE_SPELL = SPELLS.register("electrocute", ElectrocuteSpell::new);
    public static final RegistryObject<AbstractSpell> FIREBALL_SPELL = spell("fireball");
    public static final RegistryObject<AbstractSpell> FIREBOLT_SPELL = spell("firebolt");
    public static final RegistryObject<AbstractSpell> HEAL_SPELL = spell("heal");
    public static final RegistryObject<AbstractSpell> GREATER_HEAL_SPELL = spell("greater_heal");
    public static final RegistryObject<AbstractSpell> SUNBEAM_SPELL = spell("sunbeam");
    public static final RegistryObject<AbstractSpell> GUST_SPELL = spell("gust");
    public static final RegistryObject<AbstractSpell> SUMMON_POLAR_BEAR_SPELL = SPELLS.register("summon_polar_bear", SummonPolarBearSpell::new);
    public static final RegistryObject<AbstractSpell> SHOCKWAVE_SPELL = SPELLS.register("shockwave", ShockwaveSpell::new);
    public static final RegistryObject<AbstractSpell> GRAVITY_FISSURE = SPELLS.register("gravity_fissure", GravityFissureSpell::new);

    static {
        for (String id : new String[] {"invisibility", "counterspell", "touch_dig", "planar_sight", "wololo",
                "arcane_shackle", "cleanse", "sonic_boom", "spectral_hammer",
                "divine_smite", "fang_strike", "icicle", "fang_ward", "ice_block", "frost_step", "cone_of_cold",
                "devour", "ray_of_siphoning", "blood_needles", "wither_skull", "magma_bomb", "blaze_storm", "fire_breath",
                "burning_dash", "healing_circle", "blessing_of_life", "acid_orb", "stomp", "oakskin", "poison_arrow",
                "fire_arrow", "scorch", "sacrifice", "blood_step"}) {
            spell(id);
        }
        SPELLS.register("summon_vex", SummonVexSpell::new);
        SPELLS.register("wisp", WispSpell::new);
        SPELLS.register("abyssal_shroud", AbyssalShroudSpell::new);
        SPELLS.register("angel_wing", AngelWingsSpell::new);
        SPELLS.register("ascension", AscensionSpell::new);
        SPELLS.register("fortify", FortifySpell::new);
        SPELLS.register("portal", PortalSpell::new);
        SPELLS.register("telekinesis", TelekinesisSpell::new);
        SPELLS.register("throw", ThrowSpell::new);
        SPELLS.register("earthquake", EarthquakeSpell::new);
        SPELLS.register("firecracker", FirecrackerSpell::new);
        SPELLS.register("eldritch_blast", EldritchBlastSpell::new);
        SPELLS.register("scapegoat", ScapegoatSpell::new);
        SPELLS.register("raise_hell", RaiseHellSpell::new);
    }

    private static RegistryObject<AbstractSpell> spell(String id) {
        // Each id passed here becomes an instant PlainSpell; in Iron's each is its own spell
        // class, and some, such as fire_breath and cone_of_cold, are continuous casts.
        return SPELLS.register(id, () -> new PlainSpell(id, CastType.INSTANT, 0));
    }

    public static void register(IEventBus bus) {
        SPELLS.register(bus);
    }

    public static AbstractSpell none() {
        return NONE_SPELL.get();
    }

    public static AbstractSpell getSpell(ResourceLocation id) {
        AbstractSpell spell = REGISTRY.getValue(id);
        return spell == null ? none() : spell;
    }
}
