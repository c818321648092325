// Stand-in for Minecraft's LivingEntity: health and damage with Forge's events, death drops, effects, attributes with the modifiers of what it holds, hands, item use and travel.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final CombatTracker combatTracker = new CombatTracker(this);
    protected final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, Item> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    public int f_20919_;
    public float f_20900_;
    public float f_20901_;
    public float f_20902_;
    public boolean f_20899_;
    private float health;
    private LivingEntity lastHurtByMob;
    private LivingEntity lastHurtMob;
    private int lastHurtByMobTimestamp;
    private int lastHurtMobTimestamp;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand;
    private int useItemRemaining;
    private float lastHurt;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        supplier.values().forEach((attribute, base) -> attributes.put(attribute, new AttributeInstance(base)));
        this.health = m_21233_();
    }

    @Override
    protected void m_8097_() {
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_);
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        }
        return instance.m_22135_();
    }

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    public void m_5634_(float amount) {
        if (health > 0.0F) {
            m_21153_(health + amount);
        }
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    public CombatTracker m_21231_() {
        return combatTracker;
    }

    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    public LivingEntity m_21214_() {
        return lastHurtMob;
    }

    public int m_21215_() {
        return lastHurtMobTimestamp;
    }

    public void m_6703_(LivingEntity attacker) {
        this.lastHurtByMob = attacker;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    public void m_21335_(Entity target) {
        this.lastHurtMob = target instanceof LivingEntity living ? living : null;
        this.lastHurtMobTimestamp = f_19797_;
    }

    // Sight runs from eyes to eyes in the same level, and any block with a collision shape in between cuts it.
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) {
            return false;
        }
        ClipContext sight = new ClipContext(m_146892_(), other.m_146892_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);
        // Minecraft also gives false when the eyes are more than 128 blocks apart; this stub has
        // no range limit.
        return m_9236_().m_45547_(sight).m_6662_() == HitResult.Type.MISS;
    }

    public boolean m_6779_(LivingEntity target) {
        return target.m_6084_() && !target.m_20147_() && !(target instanceof Player player && (player.m_7500_() || player.m_5833_()));
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || !m_6084_() || m_6673_(source)) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        boolean fresh = f_19802_ <= 10;
        if (!fresh && amount <= lastHurt) {
            return false;
        }
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, fresh ? amount : amount - lastHurt);
        if (MinecraftForge.EVENT_BUS.post(hurt)) {
            return false;
        }
        float taken = hurt.getAmount();
        // Armour takes its share, unless the damage type bypasses it.
        if (!source.m_269533_(DamageTypeTags.BYPASSES_ARMOR)) {
            float armor = (float) m_21133_(Attributes.f_22284_);
            // Armour toughness is ignored here; Minecraft divides the damage by two plus a quarter
            // of the toughness, so the two agree only at zero toughness.
            taken *= 1.0F - Math.min(20.0F, Math.max(armor * 0.2F, armor - taken / 2.0F)) / 25.0F;
        }
        lastHurt = amount;
        f_19802_ = fresh ? 20 : f_19802_;
        if (source.m_7639_() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = f_19797_;
            attacker.m_21335_(this);
        }
        // Unlike Minecraft, no enchantment protection, Resistance or absorption lowers the damage,
        // there is no knockback, and Forge's damage event is not posted.
        combatTracker.m_289194_(source, taken);
        m_21153_(health - taken);
        if (health <= 0.0F) {
            m_6667_(source);
        }
        return true;
    }

    public void m_6667_(DamageSource source) {
        // Minecraft skips an entity already removed or dead; this stub keeps no dead flag, so each
        // call drops loot again, and it drops no experience.
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        m_9236_().m_7605_(this, (byte) 3);
        if (!m_9236_().f_46443_) {
            dropAllDeathLoot(source);
        }
    }

    // The loot table's drops, then the entity's own, with the Looting of the killer's weapon.
    private void dropAllDeathLoot(DamageSource source) {
        LootTable.drops(m_7582_(), f_19796_).forEach(this::m_19983_);
        m_7472_(source, source.m_7639_() instanceof LivingEntity killer ? EnchantmentHelper.m_44930_(killer) : 0, source.m_7639_() instanceof Player);
    }

    // The drops a type adds of its own on death, besides its loot table.
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // Jump Boost does not lower this damage as it does in Minecraft, and Forge's fall event is
        // not posted.
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        return damage > 0 && m_6469_(source, damage);
    }

    public boolean m_7292_(MobEffectInstance effect) {
        return m_147207_(effect, null);
    }

    public boolean m_147207_(MobEffectInstance effect, Entity source) {
        if (!m_7301_(effect)) {
            return false;
        }
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, effect, source));
        if (old == null) {
            // The effect's attribute modifiers are not applied here, unlike Minecraft, which
            // applies them when an effect is added.
            activeEffects.put(effect.m_19544_(), effect);
            return true;
        }
        return old.m_19558_(effect);
    }

    public boolean m_7301_(MobEffectInstance effect) {
        // Always true here; Minecraft refuses Regeneration and Poison on undead mobs and lets
        // Forge's applicable event decide.
        return true;
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    public boolean m_21023_(MobEffect effect) {
        return m_21124_(effect) != null;
    }

    public boolean m_21195_(MobEffect effect) {
        return activeEffects.remove(effect) != null;
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }

    public void m_6674_(InteractionHand hand) {
    }

    public void m_5618_(float yaw) {
        this.f_20883_ = yaw;
    }

    protected float m_6121_() {
        return 1.0F;
    }

    // A broken item's sound and pieces only show and sound on the client.
    public void m_21190_(InteractionHand hand) {
    }

    protected float m_6118_() {
        return 0.42F;
    }

    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    protected SoundEvent m_5592_() {
        return null;
    }

    protected ResourceLocation m_7582_() {
        return m_6095_().m_20677_();
    }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && useItem.m_41619_()) {
            useItem = stack;
            usedHand = hand;
            useItemRemaining = stack.m_41779_();
        }
    }

    // Eating applies the food's effects and, outside creative, uses up one item.
    public ItemStack m_5584_(Level level, ItemStack stack) {
        FoodProperties food = stack.m_41720_().m_41473_();
        if (food != null) {
            if (!level.f_46443_) {
                for (FoodProperties.Effect effect : food.effects()) {
                    if (f_19796_.m_188501_() < effect.chance()) {
                        m_7292_(effect.effect().get());
                    }
                }
            }
            if (!(this instanceof Player player && player.m_150110_().f_35937_)) {
                stack.m_41774_(1);
            }
        }
        return stack;
    }

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) {
            return;
        }
        super.m_8119_();
        tickEffects();
        tickEquipment();
        if (!useItem.m_41619_() && --useItemRemaining <= 0) {
            ItemStack result = useItem.m_41671_(m_9236_(), this);
            m_21008_(usedHand, result);
            useItem = ItemStack.f_41583_;
        }
        if (f_19802_ > 0) {
            f_19802_--;
        }
        m_8107_();
        if (health <= 0.0F && ++f_20919_ >= 20) {
            m_142687_(RemovalReason.KILLED);
        }
    }

    private void tickEffects() {
        // Effects only count down here; Minecraft also runs each effect's per-tick action, such as
        // Poison's damage.
        activeEffects.values().removeIf(effect -> !effect.tickDown());
    }

    // The item in each slot gives its modifiers; an item that leaves the slot takes its modifiers with it.
    private void tickEquipment() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            Item held = m_6844_(slot).m_41720_();
            Item last = lastEquipment.getOrDefault(slot, Items.f_41852_);
            // Only the item is compared, so swapping two stacks of one item goes unseen, and
            // Forge's equipment change event is not posted.
            if (held != last) {
                last.m_7167_(slot).forEach((attribute, modifier) -> Optional.ofNullable(attributes.get(attribute)).ifPresent(instance -> instance.m_22130_(modifier)));
                held.m_7167_(slot).forEach((attribute, modifier) -> Optional.ofNullable(attributes.get(attribute)).ifPresent(instance -> instance.m_22118_(modifier)));
                lastEquipment.put(slot, held);
            }
        }
    }

    public void m_8107_() {
        if (!m_9236_().f_46443_ && m_6084_()) {
            serverAiStep();
        }
        m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }

    // The entity's own input (strafe, up, forward) pushes it at its speed, then it moves.
    public void m_7023_(Vec3 input) {
        m_19920_((float) m_21133_(Attributes.f_22279_), input);
        // Unlike Minecraft's travel, this adds no gravity, drag or friction.
        move();
    }

    public boolean m_21515_() {
        return !m_9236_().f_46443_;
    }

    // The walk animation only shows on screen.
    public void m_267651_(boolean flying) {
    }

    protected void serverAiStep() {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only health is saved; Minecraft also saves effects, attributes and the hurt and death
        // timers.
        tag.m_128350_("Health", health);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) {
            health = tag.m_128457_("Health");
        }
    }
}
