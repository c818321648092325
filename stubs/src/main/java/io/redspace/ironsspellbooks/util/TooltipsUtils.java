// Stand-in for Iron's TooltipsUtils: finds a tooltip line by its translation key.
package io.redspace.ironsspellbooks.util;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class TooltipsUtils {
    public static int indexOfComponent(List<Component> lines, String key) {
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i) instanceof MutableComponent line && key.equals(line.key())) {
                return i;
            }
        }
        return -1;
    }
}
