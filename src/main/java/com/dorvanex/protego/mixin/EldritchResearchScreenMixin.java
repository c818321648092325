/*
 * Replaces the research screen tooltip for any spell that DORVANEXSpellText gives a custom name or
 * guide. Other spells fall through to the spell library's own builder. The new tooltip has a bold
 * title coloured by whether the local player has learned the spell, a wrapped gray guide, a blank
 * spacer line and the library's learned-or-warning line in the same colour.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.DORVANEXSpellText;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.gui.EldritchResearchScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = EldritchResearchScreen.class, remap = false)
public abstract class EldritchResearchScreenMixin {
    @Inject(method = "buildTooltip", at = @At("HEAD"), cancellable = true, remap = false)
    private static void dorvanex$forceDorvanexResearchText(AbstractSpell spell, Font font, CallbackInfoReturnable<List<FormattedCharSequence>> cir) {
        String guide = DORVANEXSpellText.guide(spell);
        String customName = DORVANEXSpellText.name(spell);
        // When both lookups are null, no return value is set, so the original buildTooltip runs.
        if (guide == null && customName == null) {
            return;
        }

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // With no local player, the spell counts as not learned and is shown in red.
        boolean learned = player != null && spell.isLearned(player);
        // When only a guide is set, the title falls back to the spell's own display name.
        String titleText = customName != null ? customName : spell.getDisplayName(null).getString();
        MutableComponent title = Component.m_237113_(titleText).m_130940_(learned ? ChatFormatting.DARK_AQUA : ChatFormatting.RED);
        MutableComponent body = Component.m_237113_(guide != null ? guide : "").m_130940_(ChatFormatting.GRAY);
        List<FormattedCharSequence> tooltip = new ArrayList<>();
        // The title is added as one unwrapped line with the component's style made bold.
        tooltip.add(FormattedCharSequence.m_13714_(title.getString(), title.m_7383_().m_131136_(true)));
        // A null or empty guide adds no body lines; otherwise the gray body is wrapped to width
        // 180.
        if (guide != null && !guide.isEmpty()) {
            tooltip.addAll(font.m_92923_(body, 180));
        }
        // An empty sequence serves as a blank spacer line before the status line.
        tooltip.add(FormattedCharSequence.f_13691_);
        tooltip.add(Component.m_237115_(learned ? "ui.irons_spellbooks.research_already_learned" : "ui.irons_spellbooks.research_warning")
                .m_130940_(learned ? ChatFormatting.DARK_AQUA : ChatFormatting.RED)
                .m_7532_());
        cir.setReturnValue(tooltip);
    }
}
