/*
 * Swaps every 1.1 double literal in InferiusEntity's beginRise and m_8119_ methods for 1.9, the
 * same value in each. ModifyConstant matches by value, so any further 1.1 literal in these methods
 * would also be changed.
 */
package com.dorvanex.protego.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(targets = "com.dorvanex.protego.entity.InferiusEntity", remap = false)
public abstract class InferiusRiseMixin {

    @ModifyConstant(method = "beginRise", constant = @Constant(doubleValue = 1.1D), remap = false)
    private double dorvanex$deeperRiseStart(double original) {
        return 1.9D;
    }

    @ModifyConstant(method = "m_8119_", constant = @Constant(doubleValue = 1.1D), remap = false)
    private double dorvanex$deeperRiseTick(double original) {
        return 1.9D;
    }
}
