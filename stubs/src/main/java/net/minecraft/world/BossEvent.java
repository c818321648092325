// Stand-in for Minecraft's BossEvent: a boss bar's progress, colour and style.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    protected final Component f_146635_;
    protected final BossBarColor f_18842_;
    protected final BossBarOverlay f_18843_;
    protected float f_146638_ = 1.0F;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.f_146635_ = name;
        this.f_18842_ = color;
        this.f_18843_ = overlay;
    }

    public Component m_18861_() {
        return f_146635_;
    }

    public float m_142717_() {
        return f_146638_;
    }

    public void m_142711_(float progress) {
        this.f_146638_ = progress;
    }

    /**
     * Minecraft has more colours and notched overlays; this stub holds only these three.
     */
    public enum BossBarColor {
        PURPLE, YELLOW
    }

    public enum BossBarOverlay {
        PROGRESS
    }
}
