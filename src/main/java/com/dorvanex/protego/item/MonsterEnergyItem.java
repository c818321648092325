/*
 * A drinkable item: m_6164_ reports UseAnim.DRINK and m_8105_ returns a fixed 32 for every stack.
 * After the parent's m_5922_, a Player whose m_150110_().f_35937_ is false gets an
 * EMPTY_MONSTER_CAN stack, but only when f_46443_ is false. The tooltip puts a dark-green
 * translated line ahead of whatever the parent adds.
 */
package com.dorvanex.protego.item;

import com.dorvanex.protego.registry.DORVANEXItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class MonsterEnergyItem extends Item {
    public MonsterEnergyItem(Properties properties) {
        super(properties);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // The parent runs first, and the stack it returns decides where the can goes.
        ItemStack result = super.m_5922_(stack, level, entity);

        if (!level.f_46443_ && entity instanceof Player player && !player.m_150110_().f_35937_) {
            ItemStack emptyCan = new ItemStack(DORVANEXItems.EMPTY_MONSTER_CAN.get());
            // When the parent's result is empty by m_41619_, the can becomes the returned stack
            // instead of going into the inventory.
            if (result.m_41619_()) {
                return emptyCan;
            }
            // Otherwise the can is offered through m_36054_, and if that returns false it is
            // handed to m_36176_ with false.
            if (!player.m_150109_().m_36054_(emptyCan)) {
                player.m_36176_(emptyCan, false);
            }
        }

        return result;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        tooltipComponents.add(Component.m_237115_("item.dorvanex.monster_energy.tooltip")
                .m_130940_(ChatFormatting.DARK_GREEN));
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
    }
}
