// Stand-in for Minecraft's Player: its profile, inventory-backed hands, abilities, attacking and eating.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public abstract class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    /**
     * This stub builds the profile from the UUID and "Player" plus the entity id. Minecraft's
     * Player takes its profile as a constructor argument.
     */
    private final GameProfile gameProfile = new GameProfile(m_20148_(), "Player" + m_19879_());
    private int foodLevel = 20;
    // The open screen: only trading has one here.
    public MerchantMenu containerMenu;

    protected Player(Level level) {
        super(EntityType.f_20532_, level);
    }

    public static AttributeSupplier.Builder m_36340_() {
        // Only attack damage and movement speed are added. Minecraft also gives the player attack
        // speed and luck.
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1D);
    }

    public GameProfile m_36316_() {
        return gameProfile;
    }

    // A player goes by its profile's name, not its type's.
    @Override
    public Component m_5446_() {
        return Component.m_237113_(gameProfile.getName());
    }

    // Every stack the player carries ticks with it.
    @Override
    public void m_8119_() {
        super.m_8119_();
        for (NonNullList<ItemStack> stacks : List.of(inventory.f_35974_, inventory.f_35975_, inventory.f_35976_)) {
            for (int slot = 0; slot < stacks.size(); slot++) {
                stacks.get(slot).m_41666_(m_9236_(), this, slot, stacks == inventory.f_35974_ && slot == inventory.f_35977_);
            }
        }
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public boolean m_7500_() {
        return abilities.f_35937_;
    }

    // An invulnerable player takes only the damage that bypasses invulnerability.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return (!abilities.f_35934_ || source.m_269533_(DamageTypeTags.f_268738_)) && super.m_6469_(source, amount);
    }

    public boolean m_5833_() {
        // Always false in this stub. Minecraft decides it from the game mode.
        return false;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.ordinal() - 2);
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.ordinal() - 2, stack);
        }
    }

    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        return m_19983_(stack);
    }

    public void m_6915_() {
        if (containerMenu != null) {
            containerMenu.removed();
            containerMenu = null;
        }
    }

    public void m_5661_(Component message, boolean actionBar) {
    }

    public boolean m_36391_(boolean ignoreHunger) {
        return ignoreHunger || abilities.f_35934_ || foodLevel < 20;
    }

    @Override
    public ItemStack m_5584_(Level level, ItemStack stack) {
        FoodProperties food = stack.m_41720_().m_41473_();
        if (food != null) {
            // Only the food level rises. Saturation is not tracked, unlike Minecraft's food data,
            // which adds both.
            foodLevel = Math.min(20, foodLevel + food.m_38744_());
        }
        return super.m_5584_(level, stack);
    }

    // Attacking posts AttackEntityEvent, then hurts the target with the player's attack damage.
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) {
            return;
        }
        // There are no critical hits, cooldown, knockback or sweep, all of which Minecraft's
        // attack applies.
        target.m_6469_(m_9236_().m_269111_().playerAttack(this), (float) m_21133_(Attributes.f_22281_));
    }
}
