package com.dorvanex.protego;

import net.minecraft.world.level.GameRules;
import net.minecraftforge.fml.loading.StandInHost;
import net.minecraftforge.fml.loading.StandInLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Boots the stand-in host once per JVM, before JUnit loads any test class, so the mixins apply
 * before their targets load. Mobs spawn naturally only in the tests of natural spawning, so that no
 * stray mob walks into another test, and the host's own player, whom the client tests watch through,
 * is invulnerable: the tests hurt players of their own.
 */
public class StandInSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        StandInLoader.boot();
        StandInHost.server().m_129900_().set(GameRules.f_46134_, false);
        StandInHost.player().m_150110_().f_35934_ = true;
    }
}
