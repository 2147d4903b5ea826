// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/**
 * Health, hurt and death (with Forge's death event and the loot hook), effects ticked each
 * tick, attributes plus the added amounts of worn items, and gravity with friction.
 */
public abstract class LivingEntity extends Entity {
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public int f_20919_;
    protected boolean f_20890_, f_20899_;
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health, absorption, lastHurt;
    @Nullable private LivingEntity lastHurtByMob, lastHurtMob;
    private ItemStack useItem = ItemStack.f_41583_;
    @Nullable private BlockPos sleepingPos;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        health = (float) attributes.m_22146_(Attributes.f_22276_).m_22135_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    /**
     * Empty here: health lives in a plain field, where Minecraft keeps it in synced entity data.
     */
    @Override protected void m_8097_() {}

    /** Saves attribute bases before health, so a raised maximum holds the saved health on load. */
    @Override public void m_7380_(CompoundTag tag) {
        tag.m_128365_("Attributes", attributes.m_22180_());
        tag.m_128350_("Health", health);
    }

    @Override public void m_7378_(CompoundTag tag) {
        attributes.m_22168_(tag.m_128469_("Attributes"));
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }

    public float m_21223_() { return health; }
    public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    /**
     * No Forge heal event is posted here, unlike Forge's LivingEntity.
     */
    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }
    public boolean m_21224_() { return health <= 0; }

    @Nullable public AttributeInstance m_21051_(Attribute a) { return attributes.m_22146_(a); }

    /** getAttributeValue: base, plus what equipped items add, with slowness and speed applied. */
    public double m_21133_(Attribute a) {
        AttributeInstance inst = m_21051_(a);
        if (inst == null) throw new IllegalArgumentException("Can't find attribute " + a);
        double v = inst.m_22135_();
        for (EquipmentSlot slot : EquipmentSlot.values())
            for (AttributeModifier m : m_6844_(slot).m_41638_(slot).get(a)) v += m.m_22218_();
        if (a == Attributes.f_22279_) {
            if (m_21023_(MobEffects.f_19597_)) v *= Math.max(0, 1 - 0.15 * (m_21124_(MobEffects.f_19597_).m_19564_() + 1));
            if (m_21023_(MobEffects.f_19596_)) v *= 1 + 0.2 * (m_21124_(MobEffects.f_19596_).m_19564_() + 1);
        }
        return v;
    }

    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }

    /**
     * Armor never reduces damage here, and Forge's attack, hurt and damage events are not posted.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_21224_() || m_213877_()) return false;
        if (m_5803_()) m_5796_();
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null) amount *= Math.max(0, 1 - 0.2f * (resistance.m_19564_() + 1));
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            float extra = amount - lastHurt;
            lastHurt = amount;
            amount = extra;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
        }
        if (source.m_7639_() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        m_21153_(health - (amount - absorbed));
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** die: Forge's death event first; then the loot hook. */
    public void m_6667_(DamageSource source) {
        if (m_213877_() || f_20890_) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        f_20890_ = true;
        // Only the custom loot hook runs, with looting fixed at 0; Minecraft also drops from the
        // loot table.
        m_7472_(source, 0, source.m_7639_() instanceof Player);
    }

    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {}

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // Jump boost does not lower the fall damage here, and no Forge fall event is posted.
        int damage = (int) Math.ceil((distance - 3) * multiplier);
        return damage > 0 && m_6469_(source, damage);
    }

    public void m_7911_(float a) { absorption = Math.max(0, a); }

    public boolean m_7292_(MobEffectInstance inst) {
        MobEffectInstance old = effects.get(inst.m_19544_());
        // A weaker effect is refused and any other replaces the old one whole; Minecraft merges
        // them, keeping a longer duration.
        if (old != null && old.m_19564_() > inst.m_19564_()) return false;
        effects.put(inst.m_19544_(), inst);
        return true;
    }
    public boolean m_21023_(MobEffect e) { return effects.containsKey(e); }
    @Nullable public MobEffectInstance m_21124_(MobEffect e) { return effects.get(e); }
    public boolean m_21195_(MobEffect e) { return effects.remove(e) != null; }

    @Nullable public LivingEntity m_21188_() { return lastHurtByMob; }
    @Nullable public LivingEntity m_21214_() { return lastHurtMob; }
    public void m_21335_(Entity e) { if (e instanceof LivingEntity le) lastHurtMob = le; }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }

    public boolean m_6117_() { return !useItem.m_41619_(); }
    public ItemStack m_21211_() { return useItem; }
    public void m_6672_(InteractionHand hand) { useItem = m_21120_(hand); }
    public void m_5810_() { useItem = ItemStack.f_41583_; }

    public boolean m_5803_() { return sleepingPos != null; }
    public void m_5802_(BlockPos bed) { sleepingPos = bed; m_20124_(Pose.SLEEPING); }
    public void m_5796_() { sleepingPos = null; m_20124_(Pose.STANDING); }

    public void m_6674_(InteractionHand hand) {}
    @Nullable protected net.minecraft.sounds.SoundEvent m_7975_(DamageSource source) { return null; }
    @Nullable protected net.minecraft.sounds.SoundEvent m_5592_() { return null; }
    public void m_6862_(boolean jumping) { f_20899_ = jumping; }

    /** eat: one item of the stack is used up. */
    public ItemStack m_5584_(Level level, ItemStack food) { food.m_41774_(1); return food; }

    /** hasLineOfSight: from eye to eye, through nothing that collides. */
    public boolean m_142582_(Entity e) {
        if (e.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_(), to = e.m_146892_();
        if (from.m_82554_(to) > 128) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .m_6662_() == HitResult.Type.MISS;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (f_19802_ > 0) f_19802_--;
        for (MobEffectInstance inst : new ArrayList<>(effects.values())) {
            if (!inst.m_19552_(this, () -> {})) effects.remove(inst.m_19544_());
        }
        // Lava hurts for 4 here but sets nothing on fire, unlike Minecraft.
        if (m_20077_()) m_6469_(m_269291_().m_269233_(), 4);
        // Fallen out of the world: 64 below its floor.
        if (m_20186_() < m_9236_().m_141937_() - 64) m_6469_(m_269291_().m_287172_(), 4);
        if (m_21224_()) {
            if (++f_20919_ >= 20) m_142687_(RemovalReason.KILLED);
            return;
        }
        m_8107_();
    }

    /** aiStep: a jump if asked for, then travel. */
    public void m_8107_() {
        if (f_20899_ && m_20096_()) m_20256_(m_20184_().m_82520_(0, 0.42 - m_20184_().f_82480_, 0));
        if (!m_20159_()) m_7023_(Vec3.f_82478_);
    }

    /** travel: moves by the current motion, then gravity and friction (water slows and lifts). */
    public void m_7023_(Vec3 input) {
        boolean water = m_20069_();
        // The input vector is ignored; only the current motion moves the entity.
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_();
        if (water) m_20334_(v.f_82479_ * 0.8, v.f_82480_ * 0.8 - 0.02, v.f_82481_ * 0.8);
        else {
            // Ground friction is fixed at 0.6 × 0.91; Minecraft takes the friction of the block
            // underfoot.
            double friction = m_20096_() ? 0.546 : 0.91;
            m_20334_(v.f_82479_ * friction, (v.f_82480_ - 0.08) * 0.98, v.f_82481_ * friction);
        }
    }
}
