// Stand-in for Iron's SpellContainer: spells with their levels, saved into an item's tag.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class SpellContainer implements ISpellContainer {
    public static final String SPELL_SLOT_CONTAINER = "ISB_Spells";
    private final int maxSpells;
    private final Map<AbstractSpell, Integer> spells = new LinkedHashMap<>();

    public SpellContainer(int maxSpells) {
        this.maxSpells = maxSpells;
    }

    public boolean addSpell(AbstractSpell spell, int level) {
        if (spells.size() >= maxSpells) {
            return false;
        }
        spells.put(spell, level);
        return true;
    }

    public void save(ItemStack stack) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("maxSpells", maxSpells);
        CompoundTag data = new CompoundTag();
        spells.forEach((spell, level) -> data.m_128405_(spell.getSpellId(), level));
        tag.m_128365_("data", data);
        stack.m_41784_().m_128365_(SPELL_SLOT_CONTAINER, tag);
    }
}
