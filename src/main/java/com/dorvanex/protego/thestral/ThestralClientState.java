/*
 * Holds one static flag that reads false until setCanSee first stores a value.
 */
package com.dorvanex.protego.thestral;

public final class ThestralClientState {
    private static boolean canSee;

    private ThestralClientState() {

    }

    public static boolean canSee() {
        return canSee;
    }

    public static void setCanSee(boolean value) {
        canSee = value;
    }
}
