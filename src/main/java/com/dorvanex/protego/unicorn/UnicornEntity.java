/*
 * A horse subclass that bonds with a single player through food instead of the parent's usual
 * interaction. The trusted player can then brush it for tail hair, with a cooldown between
 * harvests. The trusted UUID is kept in synced entity data so that both sides can run isTrustedBy,
 * which the player-avoid goal also uses. Partial progress (currentFriend, trustPoints) and the
 * hair cooldown are kept only on the server and saved to NBT. Damage from the trusted player
 * clears the trust.
 */
package com.dorvanex.protego.unicorn;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class UnicornEntity extends Horse {

    /**
     * trustPoints is capped at this value, so progress never goes past it.
     */
    private static final int TRUST_REQUIRED = 8;
    /**
     * Counted down one step per server tick in m_8107_.
     */
    private static final int HAIR_COOLDOWN_TICKS = 12_000; // 10 minutes

    /**
     * Synced so the client side and the avoid goal see the same trusted player; an empty Optional
     * means nobody is trusted.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_TRUSTED_PLAYER =
        SynchedEntityData.m_135353_(UnicornEntity.class, EntityDataSerializers.f_135041_);

    /**
     * The player currently feeding toward trust; progress belongs to this UUID only.
     */
    @Nullable
    private UUID currentFriend;
    private int trustPoints;
    /**
     * Ticks left before brushing works again; zero means it is allowed.
     */
    private int hairCooldown;

    public UnicornEntity(EntityType<? extends Horse> type, Level level) {
        super(type, level);
        this.f_21364_ = 2; // Experience dropped on death.
        m_30651_(false);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_TRUSTED_PLAYER, Optional.empty());
    }

    /**
     * Passing null stores an empty Optional, which clears the trust.
     */
    private void setTrustedPlayerUUID(@Nullable UUID uuid) {
        this.f_19804_.m_135381_(DATA_TRUSTED_PLAYER, Optional.ofNullable(uuid));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractHorse.m_30627_()
            .m_22268_(Attributes.f_22276_, 30.0D)
            .m_22268_(Attributes.f_22279_, 0.31D)
            .m_22268_(Attributes.f_22288_, 0.85D)
            .m_22268_(Attributes.f_22277_, 24.0D);
    }

    /**
     * Pins the three attribute base values to the same numbers used in createAttributes; the null
     * checks skip any attribute this entity lacks.
     */
    @Override
    protected void m_214179_(RandomSource random) {
        if (m_21051_(Attributes.f_22276_) != null) {
            m_21051_(Attributes.f_22276_).m_22100_(30.0D);
        }
        if (m_21051_(Attributes.f_22279_) != null) {
            m_21051_(Attributes.f_22279_).m_22100_(0.31D);
        }
        if (m_21051_(Attributes.f_22288_) != null) {
            m_21051_(Attributes.f_22288_).m_22100_(0.85D);
        }
        m_21153_(m_21233_());
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Lower numbers take priority: panic beats avoiding monsters, which beats avoiding
        // players.
        this.f_21345_.m_25352_(0, new PanicGoal(this, 1.55D));
        this.f_21345_.m_25352_(1, new AvoidEntityGoal<>(this, Monster.class, 16.0F, 1.20D, 1.55D));
        this.f_21345_.m_25352_(2,
                new AvoidEntityGoal<>(
                this,
                Player.class,
                living -> living instanceof Player player && !isTrustedBy(player),
                12.0F,
                1.15D,
                1.50D,
                living -> true
        ));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Only the server counts down, because the cooldown is checked only in the server branch
        // of m_6071_.
        if (!this.m_9236_().f_46443_ && this.hairCooldown > 0) {
            this.hairCooldown--;
        }
    }

    /**
     * False when nobody is trusted, because the Optional is empty and the filter has nothing to
     * match.
     */
    public boolean isTrustedBy(Player player) {
        return this.f_19804_.m_135370_(DATA_TRUSTED_PLAYER)
            .filter(player.m_20148_()::equals)
            .isPresent();
    }

    @Nullable
    public UUID getTrustedPlayerUUID() {
        return this.f_19804_.m_135370_(DATA_TRUSTED_PLAYER).orElse(null);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (isTrustFood(stack)) {
            // The client only reports success; all state changes happen in the server pass.
            if (this.m_9236_().f_46443_) {
                return InteractionResult.SUCCESS;
            }

            // When another player already holds the trust, the food is refused and not used up.
            if (getTrustedPlayerUUID() != null && !isTrustedBy(player)) {
                player.m_5661_(
                    Component.m_237115_("message.dorvanex.unicorn_already_trusts_another"),
                    true
                );
                return InteractionResult.CONSUME;
            }

            int gained = trustValue(stack);
            // A new feeder starts again from zero. For example, if A has 5 points and B feeds, A's
            // progress is lost and B starts from B's own gain.
            if (currentFriend == null || !currentFriend.equals(player.m_20148_())) {
                currentFriend = player.m_20148_();
                trustPoints = 0;
            }
            // With the values from trustValue, three 1-point feeds reach 3, and a 5-point item
            // then makes 8 and grants trust; an 8-point item grants it at once.
            trustPoints = Math.min(TRUST_REQUIRED, trustPoints + gained);
            // The amount grows with the food: 4 for a 1-point item and 11 for an 8-point one.
            m_5634_(3.0F + gained);
            m_5496_(SoundEvents.f_11976_, 0.9F, 1.1F);
            spawnHappyParticles(5 + gained);

            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }

            // Another player's trust returned earlier, so the null check matters only when the
            // trusted player feeds again: they still get sound and particles, but they get no
            // message and the extra points do nothing.
            if (trustPoints >= TRUST_REQUIRED && getTrustedPlayerUUID() == null) {
                setTrustedPlayerUUID(player.m_20148_());
                // Clears progress after granting trust, so the saved state holds no leftover
                // partial trust.
                currentFriend = null;
                trustPoints = 0;
                spawnHeartParticles(10);
                m_5496_(SoundEvents.f_12275_, 0.55F, 1.55F);
                player.m_5661_(Component.m_237115_("message.dorvanex.unicorn_trusts_you"), false);
            } else if (getTrustedPlayerUUID() == null) {
                player.m_5661_(Component.m_237115_("message.dorvanex.unicorn_warming_up"), true);
            }

            return InteractionResult.CONSUME;
        }

        if (stack.m_150930_(Items.f_271356_)) {
            if (this.m_9236_().f_46443_) {
                return InteractionResult.SUCCESS;
            }
            if (!isTrustedBy(player)) {
                player.m_5661_(Component.m_237115_("message.dorvanex.unicorn_refuses_brush"), true);
                m_7564_();
                return InteractionResult.CONSUME;
            }
            if (hairCooldown > 0) {
                player.m_5661_(Component.m_237115_("message.dorvanex.unicorn_hair_cooldown"), true);
                return InteractionResult.CONSUME;
            }

            ItemStack hair = new ItemStack(UnicornBootstrap.UNICORN_TAIL_HAIR);
            if (!player.m_150109_().m_36054_(hair)) {
                player.m_36176_(hair, false);
            }
            stack.m_41622_(1, player, p -> p.m_21190_(hand));
            // The cooldown starts only after a successful harvest; refusals and cooldown messages
            // leave it unchanged.
            this.hairCooldown = HAIR_COOLDOWN_TICKS;

            m_9236_().m_5594_(
                null,
                m_20183_(),
                SoundEvents.f_276624_,
                SoundSource.NEUTRAL,
                1.0f,
                1.15f
            );
            spawnHappyParticles(12);
            player.m_5661_(Component.m_237115_("message.dorvanex.unicorn_hair_obtained"), false);
            return InteractionResult.CONSUME;
        }

        // The parent's interaction is never called, so nothing it does on interaction happens for
        // unicorns.
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    private static boolean isTrustFood(ItemStack stack) {
        return stack.m_150930_(Items.f_42410_)
            || stack.m_150930_(Items.f_42677_)
            || stack.m_150930_(Items.f_42436_)
            || stack.m_150930_(Items.f_42437_);
    }

    /**
     * Checked from the highest value down; any other trust food counts as 1.
     */
    private static int trustValue(ItemStack stack) {
        if (stack.m_150930_(Items.f_42437_)) {
            return 8;
        }
        if (stack.m_150930_(Items.f_42436_)) {
            return 5;
        }
        if (stack.m_150930_(Items.f_42677_)) {
            return 3;
        }
        return 1;
    }

    private void spawnHeartParticles(int count) {
        // The client has no ServerLevel, so this does nothing there.
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(
                ParticleTypes.f_123750_,
                m_20185_(),
                m_20186_() + 1.45D,
                m_20189_(),
                count,
                0.55D,
                0.45D,
                0.55D,
                0.03D
            );
        }
    }

    private void spawnHappyParticles(int count) {
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(
                ParticleTypes.f_123748_,
                m_20185_(),
                m_20186_() + 1.25D,
                m_20189_(),
                count,
                0.55D,
                0.35D,
                0.55D,
                0.02D
            );
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Trust breaks only when damage is actually applied, on the server, and when the source's
        // m_7639_ is the trusted player; damage from anyone else leaves the trust alone.
        boolean hurt = super.m_6469_(source, amount);
        if (hurt
            && !m_9236_().f_46443_
            && source.m_7639_() instanceof Player player
            && isTrustedBy(player)) {
            setTrustedPlayerUUID(null);
            currentFriend = null;
            trustPoints = 0;
            player.m_5661_(Component.m_237115_("message.dorvanex.unicorn_trust_broken"), false);
        }
        return hurt;
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        return false;
    }

    @Override
    public boolean m_7848_(Animal otherAnimal) {
        return false;
    }

    @Override
    public boolean m_6741_() {
        return false;
    }

    @Override
    public boolean m_7482_() {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        UUID trustedPlayer = getTrustedPlayerUUID();
        if (trustedPlayer != null) {
            // UUIDs are written only when they are set; m_7378_ turns a missing key back into
            // null.
            tag.m_128362_("TrustedPlayer", trustedPlayer);
        }
        if (currentFriend != null) {
            tag.m_128362_("CurrentFriend", currentFriend);
        }
        tag.m_128405_("TrustPoints", trustPoints);
        tag.m_128405_("HairCooldown", hairCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setTrustedPlayerUUID(tag.m_128403_("TrustedPlayer") ? tag.m_128342_("TrustedPlayer") : null);
        currentFriend = tag.m_128403_("CurrentFriend") ? tag.m_128342_("CurrentFriend") : null;
        // A tag without these keys gives zero, meaning no progress and no cooldown.
        trustPoints = tag.m_128451_("TrustPoints");
        hairCooldown = tag.m_128451_("HairCooldown");
        // Repeats the constructor's call after the parent has read its own fields, so the value
        // the parent loaded does not stay.
        m_30651_(false);
    }

}
