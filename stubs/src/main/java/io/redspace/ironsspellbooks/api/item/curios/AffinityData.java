// Stand-in for Iron's AffinityData: per-spell level bonuses an item gives, kept in its tag.
package io.redspace.ironsspellbooks.api.item.curios;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public record AffinityData(Map<String, Integer> affinityData) {
    private static final String KEY = "ISB_Affinity";

    public static void setAffinityData(ItemStack stack, AbstractSpell spell, int bonus) {
        stack.m_41698_(KEY).m_128405_(spell.getSpellId(), bonus);
    }

    public static AffinityData getAffinityData(ItemStack stack) {
        Map<String, Integer> data = new LinkedHashMap<>();
        CompoundTag tag = stack.m_41737_(KEY);
        if (tag != null) {
            for (String spell : tag.m_128431_()) {
                data.put(spell, tag.m_128451_(spell));
            }
        }
        return new AffinityData(data);
    }

    public List<Component> getDescriptionComponent() {
        List<Component> lines = new ArrayList<>();
        affinityData.forEach((spell, bonus) -> lines.add(Component.m_237110_("tooltip.irons_spellbooks.enhance_spell_level", bonus, spell)));
        return lines;
    }
}
