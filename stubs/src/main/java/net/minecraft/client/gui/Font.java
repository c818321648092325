// Stand-in for Minecraft's Font: every character advances 6 pixels; text wraps at spaces.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /**
     * Each character counts 6 pixels here; Minecraft sums each glyph's own advance.
     */
    public int m_92895_(String text) {
        return text.length() * 6;
    }

    public List<FormattedCharSequence> m_92923_(MutableComponent text, int maxWidth) {
        Style style = text.m_7383_();
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            String longer = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && m_92895_(longer) > maxWidth) {
                lines.add(FormattedCharSequence.m_13714_(line, style));
                longer = word;
            }
            line = longer;
        }
        lines.add(FormattedCharSequence.m_13714_(line, style));
        return lines;
    }
}
