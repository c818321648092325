// Stand-in for Minecraft's CommandSourceStack: a player running a command, and the replies sent back to them.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public ServerLevel m_81372_() {
        return player.m_284548_();
    }

    public Vec3 m_81371_() {
        return player.m_20182_();
    }

    public void sendSuccess(Component message) {
        player.m_213846_(message);
    }

    public void m_81352_(Component message) {
        player.m_213846_(message);
    }
}
