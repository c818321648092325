// Stand-in for Iron's CastType: cast at once, after a cast time, or repeatedly while held.
package io.redspace.ironsspellbooks.api.spells;

public enum CastType {
    NONE, INSTANT, LONG, CONTINUOUS
}
