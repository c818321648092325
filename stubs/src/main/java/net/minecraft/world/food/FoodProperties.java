// Stand-in for Minecraft's FoodProperties, with Forge's supplier-based effects.
package net.minecraft.world.food;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffectInstance;

/**
 * Only nutrition, saturation, always-edible and effects are kept. Minecraft's meat and fast-food
 * flags have no setter here.
 */
public class FoodProperties {
    public record Effect(Supplier<MobEffectInstance> effect, float chance) {
    }

    private final int nutrition;
    private final float saturation;
    private final boolean canAlwaysEat;
    private final List<Effect> effects;

    private FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, List<Effect> effects) {
        this.nutrition = nutrition;
        this.saturation = saturation;
        this.canAlwaysEat = canAlwaysEat;
        this.effects = List.copyOf(effects);
    }

    public int m_38744_() {
        return nutrition;
    }

    public boolean m_38747_() {
        return canAlwaysEat;
    }

    public List<Effect> effects() {
        return effects;
    }

    public static class Builder {
        private int nutrition;
        private float saturation;
        private boolean canAlwaysEat;
        private final List<Effect> effects = new ArrayList<>();

        public Builder m_38760_(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public Builder m_38758_(float saturation) {
            this.saturation = saturation;
            return this;
        }

        public Builder m_38765_() {
            this.canAlwaysEat = true;
            return this;
        }

        public Builder effect(Supplier<MobEffectInstance> effect, float chance) {
            effects.add(new Effect(effect, chance));
            return this;
        }

        public FoodProperties m_38767_() {
            return new FoodProperties(nutrition, saturation, canAlwaysEat, effects);
        }
    }
}
