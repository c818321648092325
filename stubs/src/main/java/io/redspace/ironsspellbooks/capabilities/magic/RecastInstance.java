// Stand-in for Iron's RecastInstance: one open recast, its casts left (the opening cast is the first) and its time left.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.spells.CastSource;

public class RecastInstance {
    final String spellId;
    int remainingRecasts;
    int ticksToLive;
    private final SummonedEntitiesCastData castData;

    public RecastInstance(String spellId, int spellLevel, int totalRecasts, int ticksToLive, CastSource castSource, SummonedEntitiesCastData castData) {
        this.spellId = spellId;
        this.remainingRecasts = totalRecasts - 1;
        this.ticksToLive = ticksToLive;
        this.castData = castData;
    }

    public SummonedEntitiesCastData getCastData() {
        return castData;
    }
}
