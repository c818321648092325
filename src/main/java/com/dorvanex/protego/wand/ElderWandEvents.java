/*
 * Enforces the wand's single-owner rule through three game events. Crafting binds the first
 * crafter as master, and empties any later copy made by anyone else. Spell casting is cancelled
 * when the holder is not the master, which is checked against the saved record on the server and
 * against the stack's tag on the client. A master killed by another player passes mastery to the
 * killer, and then both players' stacks are retagged.
 */
package com.dorvanex.protego.wand;

import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dorvanex")
public final class ElderWandEvents {
    private ElderWandEvents() {
    }

    @SubscribeEvent
    public static void onCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ItemStack crafted = event.getCrafting();
        if (crafted.m_41720_() != WandBootstrap.ELDER_WAND) {
            return;
        }
        ElderWandData data = ElderWandData.get(player.m_284548_());
        if (!data.isCrafted()) {
            data.bindFirstMaster(player);
            ElderWandItem.syncAllegianceTag(crafted, data);
            player.m_5661_(Component.m_237115_("message.dorvanex.elder_wand_bound"), false);
        } else if (!data.isMaster(player)) {
            // A second wand crafted by a non-master is reduced to zero items rather than blocked,
            // so the crafting result vanishes; when the master crafts again, only the tag is
            // refreshed.
            crafted.m_41764_(0);
        } else {
            ElderWandItem.syncAllegianceTag(crafted, data);
        }
    }

    @SubscribeEvent
    public static void onSpellPreCast(SpellPreCastEvent event) {
        Player player = event.getEntity();
        ItemStack held = elderWandInHands(player);
        if (held.m_41619_()) {
            return;
        }

        boolean allowed;
        if (player instanceof ServerPlayer serverPlayer) {
            allowed = ElderWandData.get(serverPlayer.m_284548_()).isMaster(serverPlayer);
        } else {
            // The client cannot read the server's saved data, so it relies on the tag that
            // syncAllegianceTag copied onto the stack.
            allowed = ElderWandItem.clientTagAllows(held, player);
        }
        if (!allowed) {
            event.setCanceled(true);
            // Only the server side sends the rejection, as an action-bar message, so the player
            // sees it once.
            if (!player.m_9236_().f_46443_) {
                player.m_5661_(Component.m_237115_("message.dorvanex.elder_wand_rejects"), true);
            }
        }
    }

    @SubscribeEvent
    public static void onOwnerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer victim)) {
            return;
        }
        ElderWandData data = ElderWandData.get(victim.m_284548_());
        if (!data.isMaster(victim)) {
            return;
        }
        // Deaths with no player killer, and self-inflicted deaths, leave mastery where it is.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer killer) || killer == victim) {
            return;
        }

        data.transferTo(killer);
        // Both inventories are retagged at once, so tooltips and client-side cast checks show the
        // new master without waiting for the next inventory tick.
        syncInventory(victim, data);
        syncInventory(killer, data);

        killer.m_5661_(Component.m_237115_("message.dorvanex.elder_wand_won"), false);
        victim.m_5661_(Component.m_237110_("message.dorvanex.elder_wand_lost", killer.m_36316_().getName()), false);
    }

    /**
     * The main hand is checked before the off hand, so a wand in both hands resolves to the
     * main-hand stack; holding no wand yields the empty stack.
     */
    private static ItemStack elderWandInHands(Player player) {
        if (player.m_21205_().m_41720_() == WandBootstrap.ELDER_WAND) {
            return player.m_21205_();
        }
        if (player.m_21206_().m_41720_() == WandBootstrap.ELDER_WAND) {
            return player.m_21206_();
        }
        return ItemStack.f_41583_;
    }

    private static void syncInventory(ServerPlayer player,
            ElderWandData data) {
        final var inv = player.m_150109_();
        // Covers the main, armor and off-hand lists; syncAllegianceTag skips each stack that is
        // not an Elder Wand.
        inv.f_35974_.forEach(stack -> ElderWandItem.syncAllegianceTag(stack, data));
        inv.f_35975_.forEach(stack -> ElderWandItem.syncAllegianceTag(stack, data));
        inv.f_35976_.forEach(stack -> ElderWandItem.syncAllegianceTag(stack, data));
    }
}
