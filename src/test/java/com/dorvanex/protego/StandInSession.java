package com.dorvanex.protego;

import net.minecraft.world.level.GameRules;
import net.minecraftforge.fml.loading.StandInHost;
import net.minecraftforge.fml.loading.StandInLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Boots the stand-in host once per JVM, before JUnit loads any test class, so the mixins apply
 * before their targets load. Mobs spawn naturally only in the test of natural spawning, so that no
 * stray mob walks into another test.
 */
public class StandInSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        StandInLoader.boot();
        StandInHost.server().m_129900_().set(GameRules.f_46134_, false);
    }
}
