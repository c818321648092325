// Stand-in for Iron's EldritchResearchScreen: only the tooltip it shows for a hovered spell.
package io.redspace.ironsspellbooks.gui;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class EldritchResearchScreen {
    // The spell's name, then its guide text wrapped to the tooltip's width.
    public static List<FormattedCharSequence> buildTooltip(AbstractSpell spell, Font font) {
        List<FormattedCharSequence> tooltip = new ArrayList<>();
        tooltip.add(spell.getDisplayName(Minecraft.m_91087_().f_91074_).m_7532_());
        tooltip.addAll(font.m_92923_(Component.m_237115_("spell." + spell.getSpellResource().m_135827_() + "." + spell.getSpellResource().m_135815_() + ".guide"), 180));
        return tooltip;
    }
}
