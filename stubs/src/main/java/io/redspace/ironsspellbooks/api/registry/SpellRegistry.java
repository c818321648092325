// Stand-in for Iron's SpellRegistry: the spell registry with every spell dorvanex names, by constant or by id.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.spells.PlainSpell;
import io.redspace.ironsspellbooks.spells.evocation.ShieldSpell;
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
    public static final RegistryObject<AbstractSpell> BLOOD_SLASH_SPELL = spell("blood_slash");
    public static final RegistryObject<AbstractSpell> FIREFLY_SWARM_SPELL = spell("firefly_swarm");
    public static final RegistryObject<AbstractSpell> RAISE_DEAD_SPELL = spell("raise_dead");
    public static final RegistryObject<AbstractSpell> SHADOW_SLASH = spell("shadow_slash");
    public static final RegistryObject<AbstractSpell> RAY_OF_FROST_SPELL = spell("ray_of_frost");
    public static final RegistryObject<AbstractSpell> MAGIC_MISSILE_SPELL = spell("magic_missile");
    public static final RegistryObject<AbstractSpell> BLIGHT_SPELL = spell("blight");
    public static final RegistryObject<AbstractSpell> ROOT_SPELL = SPELLS.register("root", RootSpell::new);
    public static final RegistryObject<AbstractSpell> GUIDING_BOLT_SPELL = spell("guiding_bolt");
    public static final RegistryObject<AbstractSpell> TELEPORT_SPELL = spell("teleport");
    public static final RegistryObject<AbstractSpell> POISON_BREATH_SPELL = spell("poison_breath");
    public static final RegistryObject<AbstractSpell> SLOW_SPELL = spell("slow");
    public static final RegistryObject<AbstractSpell> ELECTROCUTE_SPELL = spell("electrocute");
    public static final RegistryObject<AbstractSpell> FIREBALL_SPELL = spell("fireball");
    public static final RegistryObject<AbstractSpell> FIREBOLT_SPELL = spell("firebolt");
    public static final RegistryObject<AbstractSpell> HEAL_SPELL = spell("heal");
    public static final RegistryObject<AbstractSpell> GREATER_HEAL_SPELL = spell("greater_heal");
    public static final RegistryObject<AbstractSpell> SUNBEAM_SPELL = spell("sunbeam");
    public static final RegistryObject<AbstractSpell> GUST_SPELL = spell("gust");
    public static final RegistryObject<AbstractSpell> SUMMON_POLAR_BEAR_SPELL = spell("summon_polar_bear");
    public static final RegistryObject<AbstractSpell> SHOCKWAVE_SPELL = spell("shockwave");
    public static final RegistryObject<AbstractSpell> GRAVITY_FISSURE = spell("gravity_fissure");

    static {
        for (String id : new String[] {"invisibility", "counterspell", "touch_dig", "ascension", "planar_sight", "wololo",
                "firecracker", "telekinesis", "arcane_shackle", "wisp", "summon_vex", "eldritch_blast", "scapegoat",
                "raise_hell", "cleanse", "portal", "sonic_boom", "fortify", "spectral_hammer", "angel_wing", "abyssal_shroud",
                "divine_smite", "throw", "fang_strike", "icicle", "fang_ward", "ice_block", "frost_step", "cone_of_cold",
                "devour", "ray_of_siphoning", "blood_needles", "wither_skull", "magma_bomb", "blaze_storm", "fire_breath",
                "burning_dash", "healing_circle", "blessing_of_life", "acid_orb", "stomp", "oakskin", "poison_arrow",
                "fire_arrow", "scorch", "sacrifice", "blood_step"}) {
            spell(id);
        }
        SPELLS.register("earthquake", () -> new PlainSpell("earthquake", CastType.LONG, 40));
    }

    private static RegistryObject<AbstractSpell> spell(String id) {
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
