// Stand-in for Iron's SummonManager: which entity summoned which, and for how long.
package io.redspace.ironsspellbooks.capabilities.magic;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class SummonManager {
    private static final Map<Entity, UUID> OWNERS = new WeakHashMap<>();
    private static final Map<Entity, Long> EXPIRIES = new WeakHashMap<>();

    public static void initSummon(Entity owner, Entity summon, int duration, SummonedEntitiesCastData castData) {
        OWNERS.put(summon, owner.m_20148_());
        EXPIRIES.put(summon, summon.m_9236_().m_46467_() + duration);
        castData.summons.add(summon);
    }

    public static Entity getOwner(Entity summon) {
        UUID owner = OWNERS.get(summon);
        return owner != null && summon.m_9236_() instanceof ServerLevel level ? level.m_8791_(owner) : null;
    }

    public static void unsummon(Entity summon) {
        EXPIRIES.remove(summon);
        summon.m_146870_();
    }

    // Each level tick unsummons that level's summons whose time has run out.
    public static void tick(Level level) {
        for (Entity summon : List.copyOf(EXPIRIES.keySet())) {
            if (summon.m_9236_() == level && level.m_46467_() >= EXPIRIES.get(summon)) {
                unsummon(summon);
            }
        }
    }
}
