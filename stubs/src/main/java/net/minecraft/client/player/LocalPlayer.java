// Stand-in for Minecraft's LocalPlayer: the client's copy of the player, with its movement input; it has the effects the server's player has.
package net.minecraft.client.player;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final Input f_108618_ = new Input();
    private final Player serverPlayer;

    public LocalPlayer(Player serverPlayer) {
        super(serverPlayer.m_9236_());
        this.serverPlayer = serverPlayer;
    }

    // The server sends a player its own effects; in a single-player game they arrive at once.
    @Override
    public MobEffectInstance m_21124_(MobEffect effect) {
        return serverPlayer.m_21124_(effect);
    }
}
