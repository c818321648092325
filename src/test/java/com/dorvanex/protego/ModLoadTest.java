/*
 * Checks the mod's registrations and a few behaviours against the server from StandInHost. It
 * verifies registry entries under their ids and base health per living type. It also covers Big
 * Floppa's spawn rule, the creative tab contents and order, and an inferius following its
 * summoner's attack.
 */
package com.dorvanex.protego;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvanex.protego.boss.BossBootstrap;
import com.dorvanex.protego.entity.BigFloppaEntity;
import com.dorvanex.protego.entity.InferiusEntity;
import com.dorvanex.protego.registry.DORVANEXEntities;
import com.dorvanex.protego.registry.DORVANEXItems;
import com.dorvanex.protego.registry.DORVANEXSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.loading.StandInHost;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void registriesHoldTheModsEntriesUnderTheirIds() {
        // assertSame requires each RegistryObject to resolve to the very instance the Forge
        // registry returns for its id, not just an equal one.
        for (RegistryObject<? extends EntityType<?>> type : List.of(DORVANEXEntities.PROTEGO_BUBBLE, DORVANEXEntities.WISP_LIGHT,
                DORVANEXEntities.SERPENSORTIA, DORVANEXEntities.INFERIUS, DORVANEXEntities.BIG_FLOPPA, DORVANEXEntities.ARAGOG,
                DORVANEXEntities.DEMENTOR, DORVANEXEntities.PATRONUS, BossBootstrap.EZKIDRIS, BossBootstrap.HAUNTER)) {
            assertSame(type.get(), ForgeRegistries.ENTITY_TYPES.getValue(type.getId()));
        }
        for (RegistryObject<Item> item : List.of(DORVANEXItems.EMPTY_MONSTER_CAN, DORVANEXItems.MONSTER_ENERGY, DORVANEXItems.MONSTER_ULTRA_WHITE,
                DORVANEXItems.MONSTER_MANGO_LOCO, DORVANEXItems.MONSTER_PIPELINE_PUNCH, DORVANEXItems.MUSIC_DISC_BIG_FLOPPA,
                BossBootstrap.RITUAL_PLINTH_ITEM, BossBootstrap.SHINING_TRAPEZOHEDRON, BossBootstrap.EZKIDRIS_JOURNAL)) {
            assertSame(item.get(), ForgeRegistries.ITEMS.getValue(item.getId()));
        }
        // The sound is looked up by a literal id, so renaming its registration breaks this check.
        assertSame(DORVANEXSounds.MUSIC_DISC_BIG_FLOPPA.get(),
                ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("dorvanex", "music_disc.big_floppa")));
    }

    @Test
    void theSixLivingTypesSpawnWithTheirOwnAttributes() {
        ServerLevel level = StandInHost.server().m_129783_();
        // Entities are only created, never added to the level, so these are the base maximum
        // health values.
        assertEquals(14.0F, create(DORVANEXEntities.SERPENSORTIA.get(), level).m_21233_());
        assertEquals(24.0F, create(DORVANEXEntities.PATRONUS.get(), level).m_21233_());
        assertEquals(22.0F, create(DORVANEXEntities.INFERIUS.get(), level).m_21233_());
        assertEquals(40.0F, create(DORVANEXEntities.ARAGOG.get(), level).m_21233_());
        assertEquals(24.0F, create(DORVANEXEntities.BIG_FLOPPA.get(), level).m_21233_());
        assertEquals(72.0F, create(DORVANEXEntities.DEMENTOR.get(), level).m_21233_());
    }

    /**
     * Creates an entity of the given type in the level without spawning it.
     */
    private static LivingEntity create(EntityType<? extends LivingEntity> type, ServerLevel level) {
        return type.m_20615_(level);
    }

    @Test
    void bigFloppaSpawnsOnLitGrassButNotOnStone() {
        ServerLevel level = StandInHost.server().m_129783_();
        EntityType<BigFloppaEntity> type = DORVANEXEntities.BIG_FLOPPA.get();
        // Big Floppa must use ground placement rules.
        assertEquals(SpawnPlacements.Type.ON_GROUND, SpawnPlacements.m_21752_(type));
        // At 3,64,3 the existing ground lets a natural spawn pass.
        assertTrue(SpawnPlacements.m_217074_(type, level, MobSpawnType.NATURAL, new BlockPos(3, 64, 3), RandomSource.m_216327_()));
        // Placing this block under 40,64,40 makes the same check fail there, so the rule depends
        // on the block below.
        level.m_7731_(new BlockPos(40, 63, 40), Blocks.f_50069_.m_49966_(), 3);
        assertFalse(SpawnPlacements.m_217074_(type, level, MobSpawnType.NATURAL, new BlockPos(40, 64, 40), RandomSource.m_216327_()));
    }

    @Test
    void drinksAndCanJoinTheFoodTabAndTheDiscTheToolsTab() {
        // List equality compares order, so the food tab must list the four drinks first, then the
        // empty can, and nothing else of the mod's.
        assertEquals(List.of(DORVANEXItems.MONSTER_ENERGY.get(), DORVANEXItems.MONSTER_ULTRA_WHITE.get(), DORVANEXItems.MONSTER_MANGO_LOCO.get(),
                        DORVANEXItems.MONSTER_PIPELINE_PUNCH.get(), DORVANEXItems.EMPTY_MONSTER_CAN.get()),
                tab("food_and_drinks"));
        assertEquals(List.of(DORVANEXItems.MUSIC_DISC_BIG_FLOPPA.get()), tab("tools_and_utilities"));
    }

    private static List<Item> tab(String id) {
        // The id has no namespace, so it names a vanilla tab; the tab's stacks are mapped to their
        // items for comparison.
        return ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation(id)).m_261235_().stream().map(ItemStack::m_41720_).toList();
    }

    @Test
    void summonCommandEventsListenSoAnOwnersBlowSendsTheirInferius() {
        ServerLevel level = StandInHost.server().m_129783_();
        ServerPlayer player = StandInHost.server().placeNewPlayer();
        // The inferius is tied to the player through setSummoner before it joins the level.
        InferiusEntity inferius = DORVANEXEntities.INFERIUS.get().m_20615_(level);
        inferius.m_6034_(4.5D, 64.0D, 4.5D);
        inferius.setSummoner(player);
        level.m_7967_(inferius);
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(1.5D, 64.0D, 0.5D);
        level.m_7967_(zombie);
        // The assertion follows the player's hit with no server tick, so the inferius must take
        // the zombie as its target during the attack call itself.
        player.m_5706_(zombie);
        assertSame(zombie, inferius.m_5448_());
        // Discards the player too, since the server keeps placed players between tests.
        List.of(player, inferius, zombie).forEach(Entity::m_146870_);
    }
}
