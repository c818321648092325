// Stand-in for Minecraft's AttributeInstance: one entity's value of an attribute, its base with the modifiers on it.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public void m_22100_(double value) {
        this.baseValue = value;
    }

    // The additions to the base, then the base's multiples, then each total multiple in turn.
    public double m_22135_() {
        double base = baseValue;
        for (AttributeModifier modifier : modifiers.values()) {
            base += modifier.m_22217_() == AttributeModifier.Operation.ADDITION ? modifier.m_22218_() : 0.0D;
        }
        double value = base;
        for (AttributeModifier modifier : modifiers.values()) {
            value += modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE ? base * modifier.m_22218_() : 0.0D;
        }
        for (AttributeModifier modifier : modifiers.values()) {
            value *= modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL ? 1.0D + modifier.m_22218_() : 1.0D;
        }
        return value;
    }

    public void m_22118_(AttributeModifier modifier) {
        modifiers.put(modifier.m_22209_(), modifier);
    }

    public void m_22130_(AttributeModifier modifier) {
        modifiers.remove(modifier.m_22209_());
    }
}
