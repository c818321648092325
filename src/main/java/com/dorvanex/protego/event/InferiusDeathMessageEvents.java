/*
 * Sends the summoner of an InferiusEntity a chat message when that entity dies or leaves a level.
 * On death, the message comes from the inferius's m_21231_ tracker and is sent only when a
 * GameRules check passes. When the entity leaves a level with the DISCARDED removal reason, a
 * translatable "returned" message is sent instead. Both handlers read getSummoner, and only a
 * ServerPlayer summoner is messaged.
 */
package com.dorvanex.protego.event;

import com.dorvanex.protego.entity.InferiusEntity;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dorvanex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InferiusDeathMessageEvents {
    private InferiusDeathMessageEvents() {
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // Stops when the level's f_46443_ flag is set or the dying entity is not an
        // InferiusEntity; the pattern variable inferius is bound only past this check.
        if (entity.m_9236_().f_46443_ || !(entity instanceof InferiusEntity inferius)) {
            return;
        }
        LivingEntity summoner = inferius.getSummoner();
        // Needs both a ServerPlayer summoner and a true result from the level's GameRules lookup;
        // a null or non-player summoner gets nothing.
        if (summoner instanceof ServerPlayer player && entity.m_9236_().m_46469_().m_46207_(GameRules.f_46142_)) {
            player.m_213846_(inferius.m_21231_().m_19293_());
        }
    }

    @SubscribeEvent
    public static void onLeaveLevel(EntityLeaveLevelEvent event) {
        if (event.getLevel().m_5776_() || !(event.getEntity() instanceof InferiusEntity inferius)) {
            return;
        }
        // Only the DISCARDED reason produces the returned message; any other removal reason
        // returns here, leaving deaths to onLivingDeath.
        if (inferius.m_146911_() != Entity.RemovalReason.DISCARDED) {
            return;
        }
        LivingEntity summoner = inferius.getSummoner();
        if (summoner instanceof ServerPlayer player) {
            player.m_213846_(Component.m_237115_("message.dorvanex.inferius_returned"));
        }
    }
}
