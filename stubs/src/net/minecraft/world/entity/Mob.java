// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.ai.control.*;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

/** A mob thinks each tick: target goals, goals, navigation, then its move, look and jump controls. */
public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected int f_21364_;
    private final LookControl lookControl = new LookControl(this);
    private final MoveControl moveControl = new MoveControl(this);
    private final JumpControl jumpControl = new JumpControl(this);
    private final PathNavigation navigation;
    @Nullable private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        navigation = m_6037_(level);
        m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() { return m_21183_().m_22268_(Attributes.f_22277_, 16); }

    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }
    protected void m_8099_() {}
    @Nullable protected net.minecraft.sounds.SoundEvent m_7515_() { return null; }

    public PathNavigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }
    public MoveControl m_21566_() { return moveControl; }
    public JumpControl m_21569_() { return jumpControl; }

    @Nullable public LivingEntity m_5448_() { return target; }
    public void m_6710_(@Nullable LivingEntity t) { target = t; }
    /** setAggressive only drives the arm pose clients draw. */
    public void m_21561_(boolean v) {}
    /** setPathfindingMalus: the straight-line navigation has no costs to weigh. */
    public void m_21441_(BlockPathTypes type, float cost) {}
    /**
     * Ignored; Minecraft's Mob stores this flag.
     */
    public void m_21553_(boolean canPickUp) {}
    /** removeWhenFarAway: the host passes the squared distance to the nearest player. */
    public boolean m_6785_(double distanceToPlayerSqr) { return true; }
    public boolean m_5545_(LevelAccessor level, MobSpawnType type) { return true; }

    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType type,
            @Nullable SpawnGroupData data, @Nullable CompoundTag tag) { return data; }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    @Override public final InteractionResult m_6096_(Player player, InteractionHand hand) { return m_6071_(player, hand); }

    /** doHurtTarget: a hit for the attack damage attribute. */
    public boolean m_7327_(Entity target) {
        // No knockback, enchantment bonus or fire aspect is applied, unlike Minecraft's Mob.
        boolean hit = target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
        if (hit) m_21335_(target);
        return hit;
    }

    @Override
    public void m_8107_() {
        // Runs on every call with no sensing step and no no-AI check, which Minecraft's server AI
        // step has.
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        navigation.m_7638_();
        moveControl.m_8126_();
        lookControl.m_8128_();
        jumpControl.m_8124_();
        super.m_8107_();
        f_20883_ = m_146908_();
    }
}
