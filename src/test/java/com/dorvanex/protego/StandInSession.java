package com.dorvanex.protego;

import net.minecraftforge.fml.loading.StandInLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Boots the stand-in host once per JVM, before JUnit loads any test class, so the mixins apply
 * before their targets load.
 */
public class StandInSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        StandInLoader.boot();
    }
}
