// Stand-in for Minecraft's FormattedCharSink: takes styled characters one at a time; false stops the feed.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    boolean accept(int index, Style style, int codePoint);
}
