/*
 * Tests the energy drink through drink, which fills the main hand, starts using it and runs 32
 * server ticks. The tests check the effects given, what stays in hand, where the empty can goes,
 * creative mode and the tooltip's first line.
 */
package com.dorvanex.protego;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvanex.protego.registry.DORVANEXItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.StandInHost;

import org.junit.jupiter.api.Test;

class MonsterEnergyTest {
    private final MinecraftServer server = StandInHost.server();

    /**
     * Uses a freshly placed player each time, so inventories never carry over.
     */
    private ServerPlayer drink(int count) {
        return drink(server.placeNewPlayer(), count);
    }

    private ServerPlayer drink(ServerPlayer player, int count) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(DORVANEXItems.MONSTER_ENERGY.get(), count));
        player.useItem(InteractionHand.MAIN_HAND);
        // The use must finish within these 32 ticks or every check that follows fails.
        for (int i = 0; i < 32; i++) {
            server.tick();
        }
        return player;
    }

    @Test
    void finishingTheLastDrinkGivesBothEffectsAndLeavesAnEmptyCanInHand() {
        ServerPlayer player = drink(1);
        // The first effect must be at amplifier 1; the second only needs to be present.
        assertEquals(1, player.m_21124_(MobEffects.f_19596_).m_19564_());
        assertNotNull(player.m_21124_(MobEffects.f_19598_));
        assertSame(DORVANEXItems.EMPTY_MONSTER_CAN.get(), player.m_21205_().m_41720_());
        player.m_146870_();
    }

    @Test
    void aStackNotUsedUpStaysInHandAndTheCanGoesToTheInventory() {
        ServerPlayer player = drink(2);
        // Drinking one of two leaves 1 in hand, so the can has to go into the inventory instead.
        assertEquals(1, player.m_21205_().m_41613_());
        assertTrue(player.m_150109_().f_35974_.stream().anyMatch(stack -> stack.m_150930_(DORVANEXItems.EMPTY_MONSTER_CAN.get())));
        player.m_146870_();
    }

    @Test
    void creativePlayersKeepTheDrinkAndGetNoCan() {
        ServerPlayer player = server.placeNewPlayer();
        // Creative mode is switched on before drinking.
        player.m_150110_().f_35937_ = true;
        drink(player, 1);
        assertSame(DORVANEXItems.MONSTER_ENERGY.get(), player.m_21205_().m_41720_());
        assertTrue(player.m_150109_().f_35974_.stream().noneMatch(stack -> stack.m_150930_(DORVANEXItems.EMPTY_MONSTER_CAN.get())));
        player.m_146870_();
    }

    @Test
    void theTooltipLeadsWithTheDrinksOwnLine() {
        List<Component> tooltip = new ArrayList<>();
        // Both null arguments must be tolerated by the tooltip method.
        DORVANEXItems.MONSTER_ENERGY.get().m_7373_(new ItemStack(DORVANEXItems.MONSTER_ENERGY.get()), null, tooltip, null);
        assertEquals("Energy in a can", tooltip.get(0).getString());
    }
}
