// Stand-in for Iron's SummonedEntitiesCastData: the entities that one summoning cast brought in.
package io.redspace.ironsspellbooks.capabilities.magic;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public class SummonedEntitiesCastData {
    final List<Entity> summons = new ArrayList<>();

    public void unsummonAll() {
        summons.forEach(SummonManager::unsummon);
    }
}
