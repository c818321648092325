/*
 * Tests Dementor behaviour in TestWorld's shared level, each test at its own x between 3000 and
 * 3400 and discarding its entities at the end. playerOnStoneAt lays one stone block at y 63 under
 * a player's spot before placing the player there. dementorAt spawns a Dementor at a chosen x and
 * height, on z 0.5 like every player here.
 */
package com.dorvanex.protego;

import static com.dorvanex.protego.TestWorld.playerAt;
import static com.dorvanex.protego.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvanex.protego.damage.DORVANEXDamageTypes;
import com.dorvanex.protego.entity.DementorEntity;
import com.dorvanex.protego.entity.PatronusEntity;
import com.dorvanex.protego.registry.DORVANEXEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

// Each test keeps to its own spot, far from every other living thing a Dementor would hunt.
class DementorTest {
    private final ServerLevel level = TestWorld.LEVEL;

    private ServerPlayer playerOnStoneAt(double x) {
        level.m_7731_(BlockPos.m_274561_(x, 63.0D, 0.5D), Blocks.f_50069_.m_49966_(), 3);
        return playerAt(x, 0.5D);
    }

    private DementorEntity dementorAt(double x, double y) {
        DementorEntity dementor = DORVANEXEntities.DEMENTOR.get().m_20615_(level);
        dementor.m_6034_(x, y, 0.5D);
        level.m_7967_(dementor);
        return dementor;
    }

    @Test
    void itHuntsTheSurvivalPlayerWithItsOwnDamageAndWeakensAllNear() {
        ServerPlayer prey = playerOnStoneAt(3000.5D);
        ServerPlayer creative = playerOnStoneAt(3004.5D);
        // This player has the flag set, stands 2 blocks from the Dementor, and must come out
        // unhurt.
        creative.m_150110_().f_35937_ = true;
        DementorEntity dementor = dementorAt(3006.5D, 65.0D);
        // Waits up to 200 ticks for the first hit on the prey. The hit must take exactly 8 and
        // carry the Dementor's own death message.
        for (int i = 0; i < 200 && prey.m_21223_() == prey.m_21233_(); i++) {
            tick(1);
        }
        assertEquals(prey, dementor.m_5448_());
        assertEquals(prey.m_21233_() - 8.0F, prey.m_21223_());
        assertTrue(prey.m_21231_().m_19293_().getString().endsWith(" had their soul drained by a Dementor"));
        assertEquals(creative.m_21233_(), creative.m_21223_());
        // Ten ticks later both players carry the effect at amplifier 1, the unhurt one included.
        tick(10);
        assertEquals(1, prey.m_21124_(MobEffects.f_19613_).m_19564_());
        assertEquals(1, creative.m_21124_(MobEffects.f_19613_).m_19564_());
        List.of(prey, creative, dementor).forEach(Entity::m_146870_);
    }

    @Test
    void itFleesAPatronusThatShieldsItsOwnerFromTheAura() {
        ServerPlayer guarded = playerOnStoneAt(3100.5D);
        PatronusEntity patronus = DORVANEXEntities.PATRONUS.get().m_20615_(level);
        // The Patronus belongs to the guarded player, one block away. The Dementor starts 9 blocks
        // from the Patronus, and the stranger 16 beyond the Dementor.
        patronus.configureSummon(guarded, 1);
        patronus.m_6034_(3101.5D, 64.0D, 0.5D);
        level.m_7967_(patronus);
        // The Dementor's first aura comes on its tenth tick, as it flies past the stranger.
        ServerPlayer stranger = playerOnStoneAt(3126.5D);
        DementorEntity dementor = dementorAt(3110.5D, 65.0D);
        tick(10);
        assertNull(guarded.m_21124_(MobEffects.f_19613_));
        assertEquals(1, stranger.m_21124_(MobEffects.f_19613_).m_19564_(), "a Patronus shields only its own");
        // After ten ticks the Dementor has no target and is more than 15 blocks from the Patronus.
        assertNull(dementor.m_5448_());
        assertTrue(dementor.m_20280_(patronus) > 15.0D * 15.0D);
        List.of(guarded, patronus, stranger, dementor).forEach(Entity::m_146870_);
    }

    @Test
    void aProwlingDementorThatTakesPreyClosesOnIt() {
        DementorEntity dementor = dementorAt(3300.5D, 70.0D);
        tick(40);
        // Waits until its horizontal speed squared reaches 0.01, so that it has a heading to stand
        // the prey behind.
        while (dementor.m_20184_().m_82542_(1.0D, 0.0D, 1.0D).m_82556_() < 0.01D) {
            tick(1);
        }
        // The prey stands behind it, against the way its prowl path takes it.
        Vec3 behind = dementor.m_20182_().m_82546_(new Vec3(dementor.m_20184_().f_82479_, 0.0D, dementor.m_20184_().f_82481_).m_82541_().m_82490_(8.0D));
        level.m_7731_(BlockPos.m_274561_(behind.f_82479_, 63.0D, behind.f_82481_), Blocks.f_50069_.m_49966_(), 3);
        ServerPlayer prey = playerAt(behind.f_82479_, behind.f_82481_);
        double last = Double.MAX_VALUE;
        for (int i = 0; i < 200 && prey.m_21223_() == prey.m_21233_(); i++) {
            tick(1);
            // The bite's knockback may take the prey off a little: that tick is not counted.
            if (dementor.m_5448_() == prey && prey.m_21223_() == prey.m_21233_()) {
                double distance = dementor.m_20280_(prey);
                assertTrue(distance <= last, "flew off to " + Math.sqrt(distance) + " from " + Math.sqrt(last));
                last = distance;
            }
        }
        assertTrue(prey.m_21223_() < prey.m_21233_());
        List.of(prey, dementor).forEach(Entity::m_146870_);
    }

    @Test
    void itsFlightFromALivePatronusHolds() {
        ServerPlayer guarded = playerOnStoneAt(3400.5D);
        guarded.m_150110_().f_35937_ = true;
        PatronusEntity patronus = DORVANEXEntities.PATRONUS.get().m_20615_(level);
        patronus.configureSummon(guarded, 1);
        patronus.m_6034_(3401.5D, 64.0D, 0.5D);
        level.m_7967_(patronus);
        // The Dementor starts 7 blocks from the Patronus.
        DementorEntity dementor = dementorAt(3408.5D, 65.0D);
        // It must first get beyond 30 blocks within 100 ticks, then stay outside 25 for 300 ticks.
        for (int i = 0; i < 100 && dementor.m_20280_(patronus) <= 30.0D * 30.0D; i++) {
            tick(1);
        }
        assertTrue(dementor.m_20280_(patronus) > 30.0D * 30.0D);
        for (int i = 0; i < 300; i++) {
            tick(1);
            assertTrue(dementor.m_20280_(patronus) > 25.0D * 25.0D, "came back to " + Math.sqrt(dementor.m_20280_(patronus)));
        }
        assertTrue(patronus.m_6084_());
        List.of(guarded, patronus, dementor).forEach(Entity::m_146870_);
    }

    @Test
    void onlyFiendfyreHurtsItAndIdleItProwlsBackToWhereItFirstWas() {
        DementorEntity dementor = dementorAt(3200.5D, 70.0D);
        // A 1000-point generic hit is refused, while a 2-point fiendfyre hit is taken.
        assertFalse(dementor.m_6469_(level.m_269111_().generic(), 1000.0F));
        assertTrue(dementor.m_6469_(DORVANEXDamageTypes.fiendfyre(level, dementor), 2.0F));
        tick(1);
        // Moved 50 blocks from its spawn, it must be back within 38 after 120 ticks, so it closes
        // at least 12.
        dementor.m_6034_(3250.5D, 70.0D, 0.5D);
        tick(120);
        assertTrue(dementor.m_20238_(new Vec3(3200.5D, 70.0D, 0.5D)) < 38.0D * 38.0D);
        dementor.m_146870_();
    }
}
