// Stand-in for Minecraft's TemptGoal: follows the nearest player holding an item it is drawn to.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Ingredient;

public class TemptGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private final Ingredient items;
    private Player player;

    /**
     * canScare is ignored; in Minecraft it makes the goal quit when the player moves sharply.
     */
    public TemptGoal(PathfinderMob mob, double speedModifier, Ingredient items, boolean canScare) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        player = mob.m_9236_().m_6443_(Player.class, mob.m_20191_().m_82400_(10.0D),
                        p -> p.m_6084_() && (items.test(p.m_21205_()) || items.test(p.m_21206_()))).stream()
                .min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        return player != null;
    }

    @Override
    public void m_8041_() {
        // Minecraft adds a restart cool-down here; not this stub.
        player = null;
        mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        mob.m_21563_().m_24960_(player, 30.0F, 30.0F);
        if (mob.m_20280_(player) < 6.25D) {
            mob.m_21573_().m_26573_();
        } else {
            mob.m_21573_().m_5624_(player, speedModifier);
        }
    }
}
