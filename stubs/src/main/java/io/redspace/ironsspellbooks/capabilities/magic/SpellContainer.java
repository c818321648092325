// Stand-in for Iron's SpellContainer: spell slots with their levels, saved into and read from an item's tag.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainerMutable;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.api.spells.SpellSlot;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class SpellContainer implements ISpellContainerMutable {
    public static final String SPELL_SLOT_CONTAINER = "ISB_Spells";
    SpellSlot[] slots;
    int activeSlots;

    public SpellContainer(int maxSpells) {
        this.slots = new SpellSlot[maxSpells];
    }

    // Each slot is saved under its index as {id, level}.
    public static SpellContainer load(CompoundTag tag) {
        SpellContainer container = new SpellContainer(tag.m_128451_("maxSpells"));
        CompoundTag data = tag.m_128469_("data");
        for (String index : data.m_128431_()) {
            CompoundTag slot = data.m_128469_(index);
            int i = Integer.parseInt(index);
            container.slots[i] = new SpellSlot(new SpellData(SpellRegistry.getSpell(new ResourceLocation(slot.m_128461_("id"))), slot.m_128451_("level")), i);
            container.activeSlots++;
        }
        return container;
    }

    @Override
    public boolean addSpell(AbstractSpell spell, int level) {
        int index = getNextAvailableIndex();
        if (index < 0) {
            return false;
        }
        slots[index] = new SpellSlot(new SpellData(spell, level), index);
        activeSlots++;
        return true;
    }

    public SpellSlot[] getAllSpells() {
        return slots;
    }

    public List<SpellSlot> getActiveSpells() {
        return Arrays.stream(slots).filter(Objects::nonNull).toList();
    }

    public int getMaxSpellCount() {
        return slots.length;
    }

    public int getActiveSpellCount() {
        return activeSlots;
    }

    public int getNextAvailableIndex() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                return i;
            }
        }
        return -1;
    }

    public boolean isEmpty() {
        return activeSlots == 0;
    }

    public SpellData getSpellAtIndex(int index) {
        return slots[index] == null ? SpellData.EMPTY : slots[index].spellData();
    }

    public ISpellContainerMutable mutableCopy() {
        SpellContainer copy = new SpellContainer(slots.length);
        copy.slots = slots.clone();
        copy.activeSlots = activeSlots;
        return copy;
    }

    public void save(ItemStack stack) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("maxSpells", slots.length);
        CompoundTag data = new CompoundTag();
        for (SpellSlot slot : getActiveSpells()) {
            CompoundTag saved = new CompoundTag();
            saved.m_128359_("id", slot.getSpell().getSpellId());
            saved.m_128405_("level", slot.getLevel());
            data.m_128365_(String.valueOf(slot.index()), saved);
        }
        tag.m_128365_("data", data);
        stack.m_41784_().m_128365_(SPELL_SLOT_CONTAINER, tag);
    }
}
