// Stand-in for Iron's AnimationHolder: names a cast animation (the stand-in draws none).
package io.redspace.ironsspellbooks.api.util;

public class AnimationHolder {
    private final String name;

    public AnimationHolder(String name) {
        this.name = name;
    }
}
