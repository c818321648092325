/*
 * Wolf-based protective summon whose stats and form come from its caster and spell level. Call
 * configureSummon after creation: it sets the owner, scales health and damage from the level, and
 * picks the form by hashing the caster's UUID. The form is kept in synced VARIANT data as an enum
 * ordinal and is read back through getPatronusForm. On the server, m_8119_ scans nearby living
 * entities on every fifth f_19797_ value and clears dementor weakness from the owner and from
 * fellow summons. The spell level and the form are saved and restored through m_7380_ and m_7378_.
 */
package com.dorvanex.protego.entity;

import com.dorvanex.protego.DORVANEXSummonAllies;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class PatronusEntity extends Wolf {
    /**
     * Holds a PatronusForm ordinal. It is registered with 0 in m_8097_, so an instance that was
     * never configured reads as WOLF.
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.m_135353_(PatronusEntity.class, EntityDataSerializers.f_135028_);
    /**
     * At least 1 wherever it is assigned. Only configureSummon turns it into stats.
     */
    private int spellLevel = 1;

    public PatronusEntity(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
        this.m_21530_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(VARIANT, 0);
    }

    public static AttributeSupplier.Builder m_30425_() {
        return Wolf.m_30425_()
                .m_22268_(Attributes.f_22276_, 24.0D)
                .m_22268_(Attributes.f_22281_, 5.0D)
                .m_22268_(Attributes.f_22279_, 0.36D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Added at priority 4 to f_21346_. The predicate keeps monsters that are friendly to this
        // summon out of the nearest-target search.
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, Monster.class, true, target -> !DORVANEXSummonAllies.isFriendlyTarget(this, target)));
    }

    public void configureSummon(LivingEntity caster, int spellLevel) {
        // The level is clamped to at least 1 before stats are derived. For example, level 3 gives
        // 20+12=32 health and 3+3.75=6.75 damage, and 0 or a negative level acts as 1, giving 24
        // and 4.25.
        this.spellLevel = Math.max(1, spellLevel);
        this.m_7105_(true);
        this.m_21816_(caster.m_20148_());
        this.m_21839_(false);
        this.m_21530_();
        this.m_146915_(true);
        this.setPatronusForm(formFor(caster.m_20148_()));

        double health = 20.0D + this.spellLevel * 4.0D;
        double damage = 3.0D + this.spellLevel * 1.25D;
        // Each attribute is updated only if it is present, and the m_21153_ call runs last, after
        // the health attribute has changed.
        if (this.m_21051_(Attributes.f_22276_) != null) {
            this.m_21051_(Attributes.f_22276_).m_22100_(health);
        }
        if (this.m_21051_(Attributes.f_22281_) != null) {
            this.m_21051_(Attributes.f_22281_).m_22100_(damage);
        }
        this.m_21153_(this.m_21233_());
    }

    // Derives a stable form from the caster's UUID, so each caster always gets the same one
    public static PatronusForm formFor(UUID uuid) {
        // Rotating the low half by 19 before the XOR mixes both halves. Folding the upper 32 bits
        // onto the lower keeps high-bit differences in the int that fromId then reduces modulo 4.
        long mixed = uuid.getMostSignificantBits() ^ Long.rotateLeft(uuid.getLeastSignificantBits(), 19);
        return PatronusForm.fromId((int)(mixed ^ mixed >>> 32));
    }

    public PatronusForm getPatronusForm() {
        return PatronusForm.fromId(this.f_19804_.m_135370_(VARIANT));
    }

    public void setPatronusForm(PatronusForm form) {
        this.f_19804_.m_135381_(VARIANT, form.ordinal());
    }

    public boolean isOwnedBy(UUID uuid) {
        // A null UUID returns false without any comparison against m_21805_.
        return uuid != null && uuid.equals(this.m_21805_());
    }

    public int getSpellLevel() {
        return this.spellLevel;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs only when f_46443_ is unset and f_19797_ is a multiple of 5, so the area scan
        // happens on one call in five.
        if (!this.m_9236_().f_46443_ && this.f_19797_ % 5 == 0) {
            this.clearDementorAuraFromAllies();
        }
    }

    private void clearDementorAuraFromAllies() {
        // The search box is the bounding box grown on every side by the dementor protection
        // radius, and only entities passing m_6084_ are visited.
        AABB area = this.m_20191_().m_82400_(DementorEntity.PATRONUS_PROTECTION_RADIUS);
        LivingEntity owner = this.m_269323_();
        for (LivingEntity living : this.m_9236_().m_6443_(LivingEntity.class, area, LivingEntity::m_6084_)) {
            // If there is no owner, only entities that share a summoner with this one are cleared.
            boolean protectedAlly = owner != null && owner.m_20148_().equals(living.m_20148_());
            if (!protectedAlly) {
                protectedAlly = DORVANEXSummonAllies.shareSummoner(this, living);
            }
            if (protectedAlly) {
                DementorEntity.clearDementorWeakness(living);
            }
        }
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // The friendly check short-circuits, so super is asked only about targets that
        // DORVANEXSummonAllies does not mark as friendly.
        return !DORVANEXSummonAllies.isFriendlyTarget(this, target) && super.m_6779_(target);
    }

    @Override
    public boolean m_7307_(Entity other) {
        if (DORVANEXSummonAllies.shareSummoner(this, other)) {
            return true;
        }
        return super.m_7307_(other);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Every player and hand gets PASS, and m_6898_ below accepts no stack at all.
        return InteractionResult.PASS;
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        return false;
    }

    @Override
    protected ResourceLocation m_7582_() {
        // Builds a new location on each call, unlike the shared constant in InferiusEntity.
        return ResourceLocation.withDefaultNamespace("empty");
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("DORVANEXSpellLevel", this.spellLevel);
        // The form is saved as its ordinal. On load, fromId wraps any out-of-range stored value
        // instead of failing.
        tag.m_128405_("DORVANEXPatronusForm", this.getPatronusForm().ordinal());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Each key is applied only if it is present, so a tag without them leaves spellLevel at 1
        // and the form at its current synced value.
        if (tag.m_128441_("DORVANEXSpellLevel")) {
            this.spellLevel = Math.max(1, tag.m_128451_("DORVANEXSpellLevel"));
        }
        if (tag.m_128441_("DORVANEXPatronusForm")) {
            this.setPatronusForm(PatronusForm.fromId(tag.m_128451_("DORVANEXPatronusForm")));
        }
    }

    public enum PatronusForm {
        WOLF("Wolf"),
        STAG("Stag"),
        HARE("Hare"),
        OTTER("Otter");

        private final String displayName;

        PatronusForm(String displayName) {
            this.displayName = displayName;
        }

        public String displayName() {
            return this.displayName;
        }

        /**
         * floorMod keeps the index between 0 and 3 for any int, including negatives: -3 maps to
         * STAG and 6 maps to HARE.
         */
        public static PatronusForm fromId(int id) {
            PatronusForm[] values = values();
            return values[Math.floorMod(id, values.length)];
        }
    }
}
