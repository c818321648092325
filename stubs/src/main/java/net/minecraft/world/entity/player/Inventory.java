// Stand-in for Minecraft's player Inventory: 36 slots, armour and the offhand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    public int f_35977_;

    public ItemStack m_36056_() {
        return f_35974_.get(f_35977_);
    }

    public int countItem(ItemStack kind) {
        return f_35974_.stream().filter(slot -> ItemStack.m_150942_(slot, kind)).mapToInt(ItemStack::m_41613_).sum();
    }

    // Takes as many of the stack's kind as it counts, from the first slots that hold it.
    public void remove(ItemStack taken) {
        int left = taken.m_41613_();
        for (ItemStack slot : f_35974_) {
            if (left > 0 && ItemStack.m_150942_(slot, taken)) {
                int moved = Math.min(left, slot.m_41613_());
                slot.m_41774_(moved);
                left -= moved;
            }
        }
    }

    // Fills stacks of the same item first, then empty slots; what is added leaves the given stack.
    public boolean m_36054_(ItemStack stack) {
        for (ItemStack slot : f_35974_) {
            if (!slot.m_41619_() && ItemStack.m_150942_(slot, stack)) {
                int moved = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                slot.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack.m_41777_());
                stack.m_41764_(0);
            }
        }
        return stack.m_41619_();
    }
}
