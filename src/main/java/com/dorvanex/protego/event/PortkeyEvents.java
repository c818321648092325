/*
 * Turns an item into a Portkey that stores the caster's dimension, position and facing in a
 * "dorvanex_portkey" sub-tag, and lets a player right-click it to travel back to that spot.
 * makePortkey writes the tag on a single-item stack and prefixes its name. usePortkey cancels
 * normal use of any stack carrying the tag; on the server it checks a per-stack cooldown, resolves
 * the stored dimension, plays effects at both ends and moves the player. portkeyTooltip reads the
 * same tag for display, and isPortkey tests for the same sub-tag.
 */
package com.dorvanex.protego.event;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class PortkeyEvents {
    private static final String ROOT = "dorvanex_portkey";
    private static final String DIMENSION = "dimension";
    private static final String X = "x";
    private static final String Y = "y";
    private static final String Z = "z";
    private static final String YAW = "yaw";
    private static final String PITCH = "pitch";
    private static final String LAST_USE = "last_use";
    /**
     * Cooldown in game ticks; at 20 ticks per second this matches the 10s shown in the tooltip.
     */
    private static final long COOLDOWN_TICKS = 200L;

    private PortkeyEvents() {
    }

    public static ItemStack makePortkey(ItemStack original, LivingEntity caster) {
        // Works on the m_41777_ result trimmed to a count of 1, so each Portkey holds one
        // destination.
        ItemStack stack = original.m_41777_();
        stack.m_41764_(1);
        CompoundTag tag = stack.m_41698_(ROOT);
        // The dimension id is stored as text so usePortkey can parse it back into a
        // ResourceLocation.
        tag.m_128359_(DIMENSION, caster.m_9236_().m_46472_().m_135782_().toString());
        tag.m_128347_(X, caster.m_20185_());
        tag.m_128347_(Y, caster.m_20186_());
        tag.m_128347_(Z, caster.m_20189_());
        tag.m_128350_(YAW, caster.m_146908_());
        tag.m_128350_(PITCH, caster.m_146909_());
        // Far in the past so a fresh Portkey is usable right away.
        tag.m_128356_(LAST_USE, -2305843009213693952L);

        // The previous display name is kept after a gold "Portkey: " prefix.
        Component oldName = original.m_41786_().m_6881_();
        stack.m_41714_(Component.m_237113_("Portkey: ").m_130940_(ChatFormatting.GOLD).m_7220_(oldName));
        return stack;
    }

    public static boolean isPortkey(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41737_(ROOT) != null;
    }

    @SubscribeEvent
    public static void usePortkey(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack stack = player.m_21120_(event.getHand());
        CompoundTag tag = stack.m_41737_(ROOT);
        if (tag == null) {
            return;
        }

        // Cancelling before the side check stops the item's own use on both sides once it carries
        // the tag, even when a later check fails.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // now comes from the server's m_129783_ level, the same clock whichever dimension the
        // player is in.
        long now = serverPlayer.f_8924_.m_129783_().m_46467_();
        long lastUse = tag.m_128454_(LAST_USE);
        if (now - lastUse < COOLDOWN_TICKS) {
            // Remaining time is rounded up to whole seconds, with a minimum of 1: after 45 ticks,
            // (200 - 45 + 19) / 20 = 8 in integer division, so the message shows 8s.
            long seconds = Math.max(1L, (COOLDOWN_TICKS - (now - lastUse) + 19L) / 20L);
            serverPlayer.m_5661_(Component.m_237113_("The Portkey is still recharging (" + seconds + "s).")
                    .m_130940_(ChatFormatting.GRAY), true);
            return;
        }

        // When parsing gives null, use ends with a message and LAST_USE is not updated, so a
        // failed attempt costs no cooldown.
        ResourceLocation dimensionId = ResourceLocation.m_135820_(tag.m_128461_(DIMENSION));
        if (dimensionId == null) {
            serverPlayer.m_5661_(Component.m_237113_("This Portkey has lost its destination."), true);
            return;
        }

        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, dimensionId);
        // A null lookup is reported to the player, and again the cooldown stays unspent.
        ServerLevel destination = serverPlayer.f_8924_.m_129880_(key);
        if (destination == null) {
            serverPlayer.m_5661_(Component.m_237113_("This Portkey cannot reach its destination."), true);
            return;
        }

        ServerLevel origin = serverPlayer.m_284548_();
        origin.m_8767_(ParticleTypes.f_123760_, serverPlayer.m_20185_(), serverPlayer.m_20186_() + 1.0D, serverPlayer.m_20189_(), 70, 0.45D, 0.75D, 0.45D, 0.25D);
        origin.m_5594_(null, serverPlayer.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 0.9F);

        // The use time is stamped only after both destination checks pass, and before the move.
        tag.m_128356_(LAST_USE, now);
        serverPlayer.m_8999_(destination,
                tag.m_128459_(X),
                tag.m_128459_(Y),
                tag.m_128459_(Z),
                tag.m_128457_(YAW),
                tag.m_128457_(PITCH));
        serverPlayer.f_19789_ = 0.0F;

        // Position is read again after m_8999_, so these effects play at the arrival point in the
        // destination level.
        destination.m_8767_(ParticleTypes.f_123760_, serverPlayer.m_20185_(), serverPlayer.m_20186_() + 1.0D, serverPlayer.m_20189_(), 90, 0.55D, 0.85D, 0.55D, 0.32D);
        destination.m_5594_(null, serverPlayer.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 1.15F);
    }

    @SubscribeEvent
    public static void portkeyTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        CompoundTag tag = stack.m_41737_(ROOT);
        if (tag == null) {
            return;
        }

        String dimension = tag.m_128461_(DIMENSION);
        // Coordinates are floored, not truncated, so -0.5 shows as -1 rather than 0.
        int x = (int) Math.floor(tag.m_128459_(X));
        int y = (int) Math.floor(tag.m_128459_(Y));
        int z = (int) Math.floor(tag.m_128459_(Z));
        event.getToolTip().add(Component.m_237113_("Portkey").m_130940_(ChatFormatting.GOLD));
        event.getToolTip().add(Component.m_237113_("Destination: " + x + ", " + y + ", " + z).m_130940_(ChatFormatting.GRAY));
        event.getToolTip().add(Component.m_237113_(dimension).m_130940_(ChatFormatting.DARK_GRAY));
        // Fixed text that is not derived from COOLDOWN_TICKS, so it must change with that
        // constant.
        event.getToolTip().add(Component.m_237113_("Right-click to travel • 10s recharge").m_130940_(ChatFormatting.DARK_AQUA));
    }
}
