// Stand-in for Minecraft's Style: the formatting of a piece of text.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.ChatFormatting;

public record Style(List<ChatFormatting> formats, boolean bold) {
    public Style m_131136_(Boolean bold) {
        return new Style(formats, bold);
    }
}
