// Stand-in for Iron's RecastInstance: one spell's window of further casts, the first cast counted among its total.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;

public class RecastInstance {
    final String spellId;
    int remainingRecasts;
    int ticksToLive;

    public RecastInstance(String spellId, int spellLevel, int totalRecasts, int ticksToLive, CastSource castSource, ICastDataSerializable castData) {
        this.spellId = spellId;
        this.remainingRecasts = totalRecasts - 1;
        this.ticksToLive = ticksToLive;
    }
}
