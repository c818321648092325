/*
 * On the client, while the entity has the BossBootstrap.INVERSION effect, each movement input
 * update is mirrored. Two float input values are negated, and the forward/backward and left/right
 * key flags are swapped.
 */
package com.dorvanex.protego.boss;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dorvanex", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InversioClientEvents {
    @SubscribeEvent
    public static void movement(MovementInputUpdateEvent event) {
        // Without the effect, the input passes through unchanged.
        if (!event.getEntity().m_21023_(BossBootstrap.INVERSION.get())) return;

        // Negation flips only the sign, so 0.0 stays 0 and 1.0 becomes -1.0.
        event.getInput().f_108567_ *= -1.0F;
        event.getInput().f_108566_ *= -1.0F;

        // Swap forward/backward and left/right key states
        boolean forward = event.getInput().f_108568_;
        boolean backward = event.getInput().f_108569_;
        boolean left = event.getInput().f_108570_;
        boolean right = event.getInput().f_108571_;
        event.getInput().f_108568_ = backward;
        event.getInput().f_108569_ = forward;
        event.getInput().f_108570_ = right;
        event.getInput().f_108571_ = left;
    }
}
