/*
 * Harmful effect with colour 0xE0B52A, adding no behaviour beyond the MobEffect base.
 */
package com.dorvanex.protego.boss;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class InversioEffect extends MobEffect {
    public InversioEffect() {
        super(MobEffectCategory.HARMFUL, 0xE0B52A);
    }
}
