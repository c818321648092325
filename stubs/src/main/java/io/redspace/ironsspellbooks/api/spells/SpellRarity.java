// Stand-in for Iron's SpellRarity: the tiers, and the configured weight of each.
package io.redspace.ironsspellbooks.api.spells;

import java.util.List;

public enum SpellRarity {
    COMMON, UNCOMMON, RARE, EPIC, LEGENDARY;

    private static final List<Double> RAW_RARITY_CONFIG = List.of(0.3D, 0.25D, 0.2D, 0.15D, 0.1D);

    public int getValue() {
        return ordinal();
    }

    public static List<Double> getRawRarityConfig() {
        return RAW_RARITY_CONFIG;
    }
}
