/*
 * Grants players a saved flag that lets them see Thestrals. When a server player dies, the dead
 * player and every other player in the same level within 32 blocks get the flag, and each unlock
 * also pushes the state to the client through ThestralNetwork.sync. The flag lives inside the
 * player's persisted sub-tag. onClone carries it to the new player object, and onLogin resends it
 * so the client matches after reconnecting.
 */
package com.dorvanex.protego.thestral;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dorvanex")
public final class ThestralSightEvents {

    private static final String KEY = "DORVANEXThestralSight";
    /**
     * Kept squared so it can be compared with a squared distance without a square root; only
     * distances strictly greater are skipped, so a witness exactly 32 blocks away still unlocks.
     */
    public static final double WITNESS_RADIUS_SQ = 32.0 * 32.0;

    private ThestralSightEvents() {}

    /**
     * Creates and attaches an empty nested tag when it is missing, so the tag returned is the one
     * stored under Player.PERSISTED_NBT_TAG and writes to it are kept.
     */
    private static CompoundTag persisted(Player player) {
        CompoundTag root = player.getPersistentData();
        if (!root.m_128441_(Player.PERSISTED_NBT_TAG)) {
            root.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
        }
        return root.m_128469_(Player.PERSISTED_NBT_TAG);
    }

    public static boolean canSeeThestrals(Player player) {
        return player != null && persisted(player).m_128471_(KEY);
    }

    private static void unlock(ServerPlayer player) {
        CompoundTag data = persisted(player);
        if (!data.m_128471_(KEY)) {
            data.m_128379_(KEY, true);
            player.m_5661_(Component.m_237113_("You can now see Thestrals."), false);
        }
        // Runs even when the flag was already set, so every nearby death resends true to that
        // client.
        ThestralNetwork.sync(player, true);
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer dead)) {
            return;
        }
        if (!(dead.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        unlock(dead);

        for (ServerPlayer witness : level.m_6907_()) {
            // The dead player was unlocked just above, so skipping them here avoids a second sync.
            if (witness == dead) continue;
            if (witness.m_20280_(dead) > WITNESS_RADIUS_SQ) continue;
            unlock(witness);
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Only a true flag is copied; a false original leaves the new player's data untouched.
        if (persisted(event.getOriginal()).m_128471_(KEY)) {
            persisted(event.getEntity()).m_128379_(KEY, true);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ThestralNetwork.sync(player, canSeeThestrals(player));
        }
    }
}
