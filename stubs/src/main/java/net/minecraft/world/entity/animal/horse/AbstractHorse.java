// Stand-in for Minecraft's AbstractHorse: an animal fed by hand, tamed by riding it until its temper gives in, saddled, then ridden and jumped by its rider.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHorse extends Animal {
    private boolean tamed;
    private boolean saddled;
    private int temper;
    private int riddenTicks;
    private boolean jumping;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_30627_() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22288_, 0.7D)
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.2D);
    }

    public boolean m_30614_() {
        return tamed;
    }

    public void m_30651_(boolean tamed) {
        this.tamed = tamed;
    }

    public boolean m_6741_() {
        return m_6084_() && !m_6162_() && tamed;
    }

    public boolean m_6254_() {
        return saddled;
    }

    public boolean m_7482_() {
        return true;
    }

    public int m_30624_() {
        return temper;
    }

    public int m_7555_() {
        return 100;
    }

    public int m_30653_(int amount) {
        temper = Math.max(0, Math.min(m_7555_(), temper + amount));
        return temper;
    }

    // Rearing only shows on screen.
    public void m_7564_() {
    }

    public void m_30655_(boolean jumping) {
        this.jumping = jumping;
    }

    protected SoundEvent m_7872_() {
        return SoundEvents.f_11976_;
    }

    protected boolean m_5994_(Player player, ItemStack stack) {
        return false;
    }

    protected boolean m_30628_() {
        // Minecraft's version also needs full health and the horse not riding anything.
        return !m_20160_() && tamed && !m_6162_() && m_27593_();
    }

    public boolean m_7132_() {
        return saddled;
    }

    // A foal's strength, speed and jump are its parents' means.
    protected void m_149508_(AgeableMob partner, AbstractHorse foal) {
        for (Attribute attribute : new Attribute[] {Attributes.f_22276_, Attributes.f_22279_, Attributes.f_22288_}) {
            // Minecraft's foals also get a random component; here it is the plain mean, so parent
            // speeds 0.2 and 0.3 give exactly 0.25.
            foal.m_21051_(attribute).m_22100_((m_21133_(attribute) + ((LivingEntity) partner).m_21133_(attribute)) / 2.0D);
        }
    }

    protected void m_214179_(RandomSource random) {
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData spawnData, CompoundTag dataTag) {
        m_214179_(m_217043_());
        return super.m_6518_(level, difficulty, reason, spawnData, dataTag);
    }

    @Override
    public LivingEntity m_6688_() {
        return saddled && m_146895_() instanceof LivingEntity rider ? rider : null;
    }

    // A right-click: food is eaten, a saddle put on, and otherwise an adult is mounted.
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (m_6898_(stack)) {
            if (m_5994_(player, stack) && !player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            return InteractionResult.CONSUME;
        }
        if (stack.m_150930_(Items.f_42450_) && m_6741_() && !saddled) {
            saddled = true;
            stack.m_41774_(1);
            return InteractionResult.CONSUME;
        }
        if (m_6162_() || m_20160_()) {
            return InteractionResult.PASS;
        }
        player.m_7998_(this, false);
        return InteractionResult.CONSUME;
    }

    // The rider steers and jumps; an untamed horse tries its rider's patience and, unless its temper gives in, throws them off.
    @Override
    protected void serverAiStep() {
        super.serverAiStep();
        Entity passenger = m_146895_();
        if (!tamed && passenger instanceof Player player && ++riddenTicks >= 40) {
            riddenTicks = 0;
            if (m_217043_().m_188503_(m_7555_()) < temper) {
                tamed = true;
            } else {
                player.m_8127_();
                m_30653_(5);
                m_7564_();
            }
        }
        if (m_6688_() instanceof Player rider) {
            m_146922_(rider.m_146908_());
            f_20883_ = rider.m_146908_();
            f_20900_ = rider.f_20900_ * 0.5F;
            f_20902_ = rider.f_20902_ > 0.0F ? rider.f_20902_ : rider.f_20902_ * 0.25F;
            // Every jump here uses a full charge of 1.0, whereas in Minecraft the rider's jump bar
            // scales it.
            if (rider.f_20899_ && m_20096_() && m_7132_()) {
                m_245980_(1.0F, new Vec3(f_20900_, 0.0D, f_20902_));
            }
        } else {
            f_20900_ = 0.0F;
            f_20902_ = 0.0F;
        }
    }

    // The jump: up by the horse's jump strength times the charge, and forward when the rider pushes on.
    protected void m_245980_(float jumpScale, Vec3 input) {
        Vec3 motion = m_20184_();
        // No block jump factor or jump boost effect is added here, unlike Minecraft.
        m_20334_(motion.f_82479_, m_21133_(Attributes.f_22288_) * jumpScale, motion.f_82481_);
        m_30655_(true);
        if (input.f_82481_ > 0.0D) {
            double yaw = Math.toRadians(m_146908_());
            m_20256_(m_20184_().m_82520_(-Math.sin(yaw) * 0.4D * jumpScale, 0.0D, Math.cos(yaw) * 0.4D * jumpScale));
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Tame", tamed);
        // Saved as a flag here; Minecraft saves the saddle item itself under SaddleItem, plus
        // owner and breeding flags.
        tag.m_128379_("Saddle", saddled);
        tag.m_128405_("Temper", temper);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        tamed = tag.m_128471_("Tame");
        saddled = tag.m_128471_("Saddle");
        temper = tag.m_128451_("Temper");
    }
}
