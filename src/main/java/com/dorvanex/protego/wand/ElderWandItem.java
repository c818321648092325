/*
 * Staff item for the Elder Wand that copies the server's master record onto each stack's tag, so
 * the client can read ownership for tooltips and cast checks. The server refreshes the tag on
 * every inventory tick, and also whenever the events call syncAllegianceTag. clientTagAllows and
 * the tooltip only read the tag.
 */
package com.dorvanex.protego.wand;

import io.redspace.ironsspellbooks.item.weapons.StaffItem;
import io.redspace.ironsspellbooks.item.weapons.StaffTier;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class ElderWandItem extends StaffItem {
    public static final String TAG_MASTER_UUID = "DORVANEX_ElderMaster";
    public static final String TAG_MASTER_NAME = "DORVANEX_ElderMasterName";

    public ElderWandItem(Item.Properties properties, StaffTier tier) {
        super(properties, tier);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        super.m_6883_(stack, level, entity, slotId, isSelected);
        // Only the server holds the saved record, so client ticks leave the tag alone.
        if (level instanceof ServerLevel serverLevel) {
            syncAllegianceTag(stack, ElderWandData.get(serverLevel));
        }
    }

    public static void syncAllegianceTag(ItemStack stack, ElderWandData data) {
        if (stack.m_41619_() || stack.m_41720_() != WandBootstrap.ELDER_WAND) {
            return;
        }
        // When no master is recorded, an existing tag is left as it was rather than cleared, and
        // an untagged stack stays untagged.
        if (data.getMasterUuid() != null) {
            stack.m_41784_().m_128362_(TAG_MASTER_UUID, data.getMasterUuid());
            stack.m_41784_().m_128359_(TAG_MASTER_NAME, data.getMasterName());
        }
    }

    public static boolean clientTagAllows(ItemStack stack, Player player) {
        // A stack without the UUID tag, such as one the server has not yet ticked, denies every
        // player.
        if (!stack.m_41782_() || !stack.m_41783_().m_128403_(TAG_MASTER_UUID)) {
            return false;
        }
        return player.m_20148_().equals(stack.m_41783_().m_128342_(TAG_MASTER_UUID));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        if (stack.m_41782_() && stack.m_41783_().m_128441_(TAG_MASTER_NAME)) {
            String master = stack.m_41783_().m_128461_(TAG_MASTER_NAME);
            // A blank name adds no master line; the allegiance line below is added in every case.
            if (!master.isBlank()) {
                tooltip.add(Component.m_237110_("tooltip.dorvanex.elder_wand.master", master).m_130940_(ChatFormatting.DARK_PURPLE));
            }
        }
        tooltip.add(Component.m_237115_("tooltip.dorvanex.elder_wand.allegiance").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
