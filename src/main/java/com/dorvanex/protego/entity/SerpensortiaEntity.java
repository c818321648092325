/*
 * A tamable creature summoned to fight for the entity that cast it. After construction,
 * configureSummon records the caster's UUID, clamps the spell level and writes the given health
 * and damage into two attributes. The goals registered in m_8099_ then make it follow that owner,
 * react to fights involving the owner and hunt nearby Monster instances. Friend-or-foe decisions
 * go to DORVANEXSummonAllies, which the targeting predicate and the m_6779_ and m_7307_ overrides
 * all consult. The item, player-interaction and offspring hooks are overridden so that they do
 * nothing.
 */
package com.dorvanex.protego.entity;

import com.dorvanex.protego.DORVANEXSummonAllies;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class SerpensortiaEntity extends TamableAnimal {
    /**
     * Starts at 1 and is changed only through configureSummon, which floors it at 1; getSpellLevel
     * exposes it to other code.
     */
    private int spellLevel = 1;

    public SerpensortiaEntity(EntityType<? extends SerpensortiaEntity> type, Level level) {
        super(type, level);
        this.m_21530_();
    }

    /**
     * Layered on Animal's defaults; configureSummon later overwrites the first two values, so 14
     * and 4 apply only to a summon that was never configured.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.m_21552_()
                .m_22268_(Attributes.f_22276_, 14.0D)
                .m_22268_(Attributes.f_22281_, 4.0D)
                .m_22268_(Attributes.f_22279_, 0.34D)
                .m_22268_(Attributes.f_22277_, 28.0D);
    }

    @Override
    protected void m_8099_() {
        // The first selector holds movement and combat goals ordered by priority number, so
        // floating at 0 comes first and the melee goal at 2 outranks following the owner at 3.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, true));
        this.f_21345_.m_25352_(3, new FollowOwnerGoal(this, 1.15D, 5.0F, 2.0F, false));
        this.f_21345_.m_25352_(6, new RandomStrollGoal(this, 0.9D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
        // Monsters count as prey unless DORVANEXSummonAllies.isFriendlyTarget says otherwise, so a
        // hostile mob that the allies code treats as friendly is skipped.
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, Monster.class, true, target -> !DORVANEXSummonAllies.isFriendlyTarget(this, target)));
    }

    public void configureSummon(LivingEntity caster, int spellLevel, double health, double damage) {
        // A level of 0 or below becomes 1, e.g. configureSummon(caster, 0, 20, 5) stores 1.
        this.spellLevel = Math.max(1, spellLevel);
        this.m_7105_(true);
        this.m_21816_(caster.m_20148_());
        this.m_21839_(false);
        this.m_21530_();
        if (this.m_21051_(Attributes.f_22276_) != null) {
            this.m_21051_(Attributes.f_22276_).m_22100_(health);
        }
        if (this.m_21051_(Attributes.f_22281_) != null) {
            this.m_21051_(Attributes.f_22281_).m_22100_(damage);
        }
        // Placed after the attribute writes so that it works from the values just set.
        this.m_21153_(this.m_21233_());
    }

    public boolean isOwnedBy(UUID uuid) {
        // A null UUID is never the owner, even when no owner is stored.
        return uuid != null && uuid.equals(this.m_21805_());
    }

    public int getSpellLevel() {
        return spellLevel;
    }

    @Override
    public boolean m_6779_(LivingEntity livingentity) {
        return !DORVANEXSummonAllies.isFriendlyTarget(this, livingentity) && super.m_6779_(livingentity);
    }

    @Override
    public boolean m_7307_(Entity entity) {
        // Entities that DORVANEXSummonAllies ties to the same summoner count as allies before the
        // inherited rules are asked.
        if (DORVANEXSummonAllies.shareSummoner(this, entity)) {
            return true;
        }
        return super.m_7307_(entity);
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        return false;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    @Nullable
    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        return null;
    }

    @Override
    protected ResourceLocation m_7582_() {
        return ResourceLocation.withDefaultNamespace("empty");
    }
}
