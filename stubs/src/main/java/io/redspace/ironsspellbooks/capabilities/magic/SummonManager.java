// Stand-in for Iron's SummonManager: which entity summoned which.
package io.redspace.ironsspellbooks.capabilities.magic;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class SummonManager {
    private static final Map<Entity, UUID> OWNERS = new WeakHashMap<>();

    public static void initSummon(Entity owner, Entity summon, int duration, SummonedEntitiesCastData castData) {
        OWNERS.put(summon, owner.m_20148_());
    }

    public static Entity getOwner(Entity summon) {
        UUID owner = OWNERS.get(summon);
        return owner != null && summon.m_9236_() instanceof ServerLevel level ? level.m_8791_(owner) : null;
    }
}
