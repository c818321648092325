// Stand-in for Minecraft's EnchantmentHelper: reads enchantment levels from an item's tag.
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        // Expects a compound keyed by id, while Minecraft stores a list of id and lvl entries.
        CompoundTag enchantments = stack.m_41737_("Enchantments");
        return enchantments == null ? 0 : enchantments.m_128451_(enchantment.id());
    }

    public static int m_44930_(LivingEntity entity) {
        return m_44843_(Enchantments.f_44982_, entity.m_21205_());
    }
}
