/*
 * Checks the wands: the stat each core wand raises, the Elder Wand's one-time craft, its master
 * rule and how mastery passes on, its saved world data, and the wands' place in the mod's creative
 * tab. Tests share TestWorld's LEVEL, lay a floor at their own x with floor, then place players
 * and tick through TestWorld.
 */
package com.dorvanex.protego;

import static com.dorvanex.protego.TestWorld.LEVEL;
import static com.dorvanex.protego.TestWorld.floor;
import static com.dorvanex.protego.TestWorld.playerAt;
import static com.dorvanex.protego.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvanex.protego.thestral.ThestralBootstrap;
import com.dorvanex.protego.wand.ElderWandData;
import com.dorvanex.protego.wand.ElderWandItem;
import com.dorvanex.protego.wand.WandBootstrap;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

// The wands keep to x 40800 and 40900.
class WandTest {
    /**
     * Casts from a scroll with an empty stack, so a wand counts only by being held.
     */
    private static boolean cast(ServerPlayer player) {
        return SpellRegistry.SHADOW_SLASH.get().attemptInitiateCast(ItemStack.f_41583_, 1, LEVEL, player, CastSource.SCROLL, true, "mainhand");
    }

    /**
     * Joins all of a player's messages, oldest first, into one string such as [first, second].
     */
    private static String said(ServerPlayer player) {
        return player.messages.stream().map(Component::getString).toList().toString();
    }

    @Test
    void eachCoreWandRaisesItsOwnStatAsTheCastFlowReadsItAndTheElderWandAllThreeWithMoreMana() {
        floor(40800, 8, Blocks.f_50069_);
        AbstractSpell slash = SpellRegistry.SHADOW_SLASH.get();
        List<ServerPlayer> players = new ArrayList<>();
        for (Item wand : List.of(Items.f_41852_, WandBootstrap.PHOENIX_FEATHER_WAND, WandBootstrap.DRAGON_HEARTSTRING_WAND,
                WandBootstrap.UNICORN_TAIL_HAIR_WAND, WandBootstrap.ELDER_WAND)) {
            // Players stand 2 blocks apart from x 40796.5 in list order; the first holds
            // Items.f_41852_ as the baseline and the fifth holds the Elder Wand.
            ServerPlayer player = playerAt(40796.5D + 2 * players.size(), 0.5D);
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(wand));
            players.add(player);
        }
        // One tick lets the held wands' attributes apply before mana is zeroed, as the unequip
        // check further down shows.
        tick(1);
        List<ServerPlayer> casters = players.subList(0, 4);
        players.forEach(player -> MagicData.getPlayerMagicData(player).setMana(0.0F));
        assertTrue(casters.stream().allMatch(WandTest::cast));
        tick(90);
        // Only the fourth caster, the Unicorn Tail Hair holder, is off cooldown after 90 ticks.
        assertEquals(List.of(true, true, true, false), casters.stream().map(p -> MagicData.getPlayerMagicData(p).isOnCooldown(slash)).toList());
        tick(30);
        // Each second a hundredth of max mana times mana regen; slash power 5 at level 1.
        assertEquals(List.of(6.0F, 9.0F, 6.0F, 6.0F, 36.0F), players.stream().map(p -> MagicData.getPlayerMagicData(p).getMana()).toList());
        // Dragon Heartstring and the Elder Wand raise the power of 5 by a quarter, to 6.25.
        assertEquals(List.of(5.0F, 5.0F, 6.25F, 5.0F, 6.25F), players.stream().map(p -> slash.getSpellPower(1, p)).toList());
        ServerPlayer elder = players.get(4);
        assertEquals(List.of(400.0D, 1.25D), List.of(elder.m_21133_(AttributeRegistry.MAX_MANA.get()), elder.m_21133_(AttributeRegistry.COOLDOWN_REDUCTION.get())));
        // Emptying the Elder Wand holder's hand drops max mana back to 100 after one tick.
        elder.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        tick(1);
        assertEquals(100.0D, elder.m_21133_(AttributeRegistry.MAX_MANA.get()));
        players.forEach(Entity::m_146870_);
    }

    private static TransientCraftingContainer elderWandPattern() {
        TransientCraftingContainer grid = new TransientCraftingContainer(3, 3);
        // Slots fill row by row, so slot 4, the middle, holds the THESTRAL_HEARTSTRING.
        Item[] pattern = {Items.f_42418_, ItemRegistry.DIVINE_SOULSHARD.get(), Items.f_42418_, Items.f_41852_, ThestralBootstrap.THESTRAL_HEARTSTRING,
                Items.f_41852_, Items.f_42418_, Items.f_42686_, Items.f_42418_};
        for (int slot = 0; slot < 9; slot++) {
            grid.m_6836_(slot, new ItemStack(pattern[slot]));
        }
        return grid;
    }

    @Test
    void theElderWandIsMadeOnceServesOnlyItsMasterAndPassesToWhoeverKillsThem() {
        floor(40900, 8, Blocks.f_50069_);
        ServerPlayer crafter = playerAt(40900.5D, 0.5D);
        ServerPlayer rival = playerAt(40902.5D, 0.5D);
        // The first craft gives one Elder Wand in the crafter's inventory, a master message and
        // the crafter's name in the tooltip.
        ItemStack wand = crafter.craft(elderWandPattern());
        assertTrue(wand.m_150930_(WandBootstrap.ELDER_WAND) && crafter.m_150109_().countItem(wand) == 1);
        assertEquals("[The Elder Wand has chosen you as its master.]", said(crafter));
        String master = crafter.m_36316_().getName();
        assertTrue(wand.m_41651_(crafter, null).stream().map(Component::getString).toList().contains("Master: " + master));

        TransientCraftingContainer again = elderWandPattern();
        assertTrue(rival.craft(again).m_41619_());
        // Once the wand is crafted, a second grid yields nothing and keeps its middle item, so no
        // ingredient is used.
        assertFalse(again.m_8020_(4).m_41619_(), "nothing was made, nothing used up");

        crafter.m_21008_(InteractionHand.MAIN_HAND, wand);
        // The rival holds a copy of the same stack, so its cast is refused by the master check
        // alone.
        rival.m_21008_(InteractionHand.MAIN_HAND, wand.m_41777_());
        assertFalse(cast(rival));
        assertEquals("[The Elder Wand does not answer to you.]", said(rival));
        assertTrue(cast(crafter));

        // The crafter is left at 1 health before the rival's m_5706_; per the test name this kill
        // passes the allegiance, which is told to both players and shown on the crafter's own
        // stack.
        crafter.m_21153_(1.0F);
        rival.m_5706_(crafter);
        assertTrue(said(rival).contains("You have won the Elder Wand's allegiance."));
        assertTrue(said(crafter).contains(rival.m_36316_().getName() + " has won the Elder Wand's allegiance from you."));
        assertTrue(wand.m_41651_(crafter, null).stream().map(Component::getString).toList().contains("Master: " + rival.m_36316_().getName()));
        // Any Elder Wand a player carries takes the master's name on the next tick.
        ItemStack spare = new ItemStack(WandBootstrap.ELDER_WAND);
        rival.m_21008_(InteractionHand.OFF_HAND, spare);
        tick(1);
        assertEquals(rival.m_36316_().getName(), spare.m_41783_().m_128461_(ElderWandItem.TAG_MASTER_NAME));
        ElderWandData data = ElderWandData.get(LEVEL);
        // Saving the world data to a tag and loading it back keeps the crafted flag, the master
        // and the master's name.
        ElderWandData loaded = ElderWandData.load(data.m_7176_(new CompoundTag()));
        assertTrue(data.m_77764_() && loaded.isCrafted() && loaded.isMaster(rival) && loaded.getMasterName().equals(rival.m_36316_().getName()));
        List.of(crafter, rival).forEach(Entity::m_146870_);
    }

    @Test
    void theWandsFollowTheMaterialsInTheModsTab() {
        CreativeModeTab tab = ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation("dorvanex", "dorvanex"));
        List<String> held = tab.m_261235_().stream().map(stack -> ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135815_()).toList();
        // indexOf gives -1 when plimpy_eye is missing, so after becomes 0 and the check reads from
        // the tab's start.
        int after = held.indexOf("plimpy_eye") + 1;
        assertEquals(List.of("phoenix_feather_wand", "dragon_heartstring_wand", "unicorn_tail_hair_wand", "elder_wand", "empty_monster_can"),
                held.subList(after, after + 5));
    }
}
