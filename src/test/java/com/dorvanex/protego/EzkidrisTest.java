/*
 * Runs the Ezkidris boss pair through the shared test world. altar() lays a stone floor with the
 * ritual plinth and a sturdy player, and ritual() uses the Shining Trapezohedron on the plinth.
 * From there the tests check the night-only summon, the fight and its boss bars, the drops,
 * Inversio cast from a scroll, and Ezkidris' Journal. Each test keeps to its own x range and
 * discards the entities it made. The summon leaves the world time at 6000 again.
 */
package com.dorvanex.protego;

import static com.dorvanex.protego.TestWorld.LEVEL;
import static com.dorvanex.protego.TestWorld.floor;
import static com.dorvanex.protego.TestWorld.playerAt;
import static com.dorvanex.protego.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvanex.protego.boss.BossBootstrap;
import com.dorvanex.protego.boss.EzkidrisEntity;
import com.dorvanex.protego.boss.HaunterEntity;
import com.dorvanex.protego.entity.ProtegoBubbleEntity;

import io.redspace.ironsspellbooks.api.item.curios.AffinityData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellSlot;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

// The bosses keep to x 40000 to 40200 (a player watches from afar at 40400 and 40600), the Inversio scroll to 40300, the
// journal to 40400.
class EzkidrisTest {
    /**
     * Returns entities of the given type that pass Entity::m_6084_ in a box reaching 60 blocks
     * either side of x and of z 0, from y 0 to 200. For x 40000 that spans 39940 to 40060, which
     * takes in the player watching at 40400 in no test.
     */
    private static <T extends Entity> List<T> near(Class<T> type, double x) {
        return LEVEL.m_6443_(type, new AABB(x - 60.0D, 0.0D, -60.0D, x + 60.0D, 200.0D, 60.0D), Entity::m_6084_);
    }

    // Held still, as a reload with NoAI set makes it.
    private static void withoutAi(Mob mob) {
        // The mob's data is written into a fresh tag, NoAI is set there and the tag is read back
        // into the same mob, so only that flag changes.
        CompoundTag noAi = new CompoundTag();
        mob.m_7380_(noAi);
        noAi.m_128379_("NoAI", true);
        mob.m_7378_(noAi);
    }

    private static void sturdy(LivingEntity entity) {
        // The 1000 base comes before the 1000.0F value, so the players here outlast fight loops of
        // up to 1200 ticks.
        entity.m_21051_(Attributes.f_22276_).m_22100_(1000.0D);
        entity.m_21153_(1000.0F);
    }

    // The Shining Trapezohedron used on the plinth at (x, 64, 0) by a player standing 12 blocks north.
    private static InteractionResult ritual(ServerPlayer player, int x, ItemStack trapezohedron) {
        // The stack goes into the main hand as given, so the caller can check afterwards whether
        // the use emptied it.
        player.m_21008_(InteractionHand.MAIN_HAND, trapezohedron);
        return player.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(x, 64, 0));
    }

    private static ServerPlayer altar(int x) {
        // The plinth is set at (x, 64, 0) with flag 3, and the player stands at (x + 0.5, 12.5),
        // the spot ritual() expects.
        floor(x, 24, Blocks.f_50069_);
        LEVEL.m_7731_(new BlockPos(x, 64, 0), BossBootstrap.RITUAL_PLINTH.get().m_49966_(), 3);
        ServerPlayer player = playerAt(x + 0.5D, 12.5D);
        sturdy(player);
        return player;
    }

    private static UUID linked(Consumer<CompoundTag> save, String key) {
        // Saves through the given method into a fresh tag and reads the UUID under key, so each
        // boss's stored link can be compared with its partner's own UUID.
        CompoundTag tag = new CompoundTag();
        save.accept(tag);
        return tag.m_128342_(key);
    }

    @Test
    void theTrapezohedronOnThePlinthSummonsTheLinkedPairAtNightOnceAndIsUsedUp() {
        ServerPlayer player = altar(40000);
        ItemStack trapezohedron = new ItemStack(BossBootstrap.SHINING_TRAPEZOHEDRON.get());
        // At time 6000 the ritual fails, the last message gives the night-only notice and no
        // Ezkidris appears.
        LEVEL.m_8615_(6000L);
        assertEquals(InteractionResult.FAIL, ritual(player, 40000, trapezohedron));
        assertEquals("The Shining Trapezohedron answers only at night.", player.messages.get(player.messages.size() - 1).getString());
        assertTrue(near(EzkidrisEntity.class, 40000).isEmpty());

        // At 18000 the use consumes the stack and one boss of each kind appears, each holding the
        // other's UUID under the other's name.
        LEVEL.m_8615_(18000L);
        assertEquals(InteractionResult.CONSUME, ritual(player, 40000, trapezohedron));
        assertTrue(trapezohedron.m_41619_());
        EzkidrisEntity ezkidris = near(EzkidrisEntity.class, 40000).get(0);
        HaunterEntity haunter = near(HaunterEntity.class, 40000).get(0);
        assertEquals(haunter.m_20148_(), linked(ezkidris::m_7380_, "Haunter"));
        assertEquals(ezkidris.m_20148_(), linked(haunter::m_7380_, "Ezkidris"));

        // A second use while the pair lives fails, leaves the new stack at count 1, and the counts
        // stay at one of each.
        ItemStack second = new ItemStack(BossBootstrap.SHINING_TRAPEZOHEDRON.get());
        assertEquals(InteractionResult.FAIL, ritual(player, 40000, second));
        assertEquals(1, second.m_41613_());
        assertEquals(List.of(1, 1), List.of(near(EzkidrisEntity.class, 40000).size(), near(HaunterEntity.class, 40000).size()));
        LEVEL.m_8615_(6000L);
        // Every entity in the box is discarded, the player included, so nothing is left near the
        // plinth.
        near(Entity.class, 40000).forEach(Entity::m_146870_);
    }

    // Summoned at night at the plinth at (x, 64, 0); the Haunter is left to land.
    private static List<LivingEntity> summon(ServerPlayer player, int x) {
        // The ritual needs night, so the time goes to 18000 only for the use and back to 6000 at
        // once. Index 0 is Ezkidris and index 1 the Haunter, and get(0) throws if the summon
        // failed.
        LEVEL.m_8615_(18000L);
        ritual(player, x, new ItemStack(BossBootstrap.SHINING_TRAPEZOHEDRON.get()));
        LEVEL.m_8615_(6000L);
        return List.of(near(EzkidrisEntity.class, x).get(0), near(HaunterEntity.class, x).get(0));
    }

    private static String bars(ServerPlayer player) {
        // Each bar the player sees, written as its name and progress, then sorted and joined by ",
        // ". A player shown no bar gives the empty string.
        return player.bossBars.stream().map(bar -> bar.m_18861_().getString() + " " + bar.m_142717_()).sorted().collect(Collectors.joining(", "));
    }

    @Test
    void bothBossesFightThePlayerNearThemAndOnlyTheHaunterTakesEzkidrisDamage() {
        ServerPlayer player = altar(40100);
        // The far player stands 300 blocks off in x and must see no bars. The south player is
        // later put where only the Haunter's burst reaches.
        ServerPlayer far = playerAt(40400.5D, 0.5D);
        ServerPlayer south = playerAt(40095.5D, -20.5D);
        sturdy(south);
        List<LivingEntity> pair = summon(player, 40100);
        EzkidrisEntity ezkidris = (EzkidrisEntity) pair.get(0);
        HaunterEntity haunter = (HaunterEntity) pair.get(1);
        pair.forEach(boss -> boss.m_217043_().m_188584_(13L));
        // After 130 ticks both bars reach the nearby player at full progress.
        tick(130);
        assertEquals("Ezkidris 1.0, Haunter of the Dark 1.0", bars(player));
        assertEquals("", bars(far));

        DamageSource spell = BossBootstrap.INVERSIO.get().getDamageSource(player);
        // Inversio from the player leaves Ezkidris unhurt, and neither boss's mob attack hurts the
        // other, so every hurt call returns false.
        assertFalse(ezkidris.m_6469_(spell, 20.0F));
        assertFalse(haunter.m_6469_(LEVEL.m_269111_().mobAttack(ezkidris), 10.0F) || ezkidris.m_6469_(LEVEL.m_269111_().mobAttack(haunter), 10.0F));
        tick(1);
        // After a tick Ezkidris holds 250 and the Haunter 740, and the Haunter's bar progress
        // 0.9866667 matches 740 / 750.
        assertEquals(List.of(250.0F, 740.0F), List.of(ezkidris.m_21223_(), haunter.m_21223_()));
        assertEquals("Ezkidris 1.0, Haunter of the Dark 0.9866667", bars(player));

        // The Haunter is held at its landing spot (NoAI, as a reload with it set makes it) and aims at the player north
        // of it, at its eye height, where one of its burst's beams goes; another goes south, where only the burst reaches.
        withoutAi(haunter);
        // The Haunter is set at (40095.5, 64, 0.5) with zero motion, and each player is moved to y
        // 69, 12 blocks to one side of it or 21 to the other.
        haunter.m_6034_(40095.5D, 64.0D, 0.5D);
        haunter.m_20256_(Vec3.f_82478_);
        for (ServerPlayer target : List.of(player, south)) {
            target.m_20242_(true);
            target.m_20256_(Vec3.f_82478_);
            target.m_6034_(40095.5D, 69.0D, target == player ? 12.5D : -20.5D);
        }
        haunter.m_6710_(player);
        boolean slashed = false;
        boolean bubble = false;
        boolean beam = false;
        boolean burst = false;
        // Runs up to 1200 ticks and stops once all four flags are set. Each flag compares health
        // before and after one tick.
        for (int i = 0; i < 1200 && !(slashed && bubble && beam && burst); i++) {
            float before = player.m_21223_();
            float southBefore = south.m_21223_();
            tick(1);
            // A hit counts as inverted when the player lost health, the Haunter is his recorded
            // attacker and he carries Inversion.
            boolean inverted = player.m_21223_() < before && player.m_21188_() == haunter && player.m_21023_(BossBootstrap.INVERSION.get());
            // A beam is such a hit while the south player lost nothing, so only the line toward
            // the player landed.
            beam |= inverted && south.m_21223_() == southBefore;
            // A burst is such a hit while the south player lost exactly 10 and carries Inversion
            // too.
            burst |= inverted && south.m_21223_() == southBefore - 10.0F && south.m_21023_(BossBootstrap.INVERSION.get());
            slashed |= player.m_21188_() == ezkidris && player.m_21223_() < before;
            // A bubble is any Protego bubble owned by Ezkidris within 12 blocks of his box.
            bubble |= !LEVEL.m_6443_(ProtegoBubbleEntity.class, ezkidris.m_20191_().m_82400_(12.0D), b -> b.isOwnedBy(ezkidris.m_20148_())).isEmpty();
        }
        assertTrue(slashed && bubble, "Ezkidris cut the player and raised his own Protego");
        assertTrue(beam && burst, "the Haunter's beam and burst hit the player");

        // Moved to x 40600, out of reach, the player has no bars after one tick.
        player.m_6034_(40600.5D, 69.0D, 12.5D);
        tick(1);
        assertEquals("", bars(player));
        near(Entity.class, 40100).forEach(Entity::m_146870_);
        List.of(player, far, south).forEach(Entity::m_146870_);
    }

    @Test
    void theHaunterLeavesAnInversioScrollAndEzkidrisHisJournalWithEssence() {
        ServerPlayer player = altar(40200);
        List<LivingEntity> pair = summon(player, 40200);
        DamageSource spell = BossBootstrap.INVERSIO.get().getDamageSource(player);
        // Each boss takes 1000 Inversio damage from the player, the Haunter first.
        pair.get(1).m_6469_(spell, 1000.0F);
        pair.get(0).m_6469_(spell, 1000.0F);
        List<ItemStack> drops = near(ItemEntity.class, 40200).stream().map(ItemEntity::m_32055_).toList();
        // The drops are expected in this order: one scroll, four essence stacks, then the journal.
        // The essence counts must sum to 184.
        assertEquals(List.of(ItemRegistry.SCROLL.get(), ItemRegistry.ARCANE_ESSENCE.get(), ItemRegistry.ARCANE_ESSENCE.get(),
                ItemRegistry.ARCANE_ESSENCE.get(), ItemRegistry.ARCANE_ESSENCE.get(), BossBootstrap.EZKIDRIS_JOURNAL.get()),
                drops.stream().map(ItemStack::m_41720_).toList());
        assertEquals(184, drops.stream().filter(stack -> stack.m_150930_(ItemRegistry.ARCANE_ESSENCE.get())).mapToInt(ItemStack::m_41613_).sum());
        // The scroll holds Inversio at level 1.
        SpellSlot inversio = ISpellContainer.get(drops.get(0)).getActiveSpells().get(0);
        assertEquals(List.of(BossBootstrap.INVERSIO.get(), 1), List.of(inversio.getSpell(), inversio.getLevel()));
        near(Entity.class, 40200).forEach(Entity::m_146870_);
    }

    @Test
    void inversioCastFromAScrollHitsTheMobOnItsBeamByItsLevel() {
        floor(40300, 8, Blocks.f_50069_);
        ServerPlayer player = playerAt(40300.5D, 0.5D);
        Zombie zombie = EntityType.f_20501_.m_20615_(LEVEL);
        // The zombie stands at z 6.5, 6 blocks from the player along the cast's line.
        zombie.m_6034_(40300.5D, 64.0D, 6.5D);
        // Held on the beam, so no stroll takes it off before the cast ends.
        withoutAi(zombie);
        LEVEL.m_7967_(zombie);
        ItemStack scroll = new ItemStack(ItemRegistry.SCROLL.get());
        // The scroll is built with Inversio at level 2.
        ISpellContainer.createScrollContainer(BossBootstrap.INVERSIO.get(), 2, scroll);
        SpellSlot slot = ISpellContainer.get(scroll).getActiveSpells().get(0);
        assertTrue(slot.getSpell().attemptInitiateCast(scroll, slot.getLevel(), LEVEL, player, CastSource.SCROLL, true, "mainhand"));
        // For 14 ticks nothing lands. The 15th tick brings the hit.
        tick(14);
        assertEquals(20.0F, zombie.m_21223_());
        tick(1);
        // Level 2: 4 + 2 * 2 damage, inverted for 20 * (1 + 2 * 2) ticks, this one's included.
        assertEquals(12.0F, zombie.m_21223_());
        // Inversion lasts 20 * (1 + 2 * 2) = 100 ticks counting the hit tick. It is still there
        // after 98 more ticks and gone on the next.
        tick(98);
        assertTrue(zombie.m_21023_(BossBootstrap.INVERSION.get()));
        tick(1);
        assertFalse(zombie.m_21023_(BossBootstrap.INVERSION.get()));
        List.of(player, zombie).forEach(Entity::m_146870_);
    }

    @Test
    void ezkidrisJournalHoldsBloodSlashInSevenSlotsGivesManaWhileHeldAndShowsItsAffinity() {
        floor(40400, 2, Blocks.f_50069_);
        ServerPlayer player = playerAt(40400.5D, 0.5D);
        ItemStack journal = new ItemStack(BossBootstrap.EZKIDRIS_JOURNAL.get());
        // The tooltip gives the name, then two lines left as their raw keys, then the spell name.
        assertEquals(List.of("Ezkidris' Journal", "tooltip.irons_spellbooks.spellbook_spell_count", "tooltip.irons_spellbooks.enhance_spell_level", "Sectumsempra"),
                journal.m_41651_(player, null).stream().map(Component::getString).toList());
        ISpellContainer spells = ISpellContainer.get(journal);
        SpellSlot slot = spells.getActiveSpells().get(0);
        // Seven slots with one filled, holding Blood Slash at level 5, and the affinity map gives
        // blood_slash 3.
        assertEquals(List.of(7, 1, SpellRegistry.BLOOD_SLASH_SPELL.get(), 5), List.of(spells.getMaxSpellCount(), spells.getActiveSpells().size(), slot.getSpell(), slot.getLevel()));
        assertEquals(Map.of("irons_spellbooks:blood_slash", 3), AffinityData.getAffinityData(journal).affinityData());
        // Held in the main hand for one tick, the journal brings max mana to 400.
        player.m_21008_(InteractionHand.MAIN_HAND, journal);
        tick(1);
        assertEquals(400.0D, player.m_21133_(AttributeRegistry.MAX_MANA.get()));
        player.m_146870_();
    }
}
