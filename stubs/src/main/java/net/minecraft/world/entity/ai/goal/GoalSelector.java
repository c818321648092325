// Stand-in for Minecraft's GoalSelector: runs goals by priority, a goal taking its flags from lower-priority ones.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Minecraft's selector can also disable flags and remove goals, while this one only adds and ticks
 * them.
 */
public class GoalSelector {
    private static final class WrappedGoal {
        final int priority;
        final Goal goal;
        boolean running;

        WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> locks = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(g -> g.priority));
    }

    public void m_25373_() {
        for (WrappedGoal wrapped : goals) {
            if (wrapped.running && !wrapped.goal.m_8045_()) {
                stop(wrapped);
            }
        }
        for (WrappedGoal wrapped : goals) {
            if (!wrapped.running && wrapped.goal.m_7684_().stream().allMatch(flag -> canTake(flag, wrapped)) && wrapped.goal.m_8036_()) {
                for (Goal.Flag flag : wrapped.goal.m_7684_()) {
                    WrappedGoal holder = locks.get(flag);
                    if (holder != null) {
                        stop(holder);
                    }
                    locks.put(flag, wrapped);
                }
                wrapped.running = true;
                wrapped.goal.m_8056_();
            }
        }
        for (WrappedGoal wrapped : goals) {
            if (wrapped.running) {
                wrapped.goal.m_8037_();
            }
        }
    }

    private boolean canTake(Goal.Flag flag, WrappedGoal wrapped) {
        WrappedGoal holder = locks.get(flag);
        return holder == null || holder.goal.m_6767_() && wrapped.priority < holder.priority;
    }

    private void stop(WrappedGoal wrapped) {
        wrapped.running = false;
        locks.values().removeIf(holder -> holder == wrapped);
        wrapped.goal.m_8041_();
    }
}
