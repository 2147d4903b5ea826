/*
 * Runs a hostile humanoid mob that adopts one player as its mark, keeps a synced suspicion score
 * for them, and moves through a state machine of wander, talk, stalk, ambush, hunt, hide and a
 * timed transformation into a stronger werewolf form. The per-tick override drives almost
 * everything. It handles freezing, swimming and the vanish timer, then calls a fixed run of small
 * tick helpers, each gated by its own countdown field and usually by a modulo of the tick counter.
 * After those it reads the mark's behaviour, updates stealth and decides whether to strike.
 * Suspicion changes pass through setSuspicionMilli, which clamps to 0..1000 tenths and mirrors the
 * value into ToddPlayerData; addSuspicionMilli also re-evaluates the state against fixed 40% and
 * 75% thresholds. Most public cooldown fields are only counted down here, and the werewolf form,
 * state, mark and positions are written and restored by the save and load overrides.
 */
package com.example.toddfang.todd;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Most logic returns early on the client. The client mainly reads the four synced values below,
 * which choose size, pose values and sounds.
 */
public class ToddFangEntity extends Monster {

    /**
     * Synced werewolf flag. A change to it triggers a size refresh through the data-changed
     * override, and the save path writes it under ToddWerewolf.
     */
    private static final EntityDataAccessor<Boolean> DATA_WEREWOLF   =
            SynchedEntityData.m_135353_(ToddFangEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Synced bandage flag. While it is set, evaluateState starts a hunt on a living mark, a
     * human-form hunt skips the flight below a quarter health, and the evasion roll uses 25% odds
     * instead of 5%.
     */
    private static final EntityDataAccessor<Boolean> DATA_BANDAGED   =
            SynchedEntityData.m_135353_(ToddFangEntity.class, EntityDataSerializers.f_135035_);
    /**
     * State ordinal stored as a byte. getToddState clamps it into the enum range, so an
     * out-of-range value reads as the last constant instead of failing.
     */
    private static final EntityDataAccessor<Byte>    DATA_STATE      =
            SynchedEntityData.m_135353_(ToddFangEntity.class, EntityDataSerializers.f_135027_);
    /**
     * Suspicion in tenths of a percent, 0 to 1000. getSuspicion divides by ten, so 745 reads as 74
     * and does not yet reach the 75% strike band.
     */
    private static final EntityDataAccessor<Integer> DATA_SUSPICION  =
            SynchedEntityData.m_135353_(ToddFangEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Order matters: the state is synced and saved as its ordinal, so reordering or inserting
     * constants changes what existing saves and synced bytes mean.
     */
    public enum State { WANDER, TALKING, STALK, AMBUSH, HUNT, TRANSFORMING, HIDE }

    /**
     * Collision size used in every pose once the werewolf flag is set, taking precedence over the
     * crawl size.
     */
    private static final EntityDimensions WEREWOLF_DIM = EntityDimensions.m_20395_(1.1f, 2.6f);
    /**
     * Ticks the transformation lasts (4.5 seconds at 20 ticks per second). The effect Todd gives
     * himself when it starts lasts the same time.
     */
    private static final int TRANSFORM_DURATION = 90;
    /**
     * A player hit that leaves him under this fraction of max health starts the transformation; at
     * a maximum of 50 that means below 7.5.
     */
    private static final float CORNERED_HEALTH_FRACTION = 0.15f;
    /**
     * Ticks of being wounded and kept more than 14 blocks from the mark during a human-form hunt
     * before one transformation roll. The count resets after each roll.
     */
    private static final int EVADE_TICKS_FOR_TRANSFORM = 1200;

    /**
     * Only the UUID is kept. getMarkPlayer looks it up again on each call, so an offline mark
     * reads as null rather than as a stale entity.
     */
    @Nullable private UUID markUuid;
    /**
     * The mark's respawn point when it lies in Todd's dimension, or a position given to
     * rememberHome. getEffectiveHome prefers it over frequentPos.
     */
    @Nullable private BlockPos homePos;
    /**
     * Centre of the 8×8 cell where the mark was sampled most often with at least six samples. It
     * sits 4 blocks into the cell, at the mark's height when the cell was chosen.
     */
    @Nullable private BlockPos frequentPos;
    /**
     * Destination picked by planEscapeRoute at the start of each hunt. It stays null when none of
     * the ten samples finds a standable spot.
     */
    @Nullable private BlockPos escapeSpot;

    /**
     * Presence samples per 8×8 cell, keyed by the packed position of the cell's corner at height
     * 0. Entries are added per new cell and never removed here. The map is not saved, so it starts
     * empty after a reload.
     */
    private final java.util.HashMap<Long, Integer> presenceTally = new java.util.HashMap<>();
    /**
     * Latest height the mark stood at in each tally cell, under the same keys as presenceTally.
     * getTopRoutineWaypoint reads it for the waypoint height.
     */
    private final java.util.HashMap<Long, Integer> routineY = new java.util.HashMap<>();
    /**
     * Decremented each tick while a live mark exists. At zero one presence sample is taken and it
     * restarts at 100, giving one sample every 5 seconds.
     */
    private int presenceCooldown = 0;

    @Nullable public BlockPos hideSpot;

    /**
     * Set when a transformation begins, and saved. While it is set, beginTransformation, the
     * cornered check in the damage override and the evasion roll cannot start another one. Nothing
     * in this class clears it.
     */
    private boolean transformedThisLoop = false;
    /**
     * Remaining transformation ticks, counted down by tickTransformation from TRANSFORM_DURATION.
     */
    private int transformTicks = 0;
    /**
     * Ticks spent in TALKING while the mark is offline, dead or beyond 16 blocks. Past 60 the
     * conversation is ended and the state falls back.
     */
    private int talkingStuckTicks = 0;
    /**
     * Ticks with a recorded mark who is offline while Todd is not wandering. Past 1200 Todd is
     * removed.
     */
    private int orphanTicks = 0;

    // --- advanced abilities ---
    private int falseKindnessCd = 0;
    // counts the times Todd has healed the mark
    private int timesHelped = 0;
    /**
     * Starts at 5 minutes, so no favor can begin soon after spawn. A failed 25% roll waits 200
     * ticks; a success waits 6 to 11 minutes.
     */
    private int favorCooldown = 6000;
    /**
     * The first context bark comes no sooner than a minute after spawn.
     */
    private int ctxBarkCd = 1200;
    /**
     * Set to 8 after a sidestep so one arrow cannot trigger several jumps in a row.
     */
    private int dodgeCd = 0;
    private int fearReadCd = 0;
    /**
     * Unlike most cooldowns here, this one does not block the rest of tickDenySleep. It only
     * spaces out the bark.
     */
    private int denySleepCd = 0;
    /**
     * Starts at 2 minutes. It is set to 3600 whenever a corridor is detected, whether or not the
     * 25% roll then sends him ahead.
     */
    private int chokeWaitCd = 2400;
    /**
     * Set to 160 when a noise is acted on and decremented in the main tick, so onHeardNoise reacts
     * at most once every 8 seconds.
     */
    private int hearingCd = 0;

    // --- glance timing ---
    // averages how often the player glances at Todd
    private long lastLookTick = 0;
    /**
     * Smoothed ticks between glances. Zero means no interval has been measured yet, and
     * playerLikelyToLookSoon then returns false.
     */
    private int lookIntervalEwma = 0;
    /**
     * Look result from the previous sample, so only the start of a glance (false to true) is
     * timed.
     */
    private boolean wasLookingAtMe = false;
    /**
     * Gates only the fire bark. The flight from fire runs every 8 ticks regardless of it.
     */
    private int fireFearCd = 0;
    /**
     * At most one combat assist every 3 minutes; set before the attack so a quick kill can't allow
     * an instant repeat.
     */
    private int combatAssistCd = 0;
    /**
     * Spaces spoken observations: 45 seconds after a line, 10 seconds after a failed roll.
     */
    private int observationCd = 0;

    /**
     * From stalk range, occasionally speak an observation about the player.
     */
    private void tickObservation() {
        // The cooldown check comes before the 40-tick gate, so the countdown runs every tick and
        // the remaining checks run twice a second once it reaches zero.
        if (observationCd > 0) { observationCd--; return; }
        if (f_19797_ % 40 != 0) return;
        State s = getToddState();
        // Only while wandering or stalking. A stealthed (isStealthed), werewolf or fleeing Todd
        // stays quiet.
        if (s != State.WANDER && s != State.STALK) return;
        if (m_20145_() || isWerewolf() || isFleeing()) return;
        Player m = getMarkPlayer();
        if (!(m instanceof ServerPlayer sp) || !sp.m_6084_()) return;
        double dist = m_20270_(sp);
        // Needs both a range of 12 blocks and line of sight to the mark.
        if (dist > 12.0f || !m_142582_(sp)) return;
        // A 75% miss waits 10 seconds. A pass still depends on ToddObservation.pick returning a
        // line.
        if (f_19796_.m_188501_() > 0.25f) { observationCd = 200; return; }
        if (!(m_9236_() instanceof ServerLevel sl)) return;
        String line = ToddObservation.pick(sl, sp, this);
        // With no fitting line the cooldown stays at zero, so another roll follows 40 ticks later.
        if (line == null) return;
        // Revealed for 5 seconds and turned toward the mark before speaking, so the line comes
        // from a visible Todd.
        observationCd = 900; // 45s apart
        reveal(100);
        m_21563_().m_24960_(sp, 30f, 30f);
        ToddDialogue.sayLiteral(this, sp, line);
    }

    /**
     * Attacks the hostile mob closest to the mark and, if the mark is still low on health
     * shortly after, gives them regeneration.
     */
    private void tickCombatAssist() {
        if (combatAssistCd > 0) { combatAssistCd--; return; }
        if (f_19797_ % 20 != 0) return;
        State s = getToddState();
        // Not while already hunting, ambushing or changing form.
        if (s == State.HUNT || s == State.AMBUSH || s == State.TRANSFORMING) return;
        if (isFleeing()) return;
        Player m = getMarkPlayer();
        if (!(m instanceof ServerPlayer sp) || !sp.m_6084_()) return;
        // The mark must be within 16 blocks of Todd.
        if (m_20270_(sp) > 16.0f) return;

        // The search box is the mark's bounding box grown by 8 blocks. The filter excludes Todd
        // and every other instance of this class, so two Todds never pick each other here.
        java.util.List<net.minecraft.world.entity.monster.Monster> hostiles = m_9236_().m_6443_(
                net.minecraft.world.entity.monster.Monster.class, sp.m_20191_().m_82400_(8.0),
                e -> e != this && e.m_6084_() && !(e instanceof ToddFangEntity));
        if (hostiles.isEmpty()) return;
        net.minecraft.world.entity.monster.Monster closest = null;
        double best = Double.MAX_VALUE;
        // Compares squared distances to the mark. The smallest wins, and ties keep the first one
        // found.
        for (net.minecraft.world.entity.monster.Monster h : hostiles) {
            double d = h.m_20280_(sp);
            if (d < best) { best = d; closest = h; }
        }
        if (closest == null) return;
        combatAssistCd = 3600; // at most once per 3 min

        reveal(120);
        // Sets the chosen monster as Todd's target. The melee goal registered only for non-player
        // targets can then act on it.
        m_6710_(closest);
        if (m_20270_(sp) < 16.0f) ToddDialogue.bark(this, sp, "combat.assist");
        // heal only if the mark is still nearby and hurt
        // Runs 50 ticks later. Both must be alive and within 20 blocks, and the mark under 10
        // health points (absolute, not a fraction).
        ToddDialogue.later(50, () -> {
            if (!sp.m_6084_() || !this.m_6084_()) return;
            if (this.m_20270_(sp) < 20f && sp.m_21223_() < 10.0f) {
                sp.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 120, 0, false, true));
                // timesHelped feeds the reach of tickFalseKindness and unlocks tickBorrowedTrust
                // once it reaches 3.
                timesHelped++;
            }
        });
    }

    /**
     * The counter is not saved, so after a reload it starts at zero, along with everything it
     * gates.
     */
    public int getTimesHelped() { return timesHelped; }

    /** While stalking, occasionally drop a line about the mark's situation. */
    private void tickContextBark() {
        // Same pattern as the other helpers: the cooldown counts down every tick, and the checks
        // run once a second once it is zero.
        if (ctxBarkCd > 0) { ctxBarkCd--; return; }
        if (f_19797_ % 20 != 0) return;
        if (getToddState() != State.STALK || m_20145_()) return;
        Player m = getMarkPlayer();
        if (!(m instanceof ServerPlayer sp) || !sp.m_6084_()) return;
        double dist = m_20270_(sp);
        // Only between 5 and 18 blocks from the mark.
        if (dist < 5 || dist > 18) return;
        if (!m_142582_(sp)) return;
        // Skipped while a dialogue session with the mark is open.
        if (ToddDialogue.isTalkingTo(sp)) return;
        // Half the checks give up for 30 seconds. A pass sets the next bark 90 to 179 seconds
        // away; for example, a roll of 40 gives 20 × 130 = 2600 ticks.
        if (f_19796_.m_188501_() > 0.5f) { ctxBarkCd = 600; return; }
        ctxBarkCd = 20 * (90 + f_19796_.m_188503_(90));

        String key;
        // First match wins: the mark carrying the BLEED effect, then the level's storm check, then
        // night on a server level, then the fallback key.
        if (sp.m_21023_(ToddItems.BLEED.get())) key = "ctx.bleeding";
        else if (m_9236_().m_46470_()) key = "ctx.storm";
        else if (m_9236_() instanceof ServerLevel sl && !sl.m_46461_()) key = "ctx.night";
        else key = "ctx.returned";
        reveal(80);
        ToddDialogue.bark(this, sp, key);
    }

    /**
     * Perceive incoming arrows and read their trajectory. If one is aimed at Todd,
     * sidestep perpendicular to its flight path.
     */
    private void tickDodgeArrows() {
        // Runs every tick once the cooldown is zero, with no modulo gate, because an arrow crosses
        // 10 blocks within a few ticks.
        if (dodgeCd > 0) { dodgeCd--; return; }
        // Not mid-transformation; the first check must also pass before any arrow is read.
        if (!m_20096_() || getToddState() == State.TRANSFORMING) return;
        // Aim point is the middle of his body height, so the arrow's line is tested against his
        // centre.
        Vec3 myc = new Vec3(m_20185_(), m_20186_() + m_20206_() * 0.5, m_20189_());
        AbstractArrow threat = null;
        double bestD = Double.MAX_VALUE;
        for (AbstractArrow a : m_9236_().m_45976_(AbstractArrow.class, m_20191_().m_82400_(10.0))) {
            Vec3 v = a.m_20184_();
            // A squared speed under 0.04 (below 0.2 blocks per tick) is treated as spent and
            // ignored.
            if (v.m_82556_() < 0.04) continue;
            Vec3 toMe = myc.m_82546_(a.m_20182_());
            // Must be flying TOWARD us and aimed close to us.
            if (toMe.m_82526_(v) <= 0) continue;
            // A unit-vector dot of at least 0.90 keeps only arrows within about 26 degrees of the
            // line to him.
            if (v.m_82541_().m_82526_(toMe.m_82541_()) < 0.90) continue;
            // The nearest qualifying arrow by squared distance is the one dodged.
            double d = toMe.m_82556_();
            if (d < bestD) { bestD = d; threat = a; }
        }
        if (threat == null) return;
        Vec3 flat = new Vec3(threat.m_20184_().f_82479_, 0, threat.m_20184_().f_82481_);
        // An arrow with almost no horizontal motion gives no horizontal direction to step across,
        // so there is no dodge.
        if (flat.m_82556_() < 1e-4) return;
        flat = flat.m_82541_();
        // Turns the unit flight direction 90 degrees in the horizontal plane: flight (1, 0, 0)
        // gives perp (0, 0, 1).
        Vec3 perp = new Vec3(-flat.f_82481_, 0, flat.f_82479_);
        // Step toward the side of the flight line Todd is already on.
        Vec3 toMeFlat = new Vec3(m_20185_() - threat.m_20185_(), 0, m_20189_() - threat.m_20189_());
        // Flips perp when it points across the flight line, so the step always moves away from the
        // line.
        if (perp.m_82526_(toMeFlat) < 0) perp = perp.m_82490_(-1);
        // Adds 0.6 sideways and 0.34 upward to his current motion rather than replacing it.
        m_20256_(m_20184_().m_82520_(perp.f_82479_ * 0.6, 0.34, perp.f_82481_ * 0.6));
        f_19812_ = true;
        dodgeCd = 8;
    }

    /**
     * Reads the mark's stance. A guarded stance raises suspicion a little and gets a remark.
     */
    private void tickReadFear() {
        // Counts down every tick; once it is zero the stance is read once a second.
        if (fearReadCd > 0) { fearReadCd--; return; }
        if (f_19797_ % 20 != 0) return;
        State s = getToddState();
        // Skipped in HUNT, TRANSFORMING and TALKING. The whole body sits inside this check.
        if (s != State.HUNT && s != State.TRANSFORMING && s != State.TALKING) {
            Player m = getMarkPlayer();
            if (!(m instanceof ServerPlayer sp) || !sp.m_6084_()) return;
            // The mark must be within 14 blocks and in sight.
            if (m_20270_(sp) > 14.0f) return;
            if (!m_142582_(sp)) return;
            boolean fear = showsFearStance(sp);
            if (!fear) return;
            // The 2-minute cooldown is set only when fear is seen, so without fear the check
            // repeats every second.
            fearReadCd = 2400;
            addSuspicion(4, "fear_read");
            ToddDialogue.bark(this, sp, "fear.read");
            return;
        }
    }

    /**
     * Both hands are tested before the active-use test, so merely holding a listed item counts
     * even when it is not in use.
     */
    private static boolean showsFearStance(ServerPlayer sp) {
        if (isFearItem(sp.m_21205_()) || isFearItem(sp.m_21206_())) return true;
        // Raising a shield.
        return sp.m_6117_() && sp.m_21211_().m_150930_(net.minecraft.world.item.Items.f_42740_);
    }

    /**
     * Matches three specific items by identity. Two of them also appear in the gift handler's
     * valuable list.
     */
    private static boolean isFearItem(net.minecraft.world.item.ItemStack st) {
        return st.m_150930_(net.minecraft.world.item.Items.f_42747_)
                || st.m_150930_(net.minecraft.world.item.Items.f_42436_)
                || st.m_150930_(net.minecraft.world.item.Items.f_42437_);
    }

    /**
     * A player is busy when they have a container screen open or are using an item.
     */
    public static boolean isBusyOblivious(net.minecraft.server.level.ServerPlayer sp) {
        // A reference comparison of two menu fields: any mismatch counts as busy. shouldStrikeNow
        // uses this within 14 blocks, and the surprise kill uses it at 75% suspicion or more.
        if (sp.f_36096_ != sp.f_36095_) return true;
        return sp.m_6117_();
    }

    /**
     * At night, once suspicion is high enough, Todd closes in on a mark standing near a bed.
     */
    private void tickDenySleep() {
        // Decrements without returning, so the approach logic below still runs while the bark is
        // cooling down.
        if (denySleepCd > 0) denySleepCd--;
        if (f_19797_ % 20 != 0) return;
        // Only at night.
        if (!(m_9236_() instanceof ServerLevel night) || night.m_46461_()) return;
        // Needs at least 50% suspicion.
        if (getSuspicion() < 50) return;
        State s = getToddState();
        // Not during a hunt, an ambush, a transformation or a conversation.
        if (s == State.HUNT || s == State.AMBUSH || s == State.TRANSFORMING || s == State.TALKING) return;
        Player m = getMarkPlayer();
        if (!(m instanceof ServerPlayer sp) || !sp.m_6084_()) return;
        if (sp.m_7500_() || sp.m_5833_()) return;
        // A bed must lie within 4 blocks horizontally and one block up or down of the mark's feet.
        if (!bedNear(sp, 4)) return;
        // Approach hidden from afar; stop once close.
        double dist = m_20270_(sp);
        // Beyond 6.5 blocks he hides and paths to the mark at speed 0.8. Within that range he
        // stops moving and stays where he is.
        if (dist > 6.5) {
            beginStealthApproach();
            m_21573_().m_5624_(sp, 0.8);
        } else {
            m_21573_().m_26573_();
        }
        // The bark can fire while approaching: within 12 blocks, a 60% roll each second, then 40
        // to 79 seconds of quiet.
        if (denySleepCd == 0 && dist < 12 && f_19796_.m_188501_() < 0.6f) {
            denySleepCd = 20 * (40 + f_19796_.m_188503_(40));
            reveal(40);
            ToddDialogue.bark(this, sp, "deny.sleep");
        }
    }

    /**
     * Tracks the rhythm of the mark's glances at Todd as a running average of the interval
     * between them. See {@link #playerLikelyToLookSoon()}.
     */
    private void tickStudyTics() {
        // Sampled every 4 ticks, so measured intervals are multiples of 4.
        if (f_19797_ % 4 != 0) return;
        Player m = getMarkPlayer();
        // With no mark or beyond 24 blocks the glance state resets, so a glance after returning
        // counts as a fresh start.
        if (!(m instanceof ServerPlayer sp) || m_20270_(sp) > 24) { wasLookingAtMe = false; return; }
        // A glance needs line of sight from the player and a look within about 53 degrees of
        // Todd's eyes (dot above 0.6).
        boolean looking = sp.m_142582_(this) && isFacing(sp, m_146892_(), 0.6);
        if (looking && !wasLookingAtMe) {
            // lastLookTick of 0 means no earlier glance, so the first glance only stores its tick.
            if (lastLookTick > 0) {
                int interval = (int) (f_19797_ - lastLookTick);
                // Gaps of a minute or more are dropped, so long breaks don't pull the average up.
                if (interval > 0 && interval < 1200) {
                    // Weighted 3:1 toward the old value: an average of 100 and a new gap of 60
                    // give (300 + 60) / 4 = 90.
                    lookIntervalEwma = (lookIntervalEwma == 0) ? interval : ((lookIntervalEwma * 3 + interval) / 4);
                }
            }
            lastLookTick = f_19797_;
        }
        wasLookingAtMe = looking;
    }

    /** True when the player's glance rhythm predicts a glance around now. */
    public boolean playerLikelyToLookSoon() {
        // Zero means no interval has been measured yet.
        if (lookIntervalEwma <= 0) return false;
        long predicted = lastLookTick + lookIntervalEwma;
        // The window runs from 8 ticks before the predicted glance to 4 after it. A last glance at
        // tick 1000 with an average of 90 gives true from tick 1082 through 1094.
        return f_19797_ >= predicted - 8 && f_19797_ <= predicted + 4;
    }

    private boolean bedNear(Player p, int r) {
        // Scans a (2r+1) × 3 × (2r+1) box around the mark's feet; r = 4 means 243 block reads per
        // call.
        BlockPos b = p.m_20183_();
        for (BlockPos q : BlockPos.m_121940_(b.m_7918_(-r, -1, -r), b.m_7918_(r, 1, r))) {
            if (m_9236_().m_8055_(q).m_60734_() instanceof BedBlock) return true;
        }
        return false;
    }

    /**
     * "Wait for the chokepoint": when the player walks down a one-block-wide passage (walls on
     * both sides), Todd may move to a hidden spot ahead of them and wait in ambush.
     */
    private void tickChokepointWait() {
        // Counts down every tick; the corridor checks then run once a second.
        if (chokeWaitCd > 0) { chokeWaitCd--; return; }
        if (f_19797_ % 20 != 0) return;
        // Only while stalking.
        if (getToddState() != State.STALK) return;
        if (!(m_9236_() instanceof ServerLevel sl)) return;
        Player m = getMarkPlayer();
        if (!(m instanceof ServerPlayer sp) || !sp.m_6084_()) return;
        if (sp.m_7500_() || sp.m_5833_()) return;
        // Not out in the open under the sky.
        if (sp.m_146904_() > 55 && sl.m_45517_(LightLayer.SKY, sp.m_20183_()) >= 6) return;
        Vec3 vel = sp.m_20184_();
        // The mark must be moving, with a horizontal squared speed of at least 0.004.
        if (vel.m_165925_() < 0.004) return;
        if (!inNarrowCorridor(sp, vel)) return;
        // The cooldown is spent on any detected corridor, so a failed 25% roll still waits 3
        // minutes.
        chokeWaitCd = 3600;
        if (f_19796_.m_188501_() > 0.25f) return;
        // Move to a spot ahead of the player that they cannot see.
        Vec3 dir = new Vec3(vel.f_82479_, 0, vel.f_82481_).m_82541_();
        BlockPos ahead = findAheadHidden(sp, dir);
        if (ahead == null) return;
        // Teleports to the spot's centre rather than walking, keeps his yaw, sets pitch to 0, then
        // drops any current path.
        m_7678_(ahead.m_123341_() + 0.5, ahead.m_123342_(), ahead.m_123343_() + 0.5, m_146908_(), 0);
        m_21573_().m_26573_();
        // Switching straight to AMBUSH bypasses the suspicion thresholds in evaluateState.
        setToddState(State.AMBUSH);
        beginStealthApproach();
        // ToddMemory.get can return null, and the event log is skipped then.
        ToddMemory mem = ToddMemory.get(sl.m_7654_());
        if (mem != null) mem.logEvent("chokepoint_wait");
    }

    /** A corridor where solid walls flank both sides of the player's movement line. */
    private boolean inNarrowCorridor(Player p, Vec3 vel) {
        Vec3 dir = new Vec3(vel.f_82479_, 0, vel.f_82481_);
        // A movement vector with no horizontal part has no sides to test.
        if (dir.m_82556_() < 1e-4) return false;
        dir = dir.m_82541_();
        // perp is the movement direction turned 90 degrees; the two side cells lie one step to
        // either side of the player's block.
        Vec3 perp = new Vec3(-dir.f_82481_, 0, dir.f_82479_);
        BlockPos at = p.m_20183_();
        BlockPos left = BlockPos.m_274561_(at.m_123341_() + perp.f_82479_, at.m_123342_(), at.m_123343_() + perp.f_82481_);
        BlockPos right = BlockPos.m_274561_(at.m_123341_() - perp.f_82479_, at.m_123342_(), at.m_123343_() - perp.f_82481_);
        Level lvl = m_9236_();
        // Both side cells, at the player's foot height, must be solid for a corridor.
        return lvl.m_8055_(left).m_60804_(lvl, left) && lvl.m_8055_(right).m_60804_(lvl, right);
    }

    /**
     * A standable spot 6 to 9 blocks ahead of the player along {@code dir} that is hidden
     * from the player's eyes.
     */
    @Nullable
    private BlockPos findAheadHidden(ServerPlayer sp, Vec3 dir) {
        // Every visibility ray starts at the player's eyes.
        Vec3 eye = sp.m_146892_();
        // Far end first.
        for (int d = 9; d >= 6; d--) {
            // Candidate columns lie 9, 8, 7 and 6 blocks along dir, starting from the player's
            // foot height.
            BlockPos cand = BlockPos.m_274561_(sp.m_20185_() + dir.f_82479_ * d, sp.m_20186_(),
                    sp.m_20189_() + dir.f_82481_ * d);
            // Within each column, heights run from 2 above down to 2 below, so a higher spot wins
            // when several fit.
            for (int dy = 2; dy >= -2; dy--) {
                BlockPos foot = cand.m_7918_(0, dy, 0);
                // A spot needs an air cell and an air cell above it, with a solid block beneath.
                if (!m_9236_().m_8055_(foot).m_60795_()) continue;
                if (!m_9236_().m_8055_(foot.m_7494_()).m_60795_()) continue;
                if (!m_9236_().m_8055_(foot.m_7495_()).m_60804_(m_9236_(), foot.m_7495_())) continue;
                // Hidden from the player's view: a block between his eye and the spot.
                net.minecraft.world.phys.BlockHitResult hit = m_9236_().m_45547_(new ClipContext(eye,
                        Vec3.m_82512_(foot).m_82520_(0, 0.2, 0), ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE, sp));
                // Returns the first candidate whose ray from the eyes to 0.2 above the foot cell's
                // centre hits a colliding block. Fluids don't stop the ray.
                if (hit.m_6662_() == HitResult.Type.BLOCK) return foot;
            }
        }
        return null;
    }

    /**
     * Once Todd has helped the mark at least three times, at mid suspicion and with no other
     * players near, he may start a favor with them.
     */
    private void tickBorrowedTrust() {
        // Counts down every tick; the checks then run once a second.
        if (favorCooldown > 0) { favorCooldown--; return; }
        if (f_19797_ % 20 != 0) return;
        // Requires at least three heals recorded in timesHelped.
        if (timesHelped < 3) return;
        State s = getToddState();
        if (s != State.WANDER && s != State.STALK) return;
        int susp = getSuspicion();
        // Suspicion from 20 up to 84.
        if (susp < 20 || susp >= 85) return;
        Player m = getMarkPlayer();
        if (!(m instanceof ServerPlayer sp) || !sp.m_6084_()) return;
        if (sp.m_7500_() || sp.m_5833_()) return;
        // Within 10 blocks and in sight of the mark.
        if (m_20270_(sp) > 10) return;
        if (!m_142582_(sp)) return;
        // One favor at a time, and only without witnesses.
        if (ToddFavor.isActive(sp)) return;
        if (hasOtherWitnessesNear(sp)) return;
        if (f_19796_.m_188501_() > 0.25f) { favorCooldown = 200; return; }
        // 6 to 11 minutes: 1200 × (6 + 0..5) ticks.
        favorCooldown = 1200 * (6 + f_19796_.m_188503_(6));
        ToddFavor.begin(this, sp);
    }

    /**
     * Fire fear: Todd runs away from nearby fire or lava.
     */
    private void tickFireFear() {
        // The cooldown ticks on every call, and only the bark depends on it.
        if (fireFearCd > 0) fireFearCd--;
        if (f_19797_ % 8 != 0) return;
        BlockPos fire = nearestFire(3);
        if (fire == null) return;
        // Unit direction from the fire block's centre to Todd, scaled to 6 blocks.
        Vec3 away = m_20182_().m_82546_(Vec3.m_82512_(fire)).m_82541_().m_82490_(6.0);
        // Repaths when the navigation check passes, or one time in four otherwise, so a running
        // path is replaced on average every 32 ticks.
        if (m_21573_().m_26571_() || f_19796_.m_188503_(4) == 0) {
            m_21573_().m_26519_(m_20185_() + away.f_82479_, m_20186_(), m_20189_() + away.f_82481_, 1.3);
        }
        // The bark is skipped mid-transformation, but the flight still happens.
        if (fireFearCd == 0 && getToddState() != State.TRANSFORMING) {
            fireFearCd = 240;
            Player m = getMarkPlayer();
            // The bark goes only to a mark within 16 blocks.
            if (m instanceof ServerPlayer sp && m_20270_(sp) < 16) {
                ToddDialogue.bark(this, sp, "fire.fear");
            }
        }
    }

    @Nullable
    private BlockPos nearestFire(int r) {
        // Scans a (2r+1) × 3 × (2r+1) box at his feet; r = 3 gives 147 cells.
        BlockPos base = m_20183_();
        BlockPos best = null; double bestD = Double.MAX_VALUE;
        for (BlockPos p : BlockPos.m_121940_(base.m_7918_(-r, -1, -r), base.m_7918_(r, 1, r))) {
            BlockState st = m_9236_().m_8055_(p);
            // Five listed block types plus any block whose fluid carries the tag checked here
            // count.
            boolean isFire = st.m_60713_(Blocks.f_50083_) || st.m_60713_(Blocks.f_50084_)
                    || st.m_60713_(Blocks.f_49991_) || st.m_60713_(Blocks.f_50683_)
                    || st.m_60713_(Blocks.f_50684_)
                    || st.m_60819_().m_205070_(FluidTags.f_13132_);
            if (!isFire) continue;
            double d = p.m_123331_(base);
            // The nearest match by distance wins; ties keep the first one found.
            if (d < bestD) { bestD = d; best = p.m_7949_(); }
        }
        return best;
    }

    /**
     * False kindness: when the mark is low on health, Todd shows up concerned and, if they
     * are still hurt a few seconds later, gives them regeneration.
     */
    private void tickFalseKindness() {
        // No tick-modulo gate here, so once the cooldown ends the checks run every tick. Each
        // failed roll waits 10 seconds.
        if (falseKindnessCd > 0) { falseKindnessCd--; return; }
        State s = getToddState();
        if (s != State.STALK && s != State.WANDER) return;
        if (isWerewolf() || isFleeing()) return;

        Player m = getMarkPlayer();
        if (!(m instanceof ServerPlayer sp) || !sp.m_6084_()) return;
        // Fraction of max health; 0.55 or lower qualifies, for example 11 of 20.
        float hpFrac = sp.m_21223_() / sp.m_21233_();
        if (hpFrac > 0.55f) return;
        // No heals reach 10 blocks, one reaches 12, and three or more reach the 16-block cap.
        double reach = 10 + Math.min(6, timesHelped * 2); // reaches farther the more he has helped
        if (m_20270_(sp) > reach) return;
        if (!m_142582_(sp)) return;
        // A 67% miss waits 10 seconds before the next roll.
        if (f_19796_.m_188501_() > 0.33f) { falseKindnessCd = 200; return; }

        // 75 seconds between visits once the roll passes.
        falseKindnessCd = 1500;
        reveal(120);
        m_21563_().m_24960_(sp, 30f, 30f);
        ToddDialogue.bark(this, sp, "false.kindness");
        // The aid: only if they stay close and low.
        ToddDialogue.later(60, () -> {
            if (!sp.m_6084_() || !this.m_6084_()) return;
            // Checked 60 ticks later: unlike the trigger, which used a fraction of max health,
            // this uses a fixed 10 health points and also requires that Todd is not hunting.
            if (this.m_20270_(sp) < 14 && getToddState() != State.HUNT
                    && sp.m_21223_() < 10.0f) {
                sp.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 160, 0, false, true));
                timesHelped++;
            }
        });
    }

    /**
     * Counts up during a human-form hunt while wounded and more than 14 blocks from the mark. It
     * drops by 2 per tick otherwise and is reset by beginHunt and calmDown.
     */
    private int evadeTicks = 0;

    /**
     * Set by fleeThenVanish. The main tick re-aims the flight every 8 ticks and removes Todd once
     * the decrement falls below zero, so a value of 140 lasts 141 ticks.
     */
    private int vanishTimer = -1; // >=0 while fleeing toward despawn

    // pursuit brain: tracks whether the hunt advances or stalls.

    private Vec3   pursuitLastPos    = Vec3.f_82478_;
    /**
     * Distance at the previous pursuit sample. -1 means no sample yet, which counts as closing in.
     */
    private double pursuitLastDist   = -1;
    /**
     * Rises by 1 per stalled tick and falls by 2 per progressing tick. A value of 8 marks the
     * pursuit as blocked; 120 against an unbreakable wall allows the transformation.
     */
    private int    pursuitBlockedTicks = 0;
    /**
     * Consecutive ticks of progress; any stall resets it to 0.
     */
    private int    pursuitProgressTicks = 0;
    /**
     * Last classification. It is recomputed only while blocked for 8+ ticks at more than 2 blocks
     * away, and returns to NONE once the blocked count drains to zero.
     */
    private ObstacleKind pursuitObstacle = ObstacleKind.NONE;

    /** Coarse classification of what is stopping Todd from reaching the target. */
    public enum ObstacleKind {
        /**
         * In this class WALL_SOLID drives the transformation check, and GAP and VERTICAL_UP switch
         * off the ledge guard. All kinds are exposed through getPursuitObstacle.
         */
        NONE,            // moving fine
        GAP,             // no ground ahead
        WALL_BREAKABLE,  // solid wall Todd can break
        WALL_SOLID,      // solid wall Todd cannot break
        VERTICAL_UP,     // target is higher up
        PIT_DOWN,        // no ground ahead and target is below
        WATER            // Todd is in water
    }

    /**
     * Ticks spent unperceived while stealth is wanted. Past 30, or past 200 while hunting, he
     * hides again.
     */
    private int unseenTicks = 0;

    /**
     * While above zero, stealth is suspended. reveal only raises it, so a shorter reveal never
     * cuts a longer one short.
     */
    private int revealTicks = 0;

    /**
     * Minimum gap between caught-watching barks in tickStealth: 200 ticks.
     */
    private int caughtCooldown = 0;
    private int barkCooldown = 0;

    /**
     * Starts at 20 seconds. It is only counted down while a paranoia-eligible state holds, then
     * re-rolled to 20 to 79 seconds.
     */
    private int paranoiaCooldown = 400;

    /**
     * Ticks of a steady stare. The stare bark fires when the count equals exactly 120, so one long
     * stare triggers it only once.
     */
    private int stareTicks = 0;

    /**
     * 12 seconds between sneak remarks.
     */
    private int sneakSeenCooldown = 0;

    /**
     * Ten seconds between red-flag checks once one has fired.
     */
    private int redFlagCooldown = 0;

    /**
     * Net count of circling samples: it rises while the mark's bearing drifts steadily and falls
     * otherwise.
     */
    private int circleTicks = 0;
    private int backToToddTicks = 0;
    /**
     * NaN until the first body-language sample, so the first call only records an angle.
     */
    private double lastMarkAngle = Double.NaN;
    private int bodyLangCooldown = 0;

    /**
     * Set at the first villager kill seen and never cleared in this class. It is not saved, so the
     * killer flag fires at most once per loaded Todd.
     */
    private boolean sawPlayerKillVillager = false;

    private int weaponSeenCooldown = 0;
    /**
     * Consecutive ticks of a weapon aimed at him; 60 in a row add suspicion.
     */
    private int weaponAimTicks = 0;
    /**
     * Limits the opening taunt to one per hunt; setToddState clears it whenever the state leaves
     * HUNT.
     */
    private boolean huntTauntDone = false;
    public int shoveCooldown = 0;
    private int subAmbushCooldown = 0;
    /**
     * Public cooldowns from here on are decremented in the main tick. Their starting values delay
     * the first use after spawn, for example 6000 ticks (5 minutes) for petty theft.
     */
    public int sabotageCooldown = 1200;
    public int hideCooldown = 600;
    private boolean bloodScent = false;
    public int pettyTheftCooldown = 6000;
    public int torchLureCooldown = 2400;
    public int giftCooldown = 3600;
    public int legCutCooldown = 0;
    public int terraformCooldown = 1800;
    public int routineCooldown = 2400;
    public int tripwireCooldown = 1200;
    public int villagePoisonCooldown = 1200;
    public int villageCheckCooldown = 0;

    // additional tactics
    public int toolSabotageCooldown = 2400;
    public int falseRetreatCooldown = 1800;
    public int supportCutCooldown = 1200;
    public int formalAmbushCooldown = 3600;
    public int homeDoorAmbushCooldown = 1200;
    public boolean shoveAmbush = false;
    private boolean besieging = false;

    public boolean isBesieging() { return besieging; }
    public void setBesieging(boolean v) { this.besieging = v; }

    /**
     * Set by fleeThenVanish and not cleared anywhere in this class. It blocks talk, false
     * kindness, observations and combat assist.
     */
    private boolean fleeing = false;
    /**
     * While set, the main tick stops pathing, restores last tick's rotation, moves him back to
     * where the tick began and skips everything else.
     */
    private boolean frozen = false;
    public void setFrozen(boolean v) { this.frozen = v; }
    public boolean isFrozen() { return frozen; }
    public boolean isFleeing() { return fleeing; }
    public void setFleeing(boolean v) { this.fleeing = v; }

    /**
     * A bark key, or "__literal__" when pendingCampGreetingLiteral holds the text. Null means no
     * greeting is waiting.
     */
    @Nullable private String pendingCampGreeting = null;
    @Nullable private String pendingCampGreetingLiteral = null;
    /**
     * Decremented once per greeting tick while the mark is 7 to 64 blocks away. Arming a greeting
     * resets it to 0, so the first callout comes at once.
     */
    private int campCallCooldown = 0;

    /**
     * Ticks the callouts appear ignored. 1200 add 35% suspicion; progress drains it by 2.
     */
    private int campIgnoreTicks = 0;

    // camp visits
    private boolean isCampVisitor = false;
    /**
     * Ensures resolveCampVisit decides only once per visit.
     */
    private boolean campDecisionMade = false;
    private boolean campWillLeave = false;
    private boolean campFarewellSaid = false;
    /**
     * Ticks of delay before a leaving visitor says farewell and starts walking.
     */
    private int campDepartTicks = 0;
    /**
     * Ticks a leaving visitor may spend before he is removed even if still watched.
     */
    private int campDepartTimeout = 0;

    /**
     * Saved and loaded with the entity tag. It decays once a minute and receives observed tactics
     * once a second.
     */
    private final ToddLearning learning = new ToddLearning();
    /**
     * Counts ticks up to 1200, then triggers one learning decay and restarts.
     */
    private int learnDecayTimer = 0;

    /**
     * Tick count at the last addSuspicionMilli call, including decreases. Decay waits 1800 ticks
     * after it. Direct setSuspicion calls don't update it.
     */
    private int lastSuspicionGainTick = 0;
    // Suspicion (tenths) as last set, other than by a decay step: it sets the floor
    // tickSuspicionDecay eases to.
    private int suspicionAtLastSet = 0;

    public ToddLearning getLearning() { return learning; }

    /**
     * Lists goals passing the wrapper's first check, by simple class name with Todd and Goal
     * removed, comma-separated. Anonymous goal subclasses have an empty simple name and show as
     * blank entries; an empty list returns a dash.
     */
    public String getDebugCurrentGoals() {
        StringBuilder sb = new StringBuilder();
        for (WrappedGoal wrapped : f_21345_.m_148105_()) {
            if (!wrapped.m_7620_()) continue;
            String n = wrapped.m_26015_().getClass().getSimpleName();
            n = n.replace("Todd", "").replace("Goal", "");
            if (sb.length() > 0) sb.append(",");
            sb.append(n);
        }
        return sb.length() == 0 ? "—" : sb.toString();
    }

    public ToddFangEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // The cast requires ground navigation; any other navigation type would throw here.
        GroundPathNavigation nav = (GroundPathNavigation) m_21573_();
        nav.m_26477_(true);

        nav.m_148214_(true);
        nav.m_7008_(true);

        // Pathfinding costs per type: 0 for WATER and both door types, 4 for WATER_BORDER, -1 for
        // LAVA and DAMAGE_FIRE, 16 for DANGER_FIRE. In vanilla pathfinding a negative value rules
        // a type out.
        m_21441_(BlockPathTypes.WATER, 0.0f);

        m_21441_(BlockPathTypes.WATER_BORDER, 4.0f);

        m_21441_(BlockPathTypes.DOOR_WOOD_CLOSED, 0.0f);
        m_21441_(BlockPathTypes.DOOR_OPEN, 0.0f);

        m_21441_(BlockPathTypes.LAVA, -1.0f);
        m_21441_(BlockPathTypes.DAMAGE_FIRE, -1.0f);
        m_21441_(BlockPathTypes.DANGER_FIRE, 16.0f);

        m_21553_(false);
        this.f_21364_ = 30;
    }

    public float getStepHeight() {
        // a little over a full block
        return 1.1f;
    }

    /**
     * Human-form base values. tickTransformation and the load path overwrite five of them for the
     * werewolf form, and revertForm writes the human values back, so all four places must be kept
     * in step.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 50.0)
                .m_22268_(Attributes.f_22279_, 0.31)
                .m_22268_(Attributes.f_22281_, 12.0)
                .m_22268_(Attributes.f_22277_, 64.0)
                .m_22268_(Attributes.f_22278_, 0.5)
                .m_22268_(Attributes.f_22284_, 14.0)
                .m_22268_(Attributes.f_22285_, 4.0);
    }

    /**
     * Natural spawns face three checks in order: no existing Todd in the level, no player kill in
     * the last 10 days, and a solid block under the spawn position.
     */
    public static boolean checkToddSpawnRules(EntityType<ToddFangEntity> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, net.minecraft.util.RandomSource random) {
        // Spawn eggs and commands always work.
        if (spawnType == MobSpawnType.SPAWN_EGG || spawnType == MobSpawnType.COMMAND) return true;
        // Only one Todd per world.
        if (level.m_6018_().m_143280_(ToddRegistry.TODD_FANG.get(), e -> true).iterator().hasNext()) return false;
        // Stay away for 10 days after any player killed him.
        long today = level.m_6018_().m_46468_() / 24000L;
        // Every player in the level is checked, not only a future mark, so one recent killer
        // blocks spawns for everyone.
        for (net.minecraft.server.level.ServerPlayer pl : level.m_6018_().m_6907_()) {
            long killed = ToddPlayerData.getKilledDay(pl);
            // A negative day means never killed. A kill on day 3 blocks days 3 through 12, since
            // 12 − 3 = 9 < 10, and spawns resume on day 13.
            if (killed >= 0 && today - killed < 10) return false;
        }
        // Needs solid ground to stand on.
        return level.m_8055_(pos.m_7495_()).m_60804_(level, pos.m_7495_());
    }

    @Override
    protected void m_8099_() {
        // Lower priority numbers win when goals compete for the same controls. Several goals share
        // priorities 0, 1 and 4, and their own start conditions and flags decide between them.
        this.f_21345_.m_25352_(0, new ToddBreakVehicleGoal(this));
        this.f_21345_.m_25352_(0, new OpenDoorGoal(this, true));
        this.f_21345_.m_25352_(0, new ToddAvoidExplosionGoal(this, 1.3, 1.0));
        this.f_21345_.m_25352_(0, new ToddLavaEscapeGoal(this));

        this.f_21345_.m_25352_(1, new ToddFleeGoal(this));

        this.f_21345_.m_25352_(1, new ToddShoveGoal(this));
        this.f_21345_.m_25352_(1, new ToddParkourGoal(this));
        this.f_21345_.m_25352_(1, new ToddDoorAmbushGoal(this));
        this.f_21345_.m_25352_(1, new ToddBlockBreakGoal(this));
        this.f_21345_.m_25352_(1, new ToddCutRetreatGoal(this));
        this.f_21345_.m_25352_(1, new ToddSiegeGoal(this));
        this.f_21345_.m_25352_(1, new ToddAntiPillarGoal(this));
        this.f_21345_.m_25352_(2, new ToddFalseRetreatGoal(this));
        this.f_21345_.m_25352_(1, new ToddAmbushStrikeGoal(this));
        this.f_21345_.m_25352_(2, new ToddHuntGoal(this, 1.35));
        this.f_21345_.m_25352_(3, new ToddSupportCutGoal(this));
        this.f_21345_.m_25352_(3, new ToddBuildGoal(this));
        this.f_21345_.m_25352_(3, new ToddSabotageGoal(this));
        this.f_21345_.m_25352_(3, new ToddTrapExploitGoal(this));
        this.f_21345_.m_25352_(4, new ToddHomeGoal(this));
        this.f_21345_.m_25352_(4, new ToddPettyTheftGoal(this));
        this.f_21345_.m_25352_(4, new ToddPetTargetGoal(this));
        this.f_21345_.m_25352_(4, new ToddGiftGoal(this));
        this.f_21345_.m_25352_(5, new ToddTerraformGoal(this));
        this.f_21345_.m_25352_(4, new ToddRoutineAmbushGoal(this));
        this.f_21345_.m_25352_(4, new ToddLieInWaitGoal(this));
        // The tripwire goal exposes a second goal through its watch field. It is registered
        // separately at priority 0, so it competes at the top priority on its own.
        ToddTripwireGoal tripwire = new ToddTripwireGoal(this);
        this.f_21345_.m_25352_(4, tripwire);
        this.f_21345_.m_25352_(0, tripwire.watch);
        this.f_21345_.m_25352_(4, new ToddToolSabotageGoal(this));
        this.f_21345_.m_25352_(4, new ToddCreepStalkGoal(this));
        this.f_21345_.m_25352_(4, new ToddFormalAmbushGoal(this));
        this.f_21345_.m_25352_(5, new ToddStalkGoal(this));
        this.f_21345_.m_25352_(6, new ToddApproachGoal(this));
        this.f_21345_.m_25352_(6, new ToddSeekPlayerGoal(this, 0.7));
        // Random strolling only while in WANDER.
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.75) {
            @Override public boolean m_8036_() {
                return ToddFangEntity.this.getToddState() == State.WANDER && super.m_8036_();
            }
        });
        // Priority-2 looking runs only while TALKING and stops when the state changes. The
        // priority-8 one also covers WANDER but overrides only its start check.
        this.f_21345_.m_25352_(2, new LookAtPlayerGoal(this, Player.class, 12.0f) {
            @Override public boolean m_8036_() {
                return ToddFangEntity.this.getToddState() == State.TALKING && super.m_8036_();
            }
            @Override public boolean m_8045_() {
                return ToddFangEntity.this.getToddState() == State.TALKING && super.m_8045_();
            }
        });
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 10.0f) {
            @Override public boolean m_8036_() {
                State s = ToddFangEntity.this.getToddState();
                return (s == State.WANDER || s == State.TALKING) && super.m_8036_();
            }
        });

        // Lowest priority, so any other goal using the same controls takes precedence.
        this.f_21345_.m_25352_(9, new ToddRealisticLookGoal(this));

        // plain melee, only against non-player targets
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.3, true) {
            @Override public boolean m_8036_() {
                LivingEntity t = ToddFangEntity.this.m_5448_();
                // Both the start and continue checks read the current target, so a switch to a
                // player target stops this goal at its next check.
                return t != null && !(t instanceof Player) && t.m_6084_() && super.m_8036_();
            }
            @Override public boolean m_8045_() {
                LivingEntity t = ToddFangEntity.this.m_5448_();
                return t != null && !(t instanceof Player) && t.m_6084_() && super.m_8045_();
            }
        });

        // Retaliates only against non-player attackers, since player hits are handled by the hunt
        // path in the damage override. The overridden hook with two parameters is emptied.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this) {
            @Override protected void m_5766_(Mob m, LivingEntity t) { }
            @Override public boolean m_8036_() {
                if (this.f_26135_.m_21188_() instanceof Player) return false;
                return super.m_8036_();
            }
            @Override public boolean m_8045_() {
                LivingEntity t = this.f_26135_.m_5448_();
                if (t instanceof Player) return false;
                return super.m_8045_();
            }
        });
    }

    // synced data

    @Override
    protected void m_8097_() {
        // Registers defaults for the four synced values: human form, no bandage, WANDER and zero
        // suspicion.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_WEREWOLF, false);
        this.f_19804_.m_135372_(DATA_BANDAGED, false);
        this.f_19804_.m_135372_(DATA_STATE, (byte) State.WANDER.ordinal());
        this.f_19804_.m_135372_(DATA_SUSPICION, 0);
    }

    public boolean isWerewolf() { return this.f_19804_.m_135370_(DATA_WEREWOLF); }
    public boolean isBandaged() { return this.f_19804_.m_135370_(DATA_BANDAGED); }
    public void setBandaged(boolean v) { this.f_19804_.m_135381_(DATA_BANDAGED, v); }

    public State getToddState() {
        // The clamp keeps a corrupt byte inside the enum range.
        return State.values()[Mth.m_14045_(this.f_19804_.m_135370_(DATA_STATE), 0, State.values().length - 1)];
    }


    public void setToddState(State s) {
        // While transforming, only HUNT or TRANSFORMING is accepted; any other request is dropped
        // silently, so goals and suspicion changes can't interrupt the change of form.
        if (getToddState() == State.TRANSFORMING && s != State.HUNT && s != State.TRANSFORMING) return;
        // A hunt needs a living target; fall back to stalking if the mark is gone.
        if (s == State.HUNT && (m_5448_() == null || !m_5448_().m_6084_())) {
            // A living mark is adopted as the target; otherwise the request becomes STALK.
            Player m = getMarkPlayer();
            if (m != null && m.m_6084_()) m_6710_(m);
            else s = State.STALK;
        }
        // The state is written only after the adjustments above, so callers may find a different
        // state from the one they asked for.
        this.f_19804_.m_135381_(DATA_STATE, (byte) s.ordinal());
        if (s == State.HUNT) {
            m_21561_(true);
        } else {
            m_21561_(false);
            m_6858_(false);
        }
        // Leaving the hunt re-arms the opening taunt for the next one.
        if (s != State.HUNT) huntTauntDone = false;
    }

    /**
     * Whole percent, rounded down: 999 tenths read as 99.
     */
    public int getSuspicion() { return this.f_19804_.m_135370_(DATA_SUSPICION) / 10; }

    public int getSuspicionMilli() { return this.f_19804_.m_135370_(DATA_SUSPICION); }

    /**
     * Fractional percent, for example 745 tenths gives 74.5.
     */
    public float getSuspicionPercent() { return this.f_19804_.m_135370_(DATA_SUSPICION) / 10f; }

    public void setSuspicion(int v) {
        // whole percents, stored in tenths
        setSuspicionMilli(v * 10);
    }

    public void setSuspicionMilli(int milli) {
        // Clamps to 0..1000, writes the synced value and the decay-floor reference, then copies
        // the value to the mark's saved data on the server. With no online mark only the entity's
        // value changes.
        int clamped = Mth.m_14045_(milli, 0, 1000);
        this.f_19804_.m_135381_(DATA_SUSPICION, clamped);
        suspicionAtLastSet = clamped;
        Player p = getMarkPlayer();
        if (p != null && !m_9236_().f_46443_) ToddPlayerData.setSuspicion(p, clamped);
    }

    /**
     * Whole-percent wrapper: addSuspicion(-8, ...) subtracts 80 tenths.
     */
    public void addSuspicion(int amount, String reason) { addSuspicionMilli(amount * 10, reason); }

    public void addSuspicionMilli(int milli, String reason) {
        // Does nothing on the client. It records the tick even for a decrease, which restarts the
        // 90-second decay wait, logs only non-zero changes, then lets evaluateState move between
        // WANDER, STALK and AMBUSH.
        if (m_9236_().f_46443_) return;
        int before = getSuspicionMilli();
        setSuspicionMilli(before + milli);
        lastSuspicionGainTick = f_19797_;
        if (milli != 0) logSuspicionChange(reason, milli, getSuspicionMilli());
        evaluateState();
    }

    // log of the last 20 suspicion changes and their reasons
    public record SuspEntry(String reason, int deltaMilli, int totalMilli, long tick) {}
    /**
     * Bounded to 20 entries by logSuspicionChange, oldest dropped first. A null reason is stored
     * as a question mark.
     */
    private final java.util.ArrayDeque<SuspEntry> suspLog = new java.util.ArrayDeque<>();

    private void logSuspicionChange(String reason, int deltaMilli, int totalMilli) {
        suspLog.addLast(new SuspEntry(reason == null ? "?" : reason, deltaMilli, totalMilli, f_19797_));
        while (suspLog.size() > 20) suspLog.removeFirst();
    }

    /**
     * Returns a copy, so callers can't change the internal deque.
     */
    public java.util.List<SuspEntry> getSuspLog() { return new java.util.ArrayList<>(suspLog); }

    @Nullable
    public Player getMarkPlayer() {
        // Always null on the client or with no mark. On the server the UUID is looked up through
        // the level on every call.
        if (markUuid == null || m_9236_().f_46443_) return null;
        return ((ServerLevel) m_9236_()).m_46003_(markUuid);
    }

    @Nullable public UUID getMarkUuid() { return markUuid; }

    public void setMark(@Nullable Player p) {
        // Passing null clears only the mark; suspicion, home and blood scent keep their values.
        this.markUuid = p == null ? null : p.m_20148_();
        if (p instanceof ServerPlayer sp) {
            // Adopt the player's respawn point in this dimension as home.
            BlockPos respawn = sp.m_8961_();
            // Overwrites homePos on every call, not only when none is known, whenever the respawn
            // point is in Todd's dimension.
            if (respawn != null && sp.m_8963_() == m_9236_().m_46472_()) homePos = respawn;
            // Read before setMet, so it is true only on the first call for this player.
            boolean firstMeet = !ToddPlayerData.isMet(sp);
            ToddPlayerData.setMet(sp, true);
            if (m_9236_() instanceof ServerLevel sl) ToddDayProgression.ensureStarted(sl, sp);
            // A seasoned player (10+ advancements) starts with some suspicion.
            if (firstMeet) {
                // The raised value is written to the player's saved data before the entity's own
                // value is loaded from that data further down.
                int feats = countNotableAdvancements(sp);
                if (feats >= 10 && ToddPlayerData.getSuspicion(sp) < 35) {
                    ToddPlayerData.setSuspicion(sp, 350); // 35%
                    ToddPlayerData.setFlag(sp, "heardOfDeeds", true);
                }
            }
            // Record the skin he met (always on first meeting; otherwise only if not yet recorded).
            if (firstMeet || ToddPlayerData.getSkinSig(sp).isEmpty())
                ToddPlayerData.setSkinSig(sp, skinSignature(sp));
            // Load this player's persistent suspicion.
            this.f_19804_.m_135381_(DATA_SUSPICION,
                    net.minecraft.util.Mth.m_14045_(ToddPlayerData.getSuspicionMilli(sp), 0, 1000));
            // The loaded value becomes the decay-floor reference. It is written straight to synced
            // data, so this path neither writes back to player data nor logs a change.
            suspicionAtLastSet = getSuspicionMilli();
            // Blood scent is taken from the player's saved data, so it follows the player across
            // Todd instances.
            bloodScent = ToddPlayerData.hasBloodScent(sp);
        }
    }

    // counts completed advancements that have a display
    private static int countNotableAdvancements(net.minecraft.server.level.ServerPlayer sp) {
        // Iterates every advancement on the server and counts completed ones that have display
        // info. An exception from any entry is swallowed and that entry skipped.
        int n = 0;
        net.minecraft.server.PlayerAdvancements adv = sp.m_8960_();
        for (net.minecraft.advancements.Advancement a : sp.f_8924_.m_129889_().m_136028_()) {
            try {
                // Skip advancements without a display, such as recipes.
                if (a.m_138320_() == null) continue;
                if (adv.m_135996_(a).m_8193_()) n++;
            } catch (Throwable ignored) {}
        }
        return n;
    }

    // skin signature: short hash of the player's skin texture URL
    public static String skinSignature(net.minecraft.server.level.ServerPlayer sp) {
        // Reads the first textures property, decodes it from Base64 as UTF-8 text, takes the
        // string after the first "url" key by plain index search, and returns its String.hashCode
        // in hex. Any missing piece or decode error yields an empty string, which the skin-change
        // check treats as unknown.
        java.util.Collection<com.mojang.authlib.properties.Property> prop =
                sp.m_36316_().getProperties().get("textures");
        if (prop.isEmpty()) return "";
        String value = prop.iterator().next().getValue();
        try {
            String json = new String(java.util.Base64.getDecoder().decode(value), java.nio.charset.StandardCharsets.UTF_8);
            int idx = json.indexOf("\"url\"");
            if (idx < 0) return "";
            // start is one past the quote that follows the colon. When that quote is missing,
            // indexOf gives -1 and start becomes 0, which the check below rejects.
            int start = json.indexOf('"', json.indexOf(':', idx)) + 1;
            int end = json.indexOf('"', start);
            if (start <= 0 || end <= start) return "";
            String url = json.substring(start, end);
            // A 32-bit hash, so two different URLs can in rare cases share a signature.
            return Integer.toHexString(url.hashCode());
        } catch (Exception ignored) {
            return "";
        }
    }

    @Nullable public BlockPos getHomePos() { return homePos; }

    // pursuit brain

    private void tickPursuitBrain() {
        LivingEntity tgt = m_5448_();
        // Outside a hunt all pursuit state resets, so each hunt starts with a clean history.
        if (tgt == null || getToddState() != State.HUNT) {
            pursuitBlockedTicks   = 0;
            pursuitProgressTicks  = 0;
            pursuitObstacle       = ObstacleKind.NONE;
            pursuitLastDist       = -1;
            return;
        }

        double dist = m_20270_(tgt);
        // Twice his width plus the target's width plus one block; widths of 0.6 and 0.6 give 2.8.
        double meleeRange = m_20205_() * 2.0f + tgt.m_20205_() + 1.0;
        if (dist <= meleeRange) {
            // In melee range.
            pursuitBlockedTicks = 0;
            pursuitProgressTicks++;
            pursuitObstacle = ObstacleKind.NONE;
            pursuitLastDist = dist;
            pursuitLastPos  = m_20182_();
            return;
        }

        Vec3 pos = m_20182_();
        // Movement under 0.05 blocks counts as standing still.
        boolean movedLittle = pos.m_82557_(pursuitLastPos) < 0.0025;
        // Closing in needs the distance to drop by more than 0.01 blocks since the last tick. The
        // first sample always counts.
        boolean closingIn   = pursuitLastDist < 0 || dist < pursuitLastDist - 0.01;

        // Progress needs both. Moving sideways without closing in, or closing in while the target
        // walks toward a standing Todd, counts as stalled.
        if (closingIn && !movedLittle) {
            pursuitProgressTicks++;
            // Progress drains the blocked count by 2, so 10 stuck ticks need 5 progressing ticks
            // to clear. The obstacle returns to NONE at zero.
            pursuitBlockedTicks = Math.max(0, pursuitBlockedTicks - 2);
            if (pursuitBlockedTicks == 0) pursuitObstacle = ObstacleKind.NONE;
        } else {
            pursuitBlockedTicks++;
            pursuitProgressTicks = 0;
        }
        pursuitLastPos  = pos;
        pursuitLastDist = dist;

        // Classify the obstacle once we have been stuck long enough.
        if (pursuitBlockedTicks >= 8 && dist > 2.0) {
            // Classified again on every blocked tick, so the obstacle follows the terrain as the
            // target moves.
            pursuitObstacle = classifyObstacle(tgt);
        }

        // A pursuit-driven transformation needs WALL_SOLID for 120+ blocked ticks (6 seconds) and
        // Todd hemmed in by unbreakable blocks on his own sides.
        if (!isWerewolf()
                && pursuitObstacle == ObstacleKind.WALL_SOLID
                && pursuitBlockedTicks >= 120
                && isWalledByUnbreakable()) {
            beginTransformation();
            pursuitBlockedTicks = 0;
        }
    }

    /**
     * True when at least three sides around Todd are solid and all but at most one of them
     * are unbreakable.
     */
    private boolean isWalledByUnbreakable() {
        // Check the four horizontal neighbours at foot height.
        int unbreakableSides = 0;
        // Examples: 3 solid sides with 2 unbreakable pass (2 ≥ 2); 4 solid sides with 2
        // unbreakable fail (2 < 3).
        int solidSides = 0;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos p = m_20183_().m_121945_(d);
            BlockState st = m_9236_().m_8055_(p);
            if (st.m_60804_(m_9236_(), p)) {
                solidSides++;
                if (isUnbreakable(st)) unbreakableSides++;
            }
        }
        return solidSides >= 3 && unbreakableSides >= (solidSides - 1);
    }

    /**
     * Classify what is blocking the pursuit line between Todd and {@code tgt}, looking one
     * block ahead in the target's direction.
     */
    private ObstacleKind classifyObstacle(LivingEntity tgt) {
        // Flat direction to the target. A target straight above or below returns NONE.
        Vec3 to = new Vec3(tgt.m_20185_() - m_20185_(), 0, tgt.m_20189_() - m_20189_());
        if (to.m_82556_() < 1e-4) return ObstacleKind.NONE;
        Vec3 dir = to.m_82541_();

        Level lvl = m_9236_();

        // One block ahead along that direction at foot height, plus the cells above and below it.
        BlockPos aheadFeet = BlockPos.m_274561_(
                m_20185_() + dir.f_82479_,
                m_20186_(),
                m_20189_() + dir.f_82481_);
        BlockPos aheadHead = aheadFeet.m_7494_();
        BlockPos aheadBelow = aheadFeet.m_7495_();

        boolean feetBlocked = lvl.m_8055_(aheadFeet).m_60804_(lvl, aheadFeet);
        boolean headBlocked = lvl.m_8055_(aheadHead).m_60804_(lvl, aheadHead);
        boolean groundAhead = lvl.m_8055_(aheadBelow).m_60804_(lvl, aheadBelow);
        // More than 2 blocks of height difference counts as above or below.
        boolean targetAbove = tgt.m_20186_() - m_20186_() > 2.0;
        boolean targetBelow = m_20186_() - tgt.m_20186_() > 2.0;

        // Check water before the gap classification
        if (m_20069_())            return ObstacleKind.WATER;
        // Water is checked first, so a swimming Todd is never classed as facing a gap or wall.
        if (!feetBlocked && !headBlocked) {
            // Nothing solid directly ahead.
            if (!groundAhead) {
                // Ground missing → gap or pit
                return targetBelow ? ObstacleKind.PIT_DOWN : ObstacleKind.GAP;
            }
            // Ground is there, target above is a climb problem not a gap.
            return targetAbove ? ObstacleKind.VERTICAL_UP : ObstacleKind.NONE;
        } else {
            // The foot cell takes precedence when both cells are solid.
            BlockState st = feetBlocked ? lvl.m_8055_(aheadFeet) : lvl.m_8055_(aheadHead);
            BlockPos wallPos = feetBlocked ? aheadFeet : aheadHead;
            // Breakability depends on the current form through canBreak. An unbreakable wall with
            // the target well above is classed as a climb instead.
            if (canBreak(st, wallPos)) return ObstacleKind.WALL_BREAKABLE;
            return targetAbove ? ObstacleKind.VERTICAL_UP : ObstacleKind.WALL_SOLID;
        }
    }

    /** True when the hunt has been stalled for at least 8 ticks. */
    public boolean isPursuitBlocked() { return pursuitBlockedTicks >= 8; }

    public int getPursuitBlockedTicks() { return pursuitBlockedTicks; }
    public ObstacleKind getPursuitObstacle() { return pursuitObstacle; }

    /**
     * Slowly lowers suspicion once nothing has changed it for a while. Deeper distrust only
     * decays down to a floor (60% from a value last set at 75% and up, 25% from 40% and up).
     */
    private void tickSuspicionDecay() {
        // Suspicion decay is decided only on the server.
        if (m_9236_().f_46443_) return;
        int milli = getSuspicionMilli();
        // Zero has nothing to decay, and a full 1000 is held indefinitely.
        if (milli <= 0 || milli >= 1000) return;

        // Never while hunting or lying in ambush.
        if (getToddState() == State.HUNT || getToddState() == State.AMBUSH) return;
        // Wait 90 seconds after the last change.
        if (f_19797_ - lastSuspicionGainTick < 1800) return;

        // Floors by the value last set: 800 gives 600, 500 gives 250, 300 gives 0.
        int floor;
        if (suspicionAtLastSet >= 750) floor = 600;
        else if (suspicionAtLastSet >= 400) floor = 250;
        else floor = 0;

        // Already at or below the floor: nothing to do.
        if (milli <= floor) return;

        // one tenth of a percent per minute
        if (f_19797_ % 1200 == 0) {
            // setSuspicionMilli overwrites suspicionAtLastSet, so the reference is saved and
            // restored to keep the floor from sinking. lastSuspicionGainTick isn't touched, so
            // steps keep coming once a minute.
            int reference = suspicionAtLastSet;
            setSuspicionMilli(milli - 1);
            // The step keeps the floor it started from.
            suspicionAtLastSet = reference;
            // If he eased below the stalk floor, calm him back to wander.
            if (getSuspicion() < 40 && getToddState() == State.STALK) setToddState(State.WANDER);
        }
    }

    private boolean isMovingToward(Player p, Vec3 pos) {
        Vec3 motion = p.m_20184_();
        Vec3 toPos = pos.m_82546_(p.m_20182_());
        // Near-zero distance or horizontal motion returns false.
        if (toPos.m_82556_() < 1e-4 || motion.m_165925_() < 0.00001) return false;
        Vec3 m = new Vec3(motion.f_82479_, 0, motion.f_82481_).m_82541_();
        Vec3 t = new Vec3(toPos.f_82479_, 0, toPos.f_82481_).m_82541_();
        // A dot above 0.5 means the horizontal motion lies within 60 degrees of the direction to
        // pos.
        return m.m_82526_(t) > 0.5;
    }

    private float turnToward(float current, float target, float maxDelta) {
        // Limits one turn to maxDelta either way: from 0 toward 50 with a limit of 20 gives 20.
        float delta = Mth.m_14177_(target - current);
        if (delta > maxDelta) delta = maxDelta;
        if (delta < -maxDelta) delta = -maxDelta;
        return current + delta;
    }

    /** Appear behind the player and shove them forward. */
    public void forceShove(Player p) {
        Vec3 look = p.m_20252_(1.0f).m_82541_();
        // One block behind the player along their look direction. Todd is teleported there with
        // the player's yaw.
        Vec3 behind = p.m_20182_().m_82546_(look.m_82490_(1.0));
        m_7678_(behind.f_82479_, p.m_20186_(), behind.f_82481_, p.m_146908_(), 0);
        reveal(40);
        m_6674_(InteractionHand.MAIN_HAND);
        if (p instanceof ServerPlayer sp) ToddDialogue.bark(this, sp, "shove");
        // The push is 2.2 along the look direction plus 0.45 upward, and it replaces the player's
        // motion instead of adding to it.
        Vec3 push = look.m_82490_(2.2).m_82520_(0, 0.45, 0);
        p.m_20256_(push);
        p.f_19864_ = true;
        if (p instanceof net.minecraft.server.level.ServerPlayer shovedPlayer) {
            // A player's motion is handled on their client, so the new velocity is also sent to
            // that player as a motion packet.
            shovedPlayer.f_8906_.m_9829_(
                    new net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket(p));
        }
        m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_12316_, SoundSource.HOSTILE, 1.0f, 0.8f);
    }

    /**
     * Marks Todd absent for {@code days} in-game days, then runs off and vanishes.
     */
    public void fleeTheWorld(int days) {
        // Needs a server level. Days count from world time / 24000, so a call on day 5 with 2 days
        // sets absence until day 7.
        if (!(m_9236_() instanceof ServerLevel sl)) return;
        long today = sl.m_46468_() / 24000L;
        ToddMemory mem = ToddMemory.get(sl.m_7654_());
        if (mem != null) mem.setAbsentUntilDay(today + days);
        Player m = getMarkPlayer();
        if (m instanceof ServerPlayer sp) ToddDialogue.bark(this, sp, "flee.world");
        // vanish after 7 seconds
        fleeThenVanish(140);
    }

    /** Run away from the mark, then despawn after {@code ticks}. */
    public void fleeThenVanish(int ticks) {
        // Sets the timer and flag first. The first path is set here at once; the main tick re-aims
        // every 8 ticks after that.
        this.vanishTimer = ticks;
        setFleeing(true);
        Player m = getMarkPlayer();
        if (m != null) {
            // Aims 12 blocks straight away from the mark at Todd's current height. With no online
            // mark only the timer and flag are set.
            Vec3 away = m_20182_().m_82546_(m.m_20182_()).m_82541_().m_82490_(12);
            BlockPos dest = BlockPos.m_274561_(m_20185_() + away.f_82479_, m_20186_(), m_20189_() + away.f_82481_);
            m_21573_().m_26519_(dest.m_123341_(), dest.m_123342_(), dest.m_123343_(), 1.4);
        }
    }

    /** Todd takes no fall damage. */
    @Override
    public boolean m_142535_(float distance, float multiplier, net.minecraft.world.damagesource.DamageSource source) {
        return false;
    }


    /**
     * True when a colliding block sits between Todd's body centre and the target's, clearly
     * short of the target.
     */
    private boolean solidWallBetween(LivingEntity le) {
        // Ray from body centre to body centre against colliding shapes only.
        Vec3 from = new Vec3(m_20185_(), m_20186_() + m_20206_() * 0.5, m_20189_());
        Vec3 to   = new Vec3(le.m_20185_(), le.m_20186_() + le.m_20206_() * 0.5, le.m_20189_());
        net.minecraft.world.phys.BlockHitResult r = m_9236_().m_45547_(new ClipContext(
                from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // The hit point's squared distance must be below the target's squared distance minus 0.5,
        // so a hit right at the target doesn't count.
        return r.m_6662_() == HitResult.Type.BLOCK
                && r.m_82450_().m_82557_(from) < to.m_82557_(from) - 0.5;
    }

    /** Test hook: drop a gift into the container nearest the player right now, bypassing cooldown. */
    public void forceGiftNow(Player p) {
        // Scans a 21 × 8 × 21 box around the player for block entities that are containers and
        // uses the nearest one. Nothing happens when none is found.
        if (m_9236_() instanceof ServerLevel level) {
            BlockPos origin = p.m_20183_();
            BlockPos best = null; double bestD = Double.MAX_VALUE;
            for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-10, -3, -10), origin.m_7918_(10, 4, 10))) {
                if (level.m_7702_(pos) instanceof Container) {
                    double d = pos.m_123331_(origin);
                    if (d < bestD) { bestD = d; best = pos.m_7949_(); }
                }
            }
            if (best != null) ToddGiftGoal.dropGiftInto(this, level, best);
        }
    }

    /** Test hook: set Todd's home position explicitly. */
    public void rememberHome(BlockPos pos) { this.homePos = pos; }

    // Records the mark's tactics while stalking, ambushing or hunting.
    private void observePlayerTactics() {
        // Sampled once a second by the main tick, and only in the three pursuit states.
        State s = getToddState();
        if (s != State.STALK && s != State.AMBUSH && s != State.HUNT) return;
        Player p = getMarkPlayer();
        if (p == null || !p.m_6084_()) return;
        // Only within 40 blocks.
        if (m_20270_(p) > 40f) return;

        // Moving through water counts as fleeing into it.
        if (p.m_20069_() && p.m_20184_().m_165925_() > 0.01) {
            learning.observePlayerTactic(ToddLearning.Tactic.FLEE_WATER);
        }

        double dy = p.m_20186_() - m_20186_();
        // More than 3 blocks above Todd.
        if (dy > 3.0) {
            BlockPos below = p.m_20183_().m_7495_();
            // A solid block under the player with at most one non-air horizontal neighbour reads
            // as a pillar; anything else counts as high ground.
            boolean thinBase = m_9236_().m_8055_(below).m_60804_(m_9236_(), below)
                    && countSolidNeighbors(below) <= 1;
            if (thinBase) {
                learning.observePlayerTactic(ToddLearning.Tactic.PILLAR_UP);
            } else {
                learning.observePlayerTactic(ToddLearning.Tactic.HIGH_GROUND);
            }
        }

        // A player walled in on three or four sides is recorded as walling up.
        if (isWalledIn(p)) {
            learning.observePlayerTactic(ToddLearning.Tactic.WALL_UP);
        }

        // Hitting Todd, or being hit by him, counts as fighting back.
        if (p.m_21214_() == this || m_21188_() == p) {
            learning.observePlayerTactic(ToddLearning.Tactic.FIGHT_BACK);
        }

        // During hunt, moving while not facing Todd counts as running away.
        else if (s == State.HUNT && p.m_20184_().m_165925_() > 0.02) {
            // A dot of 0.3 or below means the player faces more than about 73 degrees away from
            // Todd.
            if (!isFacing(p, m_20182_(), 0.3)) {
                learning.observePlayerTactic(ToddLearning.Tactic.RUN_AWAY);
            }
        }
    }

    /** Number of horizontal neighbours that are not air. */
    private int countSolidNeighbors(BlockPos pos) {
        // Counts any non-air horizontal neighbour.
        int n = 0;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            if (!m_9236_().m_8055_(pos.m_121945_(d)).m_60795_()) n++;
        }
        return n;
    }

    /** True when at least three sides of the player are walled two blocks high. */
    private boolean isWalledIn(Player p) {
        // Both the side cell and the one above it must be solid; three or four such sides count as
        // walled in.
        int walls = 0;
        BlockPos at = p.m_20183_();
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos side = at.m_121945_(d);
            if (!m_9236_().m_8055_(side).m_60804_(m_9236_(), side)) continue;
            if (m_9236_().m_8055_(side.m_7494_()).m_60804_(m_9236_(), side.m_7494_())) walls++;
        }
        return walls >= 3;
    }

    /**
     * Jump onto a solid block just ahead in the direction of movement when there is
     * headroom above it.
     */
    private void tryStepJump() {
        Vec3 motion = m_20184_();
        double hSpeed = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        // Too slow to need a step.
        if (hSpeed < 0.03) return;
        Vec3 dir = new Vec3(motion.f_82479_, 0, motion.f_82481_).m_82541_();
        // The cell 0.6 blocks ahead at foot height.
        BlockPos ahead = BlockPos.m_274561_(m_20185_() + dir.f_82479_ * 0.6, m_20186_(),
                m_20189_() + dir.f_82481_ * 0.6);
        BlockPos aheadUp = ahead.m_7494_();
        BlockPos aheadUp2 = ahead.m_6630_(2);
        boolean stepSolid = m_9236_().m_8055_(ahead).m_60804_(m_9236_(), ahead);
        boolean clearAbove = !m_9236_().m_8055_(aheadUp).m_60804_(m_9236_(), aheadUp);
        boolean headroom = !m_9236_().m_8055_(m_20183_().m_6630_(1)).m_60804_(m_9236_(), m_20183_().m_6630_(1))
                && !m_9236_().m_8055_(aheadUp2).m_60804_(m_9236_(), aheadUp2);
        // Jumps only with a solid step, a free cell above it, and no solid block above his head or
        // two above the step.
        if (stepSolid && clearAbove && headroom) {
            this.m_21569_().m_24901_();
        }
    }

    /**
     * Refuse to walk off a ledge with a drop of more than three blocks: pull back toward the
     * centre of the current block instead.
     */
    private void tickLedgeGuard() {
        if (!m_20096_() || m_20069_()) return;
        Vec3 vel = m_20184_();
        double hSpeed = Math.sqrt(vel.f_82479_ * vel.f_82479_ + vel.f_82481_ * vel.f_82481_);
        // Slow or standing still: nothing to guard.
        if (hSpeed < 0.05) return;

        // A target well below him is worth the drop.
        LivingEntity tgt = m_5448_();
        // More than 1.5 blocks above his target, the drop is allowed.
        if (tgt != null && m_20186_() - tgt.m_20186_() > 1.5) return;
        // Gaps and climbs are left to the pursuit handling.
        if (pursuitObstacle == ObstacleKind.GAP || pursuitObstacle == ObstacleKind.VERTICAL_UP) return;

        // The full velocity is normalised, so vertical motion shortens the horizontal probe
        // slightly.
        Vec3 dir = vel.m_82541_();
        double nx = m_20185_() + dir.f_82479_ * 0.6;
        double nz = m_20189_() + dir.f_82481_ * 0.6;
        // Probe point 0.6 blocks ahead, just below foot level.
        BlockPos aheadFoot = BlockPos.m_274561_(nx, m_20186_() - 0.1, nz);
        Level lvl = m_9236_();
        // Ground at or just below foot level ahead is not a ledge.
        boolean groundAhead = lvl.m_8055_(aheadFoot).m_60804_(lvl, aheadFoot)
                || lvl.m_8055_(aheadFoot.m_7495_()).m_60804_(lvl, aheadFoot.m_7495_());
        // Ground ahead, or one block under it, means no ledge.
        if (groundAhead) return;
        // A solid block 1 to 3 blocks down means a safe drop.
        boolean realDrop = true;
        for (int dy = 1; dy <= 3; dy++) {
            BlockPos p = aheadFoot.m_6625_(dy);
            // For example, a solid block 2 cells below the probe ends the loop with realDrop
            // false; nothing solid in three cells means pull back.
            if (lvl.m_8055_(p).m_60804_(lvl, p)) { realDrop = false; break; }
        }
        if (!realDrop) return;

        // Pull back toward the centre of the current block, keeping vertical motion.
        BlockPos myFoot = m_20183_();
        double cx = myFoot.m_123341_() + 0.5, cz = myFoot.m_123343_() + 0.5;
        Vec3 toCenter = new Vec3(cx - m_20185_(), 0, cz - m_20189_());
        // A nudge of 0.08 per tick toward the block centre replaces horizontal velocity. Within
        // about 0.14 blocks of the centre (squared 0.02) horizontal motion is set to zero.
        if (toCenter.m_82556_() > 0.02) {
            Vec3 back = toCenter.m_82541_().m_82490_(0.08);
            m_20334_(back.f_82479_, vel.f_82480_, back.f_82481_);
        } else {
            m_20334_(0, vel.f_82480_, 0);
        }
    }

    /**
     * Switches to the SWIMMING pose, which m_6972_ shrinks to 0.6 × 0.6, to crawl under a
     * one-block ceiling, and back to STANDING once clear.
     */
    private void updateCrouchForGap() {
        boolean crawling = m_20089_() == net.minecraft.world.entity.Pose.SWIMMING;
        BlockPos head = m_20183_().m_6630_(1);
        BlockPos feet = m_20183_();
        boolean ceilingLowHere = m_9236_().m_8055_(head).m_60804_(m_9236_(), head);
        boolean feetClearHere = !m_9236_().m_8055_(feet).m_60804_(m_9236_(), feet);
        // Already under a low ceiling with clear feet, out of water.
        boolean shouldCrawl = ceilingLowHere && feetClearHere && !m_20069_();

        if (!shouldCrawl && !m_20069_()) {
            LivingEntity tgt = m_5448_();
            // Looks one block toward the target, or along his own yaw with no target.
            Vec3 dirV = tgt != null
                    ? new Vec3(tgt.m_20185_() - m_20185_(), 0, tgt.m_20189_() - m_20189_())
                    : Vec3.m_82498_(0f, m_146908_());
            if (dirV.m_82556_() > 1e-4) {
                dirV = dirV.m_82541_();
                BlockPos aheadFeet = BlockPos.m_274561_(m_20185_() + dirV.f_82479_,
                        m_20186_(), m_20189_() + dirV.f_82481_);
                BlockPos aheadHead = aheadFeet.m_7494_();
                boolean gapFeetClear = !m_9236_().m_8055_(aheadFeet).m_60804_(m_9236_(), aheadFeet);
                boolean gapHeadBlocked = m_9236_().m_8055_(aheadHead).m_60804_(m_9236_(), aheadHead);
                // Air at foot height with a solid head cell is a crawl gap.
                if (gapFeetClear && gapHeadBlocked) {
                    shouldCrawl = true;
                    if (tgt != null) {
                        // With a target, adds a 0.08 push into the gap.
                        m_20256_(m_20184_().m_82520_(dirV.f_82479_ * 0.08, 0, dirV.f_82481_ * 0.08));
                    }
                }
            }
        }

        // The size refresh after each pose switch applies the new dimensions.
        if (shouldCrawl && !crawling) {
            m_20124_(net.minecraft.world.entity.Pose.SWIMMING);
            m_6210_();
        } else if (!shouldCrawl && crawling && !ceilingLowHere) {
            // Standing up waits until no solid block sits above his head cell.
            m_20124_(net.minecraft.world.entity.Pose.STANDING);
            m_6210_();
        }
    }

    public void armCampGreeting(String barkKey) {
        // The callout counter is reset, so the first callout comes on the next greeting tick.
        pendingCampGreeting = barkKey;
        pendingCampGreetingLiteral = null;
        campCallCooldown = 0;
    }

    // greeting with a literal line instead of a bark key
    public void armCampGreetingLiteral(String text) {
        // The marker only signals that the literal text should be used; tickCampGreeting checks
        // the literal field first.
        pendingCampGreeting = "__literal__";
        pendingCampGreetingLiteral = text;
        campCallCooldown = 0;
    }

    private void tickCampGreeting() {
        // Nothing armed: nothing to do.
        if (pendingCampGreeting == null) return;
        Player mark = getMarkPlayer();
        // An offline or dead mark cancels the greeting without resolving any camp visit.
        if (!(mark instanceof ServerPlayer sp) || !sp.m_6084_()) {
            pendingCampGreeting = null;
            return;
        }
        double d = m_20270_(sp);
        // Within 7 blocks with sight: stop, face the mark, speak, flag the player as spoken to,
        // and let a visitor decide whether to leave.
        if (d <= 7 && m_142582_(sp)) {
            m_21573_().m_26573_();
            m_21563_().m_24960_(sp, 30f, 30f);
            reveal(160);
            if (pendingCampGreetingLiteral != null) {
                ToddDialogue.sayLiteral(this, sp, pendingCampGreetingLiteral);
            } else {
                ToddDialogue.bark(this, sp, pendingCampGreeting);
            }
            pendingCampGreeting = null;
            pendingCampGreetingLiteral = null;
            campIgnoreTicks = 0;

            ToddPlayerData.setFlag(sp, "spoken", true);
            resolveCampVisit(false);
            return;
        }
        // From 7 to 64 blocks: keep pathing to the mark at 0.85, re-pathing when the navigation
        // check passes or once a second.
        if (d <= 64.0) {
            if (m_21573_().m_26571_() || f_19797_ % 20 == 0) {
                m_21573_().m_5624_(sp, 0.85);
            }
            m_21563_().m_24960_(sp, 30f, 30f);

            if (--campCallCooldown <= 0) {
                // Callouts come every 8 to 13.9 seconds (160 + 0..119 ticks).
                campCallCooldown = 160 + m_217043_().m_188503_(120);
                reveal(80);
                ToddDialogue.bark(this, sp, "camp.callout");
            }

            // Either navigation condition counts toward being ignored. 1200 such ticks add 35%
            // suspicion, say a line and drop the greeting, without resolving the visit.
            if (m_21573_().m_26577_() || (d > 10 && m_21573_().m_26571_())) {
                campIgnoreTicks++;
                if (campIgnoreTicks >= 1200) {
                    addSuspicion(35, "ignored_at_home");
                    ToddDialogue.bark(this, sp, "camp.ignored");
                    pendingCampGreeting = null;

                    if (getToddState() == State.WANDER) setToddState(State.STALK);
                }
            } else {
                campIgnoreTicks = Math.max(0, campIgnoreTicks - 2);
            }
            return;
        }
        // Beyond 64 blocks the greeting is dropped and a visitor is forced to leave.
        pendingCampGreeting = null;
        resolveCampVisit(true);
    }

    /** Mark this Todd as a camp visitor so he later decides whether to leave again. */
    public void beginCampVisit() {
        // Resets the decision so resolveCampVisit can run once for this visit.
        this.isCampVisitor = true;
        this.campDecisionMade = false;
        this.campWillLeave = false;
        this.campFarewellSaid = false;
    }

    /** A camp visitor who has decided to leave: he walks away on his own (tickCampDeparture). */
    public boolean isCampLeaving() { return isCampVisitor && campWillLeave; }

    /**
     * Decide once whether the visitor leaves: always when forced, otherwise with a 75% chance.
     */
    private void resolveCampVisit(boolean forceLeave) {
        // Only for a visitor with no decision yet.
        if (!isCampVisitor || campDecisionMade) return;
        campDecisionMade = true;
        // A forced leave always leaves; otherwise a 75% roll decides.
        campWillLeave = forceLeave || m_217043_().m_188501_() < 0.75f;
        if (!campWillLeave) return;
        // Leaving waits 4 to 7 seconds, then has a minute before the timeout removes him.
        campDepartTicks = 20 * (4 + m_217043_().m_188503_(4));
        campDepartTimeout = 1200;
    }

    /**
     * A leaving visitor says farewell, walks away and despawns once out of sight or after
     * a timeout.
     */
    private void tickCampDeparture() {
        if (!isCampVisitor || !campDecisionMade || !campWillLeave) return;
        // Suspicion of 40% or more, a state other than WANDER, a target, or a new pending greeting
        // cancel visitor status, so he stays.
        if (getSuspicion() >= 40 || getToddState() != State.WANDER || m_5448_() != null
                || pendingCampGreeting != null) {
            isCampVisitor = false;
            return;
        }
        if (campDepartTicks > 0) {
            campDepartTicks--;
            return;
        }
        Player mark = getMarkPlayer();
        // The farewell is said once and needs an online mark.
        if (!campFarewellSaid && mark instanceof ServerPlayer sp) {
            campFarewellSaid = true;
            reveal(60);
            ToddDialogue.bark(this, sp, "camp.leave");
        }
        // Walk away from the mark, or in a random direction without one.
        if (m_21573_().m_26571_() || f_19797_ % 20 == 0) {
            Vec3 away;
            if (mark != null) {
                away = m_20182_().m_82546_(mark.m_20182_());
            } else {
                double ang = m_217043_().m_188500_() * Math.PI * 2;
                away = new Vec3(Math.cos(ang), 0, Math.sin(ang));
            }
            // Standing exactly on the mark gives a zero vector; +x is used then.
            if (away.m_82556_() < 1e-4) away = new Vec3(1, 0, 0);
            away = away.m_82541_().m_82490_(20);
            m_21573_().m_26519_(m_20185_() + away.f_82479_, m_20186_(), m_20189_() + away.f_82481_, 0.9);
        }
        Player watcher = m_9236_().m_45930_(this, 64.0);
        // && binds tighter than ||: gone when no player is within 64 blocks, or when the nearest
        // is beyond 40 and can't see him.
        boolean gone = watcher == null || m_20270_(watcher) > 40 && !watcher.m_142582_(this);
        // Short-circuit: the timeout is only decremented while he is not gone.
        if (gone || --campDepartTimeout <= 0) m_146870_();
    }

    @Nullable
    public BlockPos getEffectiveHome() {
        // The known home first, otherwise the place the mark is seen at most.
        return homePos != null ? homePos : frequentPos;
    }

    @Nullable
    public BlockPos getTopRoutineWaypoint() {
        // The highest tally wins, with ties going to the first entry in hash order. Under 8
        // samples (40 seconds in that cell) gives null.
        long best = Long.MIN_VALUE; int bestTally = 0;
        for (java.util.Map.Entry<Long, Integer> e : presenceTally.entrySet()) {
            if (e.getValue() > bestTally) { bestTally = e.getValue(); best = e.getKey(); }
        }
        if (bestTally < 8) return null;
        BlockPos cell = BlockPos.m_122022_(best);
        // Uses the last recorded height in that cell, or Todd's own height when none exists.
        int y = routineY.getOrDefault(best, m_146904_());
        // Returns the cell corner shifted 4 blocks on x and z, the same offset frequentPos uses.
        return new BlockPos(cell.m_123341_() + 4, y, cell.m_123343_() + 4);
    }

    public boolean hasBloodScent() { return bloodScent; }

    /** Whether the TODD_ALL_OUT game rule is on. */
    public boolean isAllOut() {
        return m_9236_().m_46469_().m_46207_(ToddGameRules.TODD_ALL_OUT);
    }

    // Right-clicking Todd with the main hand: talk, or hand him a gift.
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Only the main hand interacts.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // The client returns SUCCESS without acting; all effects happen in the server call.
        if (m_9236_().f_46443_) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;

        State s = getToddState();
        // No interaction while changing form.
        if (s == State.TRANSFORMING) return InteractionResult.PASS;
        // While hunting he doesn't chat.
        if (s == State.HUNT) {
            ToddDialogue.bark(this, sp, "hunt.talk");
            return InteractionResult.SUCCESS;
        }
        // Ambush, werewolf form or fleeing: the interaction passes through.
        if (s == State.AMBUSH || isWerewolf() || isFleeing()) return InteractionResult.PASS;

        // While stalking he only reacts to being caught and doesn't talk.
        if (s == State.STALK) {
            reveal(80);
            ToddDialogue.bark(this, sp, "caught.watching");
            return InteractionResult.SUCCESS;
        }

        // A player who talks to an unmarked Todd becomes the mark.
        if (markUuid == null) setMark(player);

        // Gift: valuables or food ease suspicion. Otherwise it's the ordinary talk flow.
        ItemStack held = player.m_21120_(hand);
        if (!held.m_41619_() && getToddState() != State.HUNT) {
            net.minecraft.world.item.Item item = held.m_41720_();
            // Items in this list, or any item passing the edible check below, count as gifts;
            // anything else falls through to talk.
            boolean valuable = item == net.minecraft.world.item.Items.f_42417_
                    || item == net.minecraft.world.item.Items.f_42616_
                    || item == net.minecraft.world.item.Items.f_42415_
                    || item == net.minecraft.world.item.Items.f_42587_
                    || item == net.minecraft.world.item.Items.f_42436_
                    || item == net.minecraft.world.item.Items.f_42437_;
            boolean food = held.m_41614_();
            if (valuable || food) {
                reveal(80);
                // One item is taken from the stack unless the player's ability flag is set.
                if (!player.m_150110_().f_35937_) held.m_41774_(1); // not consumed in creative
                // At 75% or more, a gift only eases suspicion slightly and never below 75%.
                int curMilli = getSuspicionMilli();
                if (curMilli >= 750) {
                    // At 75% and up, valuables take 15 tenths and food 6, floored at 750; for
                    // example 800 with food becomes 794.
                    int reduced = Math.max(750, curMilli - (valuable ? 15 : 6));
                    setSuspicionMilli(reduced);
                    ToddDialogue.bark(this, sp, valuable ? "gift.uneasy.valuable" : "gift.uneasy.food");
                } else {
                    // Valuables count for more than food.
                    addSuspicion(valuable ? -8 : -3, valuable ? "bribe" : "food_offer");
                    ToddDialogue.bark(this, sp, valuable ? "gift.received.valuable" : "gift.received.food");
                }
                return InteractionResult.SUCCESS;
            }
        }

        reveal(80);
        // Any other held item, or an empty hand, starts or continues a dialogue session.
        ToddDialogue.startOrContinue(this, sp);
        return InteractionResult.SUCCESS;
    }

    // AI tick
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below runs only on the server.
        if (m_9236_().f_46443_) return;
        ServerLevel level = (ServerLevel) m_9236_();

        // Frozen: hold position and rotation.
        if (frozen) {
            m_21573_().m_26573_();
            m_20334_(0, Math.min(0, m_20184_().f_82480_), 0); // still let gravity settle
            // Copies the previous tick's rotation values back, so turns made this tick are undone.
            this.m_146922_(this.f_19859_);
            this.f_20883_ = this.f_20884_;
            this.f_20885_ = this.f_20886_;
            this.m_146926_(this.f_19860_);
            this.m_21566_().m_6849_(m_20185_(), m_20186_(), m_20189_(), 0);
            // The goals have already walked him this tick: back to where the tick began.
            m_6034_(f_19854_, m_20186_(), f_19856_);
            return;
        }


        // In water with an unfinished path he accelerates 0.04 per tick toward the next node, with
        // vertical at 60%. Without one, motion is damped to 90% horizontally and 85% vertically.
        if (m_20069_()) {

            m_20282_(m_20184_().m_165925_() > 0.003 || (m_21573_().m_26570_() != null && !m_21573_().m_26570_().m_77392_()));
            net.minecraft.world.level.pathfinder.Path p = m_21573_().m_26570_();
            if (p != null && !p.m_77392_()) {
                // swim toward the next path node
                net.minecraft.world.phys.Vec3 next = p.m_77380_(this);
                double dx = next.f_82479_ - m_20185_();
                double dy = next.f_82480_ - m_20186_();
                double dz = next.f_82481_ - m_20189_();
                double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
                // No push within 0.1 blocks of the node.
                if (len > 0.1) {
                    double speed = 0.04;
                    m_20256_(m_20184_().m_82520_(dx / len * speed, dy / len * speed * 0.6, dz / len * speed));
                }
            } else {

                m_20256_(m_20184_().m_82542_(0.9, 0.85, 0.9));
            }
        }

        // While hunting with either side in water, he adds a push toward the target's eye height
        // each tick: 0.045 when Todd is in water, 0.03 when only the target is. The push stops
        // within 0.6 blocks.
        if (getToddState() == State.HUNT) {
            net.minecraft.world.entity.LivingEntity tgt = m_5448_();
            if (tgt != null && (tgt.m_20069_() || m_20069_())) {
                net.minecraft.world.phys.Vec3 toT = new net.minecraft.world.phys.Vec3(
                        tgt.m_20185_() - m_20185_(),
                        tgt.m_20188_() - m_20188_(),
                        tgt.m_20189_() - m_20189_());
                double l = toT.m_82553_();
                if (l > 0.6) {
                    net.minecraft.world.phys.Vec3 push = toT.m_82490_(1.0 / l)
                            .m_82490_(m_20069_() ? 0.045 : 0.03);
                    m_20256_(m_20184_().m_82520_(push.f_82479_, push.f_82480_, push.f_82481_));
                    m_20282_(m_20069_());
                    m_21563_().m_24960_(tgt, 30f, 30f);
                }
            }
        }
        if (barkCooldown > 0) barkCooldown--;
        // Peeks are ticked before stealth, and tickStealth returns early while one runs, so the
        // peek controls visibility.
        if (peekTicks > 0) tickPeek();
        // A running vanish timer re-aims the flight every 8 ticks, then removes Todd with the
        // despawn event once it passes zero.
        if (vanishTimer >= 0) {
            Player m = getMarkPlayer();
            if (m != null && f_19797_ % 8 == 0) {
                Vec3 away = m_20182_().m_82546_(m.m_20182_()).m_82541_().m_82490_(12);
                m_21573_().m_26519_(m_20185_() + away.f_82479_, m_20186_(), m_20189_() + away.f_82481_, 1.4);
            }
            if (--vanishTimer < 0) {
                m_9236_().m_7605_(this, (byte) 60);   // despawn poof
                m_146870_();
                return;
            }
        }

        // Each helper gates itself with its own cooldown and tick modulo, and they run in this
        // fixed order every server tick.
        tickSuspicionDecay();
        tickFalseKindness();
        tickFireFear();
        tickCombatAssist();
        tickBorrowedTrust();
        tickContextBark();
        tickDodgeArrows();
        tickReadFear();
        tickDenySleep();
        tickChokepointWait();
        tickStudyTics();
        tickObservation();

        // Despawn after a minute without the mark online.
        if (markUuid != null && getToddState() != State.WANDER) {
            // Counted only outside WANDER; a wandering Todd with an offline mark stays, and the
            // count keeps its value.
            if (getMarkPlayer() == null) {
                if (++orphanTicks > 1200) { m_146870_(); return; }
            } else orphanTicks = 0;
        }

        // Pursuit tracking and the ledge guard run before movement helpers so the ledge guard sees
        // this tick's obstacle.
        tickPursuitBrain();
        tickLedgeGuard();
        // Learning: decay once a minute, observe the mark once a second.
        if (++learnDecayTimer >= 1200) { learnDecayTimer = 0; learning.decay(); }
        // Observed once a second, at tick counts divisible by 20.
        if (f_19797_ % 20 == 0) observePlayerTactics();
        // Step jumps and crawling are for the human form only.
        if (m_20096_() && !isWerewolf()) tryStepJump();
        if (!isWerewolf()) updateCrouchForGap();
        if (revealTicks > 0) revealTicks--;
        if (caughtCooldown > 0) caughtCooldown--;
        // A HUNT without a living target falls back to stalking or wandering.
        if (getToddState() == State.HUNT) {
            net.minecraft.world.entity.LivingEntity tgt = m_5448_();
            // A missing or dead target clears the target and falls back to STALK with an online
            // mark, or WANDER without one.
            if (tgt == null || !tgt.m_6084_()) {
                m_6710_(null);
                setToddState(getMarkPlayer() != null ? State.STALK : State.WANDER);
            }
        }
        if (sneakSeenCooldown > 0) sneakSeenCooldown--;
        if (weaponSeenCooldown > 0) weaponSeenCooldown--;
        if (shoveCooldown > 0) shoveCooldown--;
        if (subAmbushCooldown > 0) subAmbushCooldown--;
        if (hearingCd > 0) hearingCd--;
        if (sabotageCooldown > 0) sabotageCooldown--;
        if (hideCooldown > 0) hideCooldown--;
        tickCampGreeting();
        tickCampDeparture();
        if (pettyTheftCooldown > 0) pettyTheftCooldown--;
        if (torchLureCooldown > 0) torchLureCooldown--;
        if (giftCooldown > 0) giftCooldown--;
        if (legCutCooldown > 0) legCutCooldown--;
        if (terraformCooldown > 0) terraformCooldown--;
        if (routineCooldown > 0) routineCooldown--;
        if (tripwireCooldown > 0) tripwireCooldown--;
        if (villagePoisonCooldown > 0) villagePoisonCooldown--;
        if (toolSabotageCooldown > 0) toolSabotageCooldown--;
        if (falseRetreatCooldown > 0) falseRetreatCooldown--;
        if (formalAmbushCooldown > 0) formalAmbushCooldown--;
        if (homeDoorAmbushCooldown > 0) homeDoorAmbushCooldown--;
        if (supportCutCooldown > 0) supportCutCooldown--;
        // Every 10 seconds let the village handler try to poison a village.
        if (--villageCheckCooldown <= 0) {
            // villageCheckCooldown starts at 0, so the first try happens on the first tick.
            villageCheckCooldown = 200;
            ToddVillageHandler.tryPoisonVillage(this);
        }

        // A transforming Todd returns here, so the conversation, skin, presence, suspicion and
        // strike logic below don't run during the change.
        if (getToddState() == State.TRANSFORMING) {
            tickTransformation(level);
            return;
        }

        // Leave a conversation the mark walked away from.
        if (getToddState() == State.TALKING) {
            Player talkMark = getMarkPlayer();
            if (talkMark == null || !talkMark.m_6084_() || m_20270_(talkMark) > 16f) {
                talkingStuckTicks++;
                // Three seconds of an absent mark end the session; the next state is STALK at 40%
                // suspicion or more, WANDER below.
                if (talkingStuckTicks > 60) {
                    ToddDialogue.endSessionFor(talkMark != null ? talkMark.m_20148_() : markUuid);
                    setToddState(getSuspicion() >= 40 ? State.STALK : State.WANDER);
                    talkingStuckTicks = 0;
                }
            } else {
                talkingStuckTicks = 0;
            }
            if (talkMark != null) {
                double d = m_20270_(talkMark);
                // Stop when close, follow when farther than 6 blocks.
                if (d < 3.5) m_21573_().m_26573_();
                else if (d > 6.0 && m_21573_().m_26571_()) m_21573_().m_5624_(talkMark, 0.6);
                // Turn to face the mark directly, at most 20 degrees per tick.
                m_21563_().m_24950_(talkMark.m_20185_(), talkMark.m_20188_(), talkMark.m_20189_(), 30f, 30f);
                double dx = talkMark.m_20185_() - m_20185_();
                double dz = talkMark.m_20189_() - m_20189_();
                // Converts atan2 to the yaw convention in which 0 faces +z: a mark due +z gives
                // atan2(1, 0) = 90, minus 90 = 0.
                float wantYaw = (float)(Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
                this.m_146922_(this.turnToward(this.m_146908_(), wantYaw, 20f));
                // Body and head yaw are copied so the whole model faces the mark.
                this.f_20883_ = this.m_146908_();
                this.f_20885_ = this.m_146908_();
            }
        }

        // A mark whose player record says they were never met is forgotten.
        if (markUuid != null && !isWerewolf()) {
            Player m = getMarkPlayer();
            // A player record without the met flag clears the mark, target, synced suspicion and
            // blood scent. Suspicion is written directly, so the player's saved data isn't
            // touched.
            if (m != null && !ToddPlayerData.isMet(m)) {
                markUuid = null;
                m_6710_(null);
                this.f_19804_.m_135381_(DATA_SUSPICION, 0);
                bloodScent = false;
                if (getToddState() != State.WANDER && getToddState() != State.TALKING) setToddState(State.WANDER);
            }
        }

        // Adopt the mark's respawn point as home if none is known yet.
        Player mark = getMarkPlayer();
        // Unlike setMark, this fills homePos only when it is still empty.
        if (mark != null && homePos == null && mark instanceof ServerPlayer sp) {
            BlockPos respawn = sp.m_8961_();
            if (respawn != null && sp.m_8963_() == level.m_46472_()) {
                homePos = respawn;
            }
        }

        // Notice when the mark's skin has changed.
        if (mark instanceof ServerPlayer markPlayer
                && getToddState() != State.HUNT && getToddState() != State.TRANSFORMING
                && ToddPlayerData.isMet(markPlayer) && !ToddPlayerData.skinNoticed(markPlayer)
                && m_20270_(markPlayer) < 12 && m_142582_(markPlayer)) {
            // Runs once per player: both signatures must be known and differ. The noticed flag and
            // the new signature are stored before any reaction.
            String known = ToddPlayerData.getSkinSig(markPlayer);
            String now = skinSignature(markPlayer);
            if (!known.isEmpty() && !now.isEmpty() && !known.equals(now)) {
                ToddPlayerData.setSkinNoticed(markPlayer, true);
                // Record the new look so the same skin doesn't trigger again.
                ToddPlayerData.setSkinSig(markPlayer, now);
                ToddDialogue.bark(this, markPlayer, "skin.changed");
                // Roll for whether an attack follows.
                if (f_19796_.m_188501_() < 0.25f) {
                    // Delayed 35 ticks. setMark reloads the saved suspicion before beginHunt
                    // raises it to 100.
                    ToddDialogue.later(35, () -> {
                        if (markPlayer.m_6084_() && this.m_6084_()) {
                            ToddDialogue.bark(this, markPlayer, "skin.attack");
                            setMark(markPlayer);
                            beginHunt(markPlayer, "skin_recognized");
                        }
                    });
                } else {
                    // No attack: full suspicion and stalking.
                    setSuspicion(100);
                    setToddState(State.STALK);
                }
            }
        }

        // Learn the player's ground: tally presence in 8×8 cells and remember the height
        // they stand at there.
        if (mark != null && mark.m_6084_() && --presenceCooldown <= 0) {
            // One sample every 5 seconds while the mark is alive.
            presenceCooldown = 100;
            // Cell key is floor(x / 8) × 8; x = -3 gives floor(-0.375) = -1, i.e. -8, so negative
            // coordinates fall into the cell below zero instead of cell 0.
            long key = new BlockPos(Mth.m_14107_(mark.m_20185_() / 8.0) * 8, 0,
                    Mth.m_14107_(mark.m_20189_() / 8.0) * 8).m_121878_();
            // merge returns the new count for this cell.
            int tally = presenceTally.merge(key, 1, Integer::sum);
            routineY.put(key, mark.m_146904_());
            // frequentPos sits 4 blocks into its cell
            int frequentTally = frequentPos == null ? -1
                    : presenceTally.getOrDefault(new BlockPos(frequentPos.m_123341_() - 4, 0,
                            frequentPos.m_123343_() - 4).m_121878_(), 0);
            // A new cell becomes frequentPos only at 6 samples and with strictly more than the
            // current cell's tally, so ties keep the old spot. frequentTally undoes the +4 offset
            // to look that tally up.
            if (tally >= 6 && tally > frequentTally) {
                BlockPos cell = BlockPos.m_122022_(key);
                frequentPos = new BlockPos(cell.m_123341_() + 4, mark.m_146904_(), cell.m_123343_() + 4);
            }
        }

        // Read the mark's behaviour while not hunting.
        State s = getToddState();
        // Behaviour readings run only outside a hunt and with the mark alive.
        if (mark != null && mark.m_6084_() && s != State.HUNT) {
            double dist = m_20270_(mark);
            if (dist < 12 && m_142582_(mark)) {
                // Holding a block item in either hand rules out the sneak check.
                boolean buildingNotSneaking = mark.m_21205_().m_41720_() instanceof net.minecraft.world.item.BlockItem
                        || mark.m_21206_().m_41720_() instanceof net.minecraft.world.item.BlockItem;
                boolean movingTowardTodd = mark.m_20184_().m_165925_() > 0.002 && isMovingToward(mark, m_20182_());
                // Sneak suspicion needs all of: sneaking, moving toward him, no block item,
                // cooldown at zero, within 8 blocks, and a look within about 66 degrees (dot 0.4).
                if (mark.m_6144_() && movingTowardTodd && !buildingNotSneaking
                        && sneakSeenCooldown == 0 && dist < 8 && isFacing(mark, m_20182_(), 0.4)) {
                    addSuspicion(5, "sneaking");
                    sneakSeenCooldown = 240;
                    ToddDialogue.bark(this, mark, "bark.sneak");
                }
                // Aiming a weapon at Todd for 3 seconds.
                boolean aimingAtTodd = dist < 7 && isWeapon(mark.m_21205_()) && isFacing(mark, m_146892_(), 0.94);
                if (aimingAtTodd) {
                    // The aim count only grows while the weapon cooldown is zero; 60 ticks in a
                    // row add 6%.
                    if (weaponSeenCooldown == 0 && ++weaponAimTicks >= 60) {
                        addSuspicion(6, "weapon");
                        weaponSeenCooldown = 320;
                        weaponAimTicks = 0;
                        ToddDialogue.bark(this, mark, "bark.weapon");
                    }
                } else {
                    // Any break in aiming resets the count.
                    weaponAimTicks = 0;
                }
            }
            // A fixed stare for 6 seconds.
            boolean talking = ToddDialogue.isTalkingTo(mark);
            // A stare needs 6 to 40 blocks, sight both ways, a look within about 10 degrees (dot
            // above 0.985), no open dialogue, and Todd not stealthed.
            if (!talking && dist > 6 && dist < 40 && isFacing(mark, m_146892_(), 0.985) && mark.m_142582_(this)
                    && !m_20145_()) {
                if (++stareTicks == 120) {
                    addSuspicion(5, "staring");
                    ToddDialogue.bark(this, mark, "bark.stare");
                }
            } else {
                stareTicks = 0;
            }
            // Body language is read only when close and not talking.
            if (!talking && dist < 18 && m_142582_(mark)) trackBodyLanguage(mark, dist);
            else circleTicks = 0;
            // Red flags are checked every tick in this branch, even beyond 12 blocks and without
            // sight; their own cooldown and distance checks do the gating.
            checkRedFlags(mark, dist);
        } else {
            stareTicks = 0;
            circleTicks = 0;
        }

        // Stealth runs after the readers, so a reveal from a bark this tick is already counted.
        tickStealth(level);

        // Paranoia events and torch lures while stalking, ambushing or hiding.
        if (mark instanceof ServerPlayer markPlayerForParanoia
                && (s == State.STALK || s == State.AMBUSH || s == State.HIDE)) {
            // Paranoia events every 20 to 79 seconds while the mark is online and Todd is
            // stalking, ambushing or hiding.
            if (--paranoiaCooldown <= 0) {
                ToddParanoia.playRandomEvent(this, markPlayerForParanoia);
                paranoiaCooldown = 400 + f_19796_.m_188503_(1200);
            }
            // Torch lures get a 1-in-200 chance per tick once their cooldown is zero, about one
            // try every 10 seconds.
            if (torchLureCooldown <= 0 && f_19796_.m_188503_(200) == 0) {
                ToddAmbushManager.tryTorchLure(this, markPlayerForParanoia);
            }
        }


        // Strike when the moment is right.
        if (mark != null && mark.m_6084_() && (s == State.STALK || s == State.AMBUSH || s == State.HIDE)
                && shouldStrikeNow(mark)) {
            // A successful strike check starts the hunt with the reason "moment".
            beginHunt(mark, "moment");
        }

        // Fleeing and transformation while hunting in human form.
        if (s == State.HUNT && !isWerewolf() && !transformedThisLoop) {
            // Below a quarter health without a bandage he flees the world, unless he is already dead.
            if (vanishTimer < 0 && !isBandaged() && !m_21224_() && m_21223_() < m_21233_() * 0.25f) {
                // Absence of 2 or 3 days.
                fleeTheWorld(2 + f_19796_.m_188503_(2));
                return;
            }
            // Wounded and kept at a distance for a minute: a chance to transform.
            boolean wounded = m_21223_() < m_21233_() * 0.5f;
            if (mark != null && mark.m_6084_() && m_20270_(mark) > 14 && wounded) {
                // More than 1200 qualifying ticks (a minute) give one roll; the count starts over
                // after each roll.
                if (++evadeTicks > EVADE_TICKS_FOR_TRANSFORM) {
                    evadeTicks = 0;
                    float transformChance = isBandaged() ? 0.25f : 0.05f;
                    if (f_19796_.m_188501_() < transformChance) beginTransformation();
                }
            } else if (evadeTicks > 0) {
                // Falls by 2 per tick outside the condition.
                evadeTicks -= 2;
            }
        }

        // Without a mark, go back to wandering.
        if (mark == null && s != State.WANDER && s != State.TALKING) {
            // Without an online mark every state except WANDER and TALKING reverts to WANDER.
            setToddState(State.WANDER);
        }
    }

    // red flags: deeds that raise suspicion sharply

    private void checkRedFlags(Player mark, double dist) {
        // The cooldown blocks both red flags and the threat observation in its else branch.
        if (redFlagCooldown > 0) { redFlagCooldown--; return; }
        // At full suspicion there is nothing left to raise.
        if (getSuspicion() >= 100) return;

        String flag = null;
        // The player killed a nearby villager.
        if (!sawPlayerKillVillager && dist < 32) {
            // Looks for a dead villager within 6 blocks of the mark whose recorded attacker is the
            // mark.
            for (net.minecraft.world.entity.npc.Villager v : m_9236_().m_45976_(
                    net.minecraft.world.entity.npc.Villager.class, mark.m_20191_().m_82400_(6))) {
                if (v.m_21188_() == mark && v.m_21224_()) {
                    flag = "killer";
                    sawPlayerKillVillager = true;
                    break;
                }
            }
        }
        // Sneaking while aiming a drawn bow or loaded crossbow at Todd.
        if (flag == null && mark.m_6144_() && dist < 24 && m_142582_(mark) && isFacing(mark, m_146892_(), 0.97)) {
            // Sneaking, within 24 blocks, in sight, and looking within about 14 degrees of his
            // eyes (dot above 0.97).
            net.minecraft.world.item.ItemStack main = mark.m_21205_();
            // A bow counts only while being drawn; a crossbow counts whenever its charged check
            // passes, even when not in use.
            if (mark.m_6117_() && main.m_41720_() instanceof net.minecraft.world.item.BowItem) flag = "aimed";
            if (main.m_41720_() instanceof net.minecraft.world.item.CrossbowItem
                    && net.minecraft.world.item.CrossbowItem.m_40932_(main)) flag = "aimed";
        }
        // Sneaking up on him with a weapon out.
        if (flag == null && dist < 5 && mark.m_6144_() && isWeapon(mark.m_21205_())
                && isFacing(mark, m_20182_(), 0.5)) {
            // Sneaking within 5 blocks with a weapon in hand, looking within 60 degrees of him.
            flag = "creeping_armed";
        }
        // Fire near Todd.
        if (flag == null && dist < 8) {
            // The fire check covers a 5 × 4 × 5 box, from one below to two above his feet.
            net.minecraft.core.BlockPos bp = m_20183_();
            for (net.minecraft.core.BlockPos p : net.minecraft.core.BlockPos.m_121940_(
                    bp.m_7918_(-2, -1, -2), bp.m_7918_(2, 2, 2))) {
                net.minecraft.world.level.block.state.BlockState st = m_9236_().m_8055_(p);
                if (st.m_60734_() instanceof net.minecraft.world.level.block.BaseFireBlock
                        || st.m_60713_(net.minecraft.world.level.block.Blocks.f_50077_)) {
                    flag = "arsonist";
                    break;
                }
            }
        }
        if (flag != null) {
            // Killing and arson set suspicion to full; the others add 50%.
            boolean damning = flag.equals("killer") || flag.equals("arsonist");
            // setSuspicion skips addSuspicionMilli, so these two don't log, don't restart the
            // decay wait and don't run evaluateState. The state change below covers the move to
            // STALK.
            if (damning) setSuspicion(100);
            else addSuspicion(50, "redflag_" + flag);
            // Ten seconds before the next red-flag check.
            redFlagCooldown = 200;
            // The bark key is built from the flag name, for example "redflag.aimed".
            if (mark instanceof ServerPlayer sp) ToddDialogue.bark(this, sp, "redflag." + flag);
            if (getToddState() == State.WANDER || getToddState() == State.TALKING) {
                setToddState(State.STALK);
            }
        } else {
            // No red flag: size up the mark instead.
            observeThreat(mark, dist);
        }
    }

    private int observeCooldown = 0;
    private int killStreakSeen  = 0;

    /**
     * Sizes up the mark's fighting and equipment, nudging suspicion slowly.
     */
    private void observeThreat(Player mark, double dist) {
        // Counts down every call; the assessment runs once it reaches zero.
        if (observeCooldown > 0) { observeCooldown--; return; }
        // Stops at 95% or above, beyond 28 blocks, or without sight.
        if (dist > 28 || !m_142582_(mark) || getSuspicion() >= 95) return;
        int gain = 0; String why = null;

        // Counts living monsters within 8 blocks of the mark, excluding Todd himself.
        int hostilesNear = m_9236_().m_6443_(net.minecraft.world.entity.monster.Monster.class,
                mark.m_20191_().m_82400_(8), m -> m != this && m.m_6084_()).size();
        // Three or more hostiles near a mark above 40% health add 3.
        if (hostilesNear >= 3 && mark.m_21223_() > mark.m_21233_() * 0.4f) { gain += 3; why = "fighter"; }

        if (mark.m_21214_() != null) {
            net.minecraft.world.entity.LivingEntity victim = mark.m_21214_();
            boolean dangerous = victim instanceof net.minecraft.world.entity.monster.Creeper
                    || victim instanceof net.minecraft.world.entity.monster.EnderMan
                    || victim instanceof net.minecraft.world.entity.boss.enderdragon.EnderDragon
                    || victim instanceof net.minecraft.world.entity.boss.wither.WitherBoss
                    || victim instanceof net.minecraft.world.entity.monster.Ravager;
            // Adds 4 only when the mark's last hurt entity is one of five listed types and is
            // dead.
            if (dangerous && victim.m_21224_()) { gain += 4; killStreakSeen++; why = "slayer"; }
        }

        net.minecraft.world.item.ItemStack chest = mark.m_6844_(
                net.minecraft.world.entity.EquipmentSlot.CHEST);
        if (chest.m_41720_() instanceof net.minecraft.world.item.ArmorItem armor
                && armor.m_40401_() == net.minecraft.world.item.ArmorMaterials.NETHERITE) {
            // Gains stack, and the reason is picked by precedence: slayer over fighter, then
            // armored, then armed. For example fighter plus armored plus armed adds 6% as
            // "observe_fighter".
            gain += 2; if (why == null) why = "armored";
        }
        if (mark.m_21205_().m_41793_() && isWeapon(mark.m_21205_())) {
            gain++; if (why == null) why = "armed";
        }

        if (gain > 0) {
            addSuspicion(gain, why != null ? "observe_" + why : "observe");
            // The next check comes 5 to 9 seconds later, but only after a gain; with no gain it
            // repeats every call.
            observeCooldown = 100 + m_217043_().m_188503_(80);
            // Once a gain lifts suspicion to 60% or more, a wandering Todd starts stalking.
            if (getSuspicion() >= 60 && getToddState() == State.WANDER) setToddState(State.STALK);
        }
    }

    private void trackBodyLanguage(Player mark, double dist) {
        // Counts down every call without stopping the readings below.
        if (bodyLangCooldown > 0) bodyLangCooldown--;
        // Bearing from Todd to the mark. A steady change of 2 to 25 degrees between samples while
        // the mark moves within 12 blocks looks like circling.
        double ang = Math.atan2(mark.m_20189_() - m_20189_(), mark.m_20185_() - m_20185_());
        boolean moving = mark.m_20184_().m_165925_() > 0.01;
        if (!Double.isNaN(lastMarkAngle) && moving && dist < 12) {
            double dAng = Math.abs(net.minecraft.util.Mth.m_14175_(Math.toDegrees(ang - lastMarkAngle)));
            // Each circling sample adds 1 and each other sample takes 1 away; more than 80 net
            // fire the tell.
            if (dAng > 2 && dAng < 25) circleTicks++; else if (circleTicks > 0) circleTicks--;
        }
        lastMarkAngle = ang;
        if (circleTicks > 80 && bodyLangCooldown == 0) {
            circleTicks = 0; bodyLangCooldown = 300;
            addSuspicion(4, "circling");
            if (mark instanceof ServerPlayer sp) ToddDialogue.bark(this, sp, "tell.circle");
        }

        // Grows while the mark moves and looks within about 23 degrees of his eyes (dot 0.92),
        // i.e. never turning their back. It drains by 2 otherwise; past 160 it adds 3%.
        boolean facingTodd = isFacing(mark, m_146892_(), 0.92);
        if (facingTodd && moving) backToToddTicks++; else if (backToToddTicks > 0) backToToddTicks -= 2;
        if (backToToddTicks > 160 && bodyLangCooldown == 0) {
            backToToddTicks = 0; bodyLangCooldown = 300;
            addSuspicion(3, "never_turns_back");
            if (mark instanceof ServerPlayer sp) ToddDialogue.bark(this, sp, "tell.back");
        }

        // Within 8 blocks, a 1-in-200 chance per call with a weapon or an empty main hand adds 4%
        // and blocks other tells for 20 seconds.
        if (dist < 8 && bodyLangCooldown == 0 && f_19796_.m_188503_(200) == 0) {
            if (isWeapon(mark.m_21205_()) || mark.m_21205_().m_41619_()) {
                bodyLangCooldown = 400; addSuspicion(4, "fidgeting");
                if (mark instanceof ServerPlayer sp && f_19796_.m_188501_() < 0.5f)
                    ToddDialogue.bark(this, sp, "tell.fidget");
            }
        }
    }

    // stealth: hidden while unseen, revealed when a player looks at him or comes very close

    private void tickStealth(ServerLevel level) {
        State s = getToddState();
        // Stealth is wanted only in STALK, AMBUSH, HUNT and HIDE, and only while no reveal is
        // running.
        boolean wantsStealth = (s == State.STALK || s == State.AMBUSH || s == State.HUNT || s == State.HIDE);
        if (wantsStealth && revealTicks <= 0) {
            boolean perceived = false;
            // Every player within 64 blocks that passes the filter is checked, not only the mark.
            for (net.minecraft.server.level.ServerPlayer p : level.m_8795_(pl ->
                    !pl.m_5833_() && pl.m_20280_(this) < 64 * 64)) {
                double dist = p.m_20270_(this);
                // Very close players always notice him.
                if (dist < 1.6) { perceived = true; break; }
                // Within 28 blocks, a player with sight and a look within about 16 degrees of his
                // eyes (dot 0.96) spots him.
                if (dist < 28 && p.m_142582_(this) && isFacing(p, m_146892_(), 0.96)) { perceived = true; break; }
            }
            // A running peek controls visibility itself.
            if (peekTicks > 0) return;
            if (perceived) {
                boolean wasHidden = m_20145_();
                unseenTicks = 0;
                setStealth(false);
                // The bark needs him to have been hidden before this check, in STALK or HIDE, at
                // most every 10 seconds.
                if (wasHidden && caughtCooldown == 0
                        && (s == State.STALK || s == State.HIDE)) {
                    caughtCooldown = 200;
                    Player nearP = level.m_45930_(this, 24);
                    if (nearP instanceof ServerPlayer near) ToddDialogue.bark(this, near, "caught.watching");
                }
            } else {
                // Hide again after being unseen for a while; longer while hunting.
                int hideAfter = (s == State.HUNT) ? 200 : 30;
                // Past the threshold he hides again.
                if (++unseenTicks > hideAfter) setStealth(true);
            }
        } else {
            // Outside stealth states, or while revealed, he is shown and the unseen count resets.
            unseenTicks = 0;
            setStealth(false);
        }
    }

    void setStealth(boolean on) {
        // Already in the requested state: both calls are skipped.
        if (m_20145_() == on) return;
        m_6842_(on);
        m_20225_(on);
    }

    public boolean isStealthed() { return m_20145_(); }

    /** Go hidden and reset the reveal timer. */
    public void beginStealthApproach() { setStealth(true); revealTicks = 0; }

    // Peek: a brief visible moment that ends early, back into hiding, if the mark looks at him.

    private int peekTicks = 0;
    /**
     * A peek shows him for the given ticks. The main tick runs it before stealth.
     */
    public void beginPeek(int ticks) { this.peekTicks = ticks; setStealth(false); }
    public boolean isPeeking() { return peekTicks > 0; }
    private void tickPeek() {
        if (peekTicks <= 0) return;
        peekTicks--;
        Player p = getMarkPlayer();
        // Caught: the mark is looking right at us. Hide again.
        if (p instanceof ServerPlayer sp && sp.m_142582_(this) && isFacing(sp, m_20182_(), 0.6)) {
            // Caught mid-peek: the peek ends early, he hides and stops moving.
            peekTicks = 0;
            setStealth(true);
            m_21573_().m_26573_();
            return;
        }
        // The peek has run its full length and he hides again.
        if (peekTicks <= 0) setStealth(true); // peek over, hide again
    }

    /**
     * Rolls for an ambush below the normal suspicion threshold: 22% every 30s in a storm,
     * otherwise 10% every minute.
     */
    public boolean rollSubThresholdAmbush() {
        // Calling this spends the cooldown whether or not the roll succeeds.
        if (subAmbushCooldown > 0) return false;
        boolean storm = isStormCover();
        subAmbushCooldown = storm ? 600 : 1200;
        return f_19796_.m_188501_() < (storm ? 0.22f : 0.1f);
    }

    /** True during rain or thunder. */
    public boolean isStormCover() {
        return m_9236_().m_46470_() || m_9236_().m_46471_();
    }

    // Looks toward a noise within range; when wandering, stalking or hiding he also walks to it.
    public void onHeardNoise(BlockPos src, double range) {
        // Needs the server, an online mark and no hearing cooldown.
        if (m_9236_().f_46443_ || getMarkPlayer() == null || hearingCd > 0) return;
        State s = getToddState();
        if (s == State.TRANSFORMING || s == State.TALKING) return;
        double dx = src.m_123341_() + 0.5 - m_20185_(), dy = src.m_123342_() + 0.5 - m_20186_(),
               dz = src.m_123343_() + 0.5 - m_20189_();
        // Distance is measured to the block centre; a noise 10 blocks away passes only with a
        // range of 10 or more.
        if (dx * dx + dy * dy + dz * dz > range * range) return;
        // The cooldown starts only once a noise in range is acted on.
        hearingCd = 160;
        m_21563_().m_24946_(src.m_123341_() + 0.5, src.m_123342_() + 0.5, src.m_123343_() + 0.5);
        // In AMBUSH and HUNT he only looks; in WANDER, STALK and HIDE he also walks to the noise
        // at 0.85.
        if (s == State.WANDER || s == State.STALK || s == State.HIDE)
            m_21573_().m_26519_(src.m_123341_() + 0.5, src.m_123342_(), src.m_123343_() + 0.5, 0.85);
    }

    /** Decides whether Todd should start the hunt on the mark right now. */
    private boolean shouldStrikeNow(Player mark) {
        if (getSuspicion() < 75) return false;                 // strike band only
        double dist = m_20270_(mark);
        // Beyond 24 blocks: no strike.
        if (dist > 24) return false;
        // Below 90%, not in front of witnesses.
        if (getSuspicion() < 90 && hasOtherWitnessesNear(mark)) return false;
        // Mid-conversation: a rare snap at full suspicion.
        if (ToddDialogue.isTalkingTo(mark)) {
            // At 100% during a conversation, 4 in 1000 per tick: about once every 12.5 seconds on
            // average.
            boolean executeNow = (getSuspicion() >= 100) && f_19796_.m_188503_(1000) < 4;
            if (!executeNow) return false;
            if (mark instanceof ServerPlayer sp) ToddDialogue.bark(this, sp, "midtalk.snap");
            return true;
        }
        if (mark.m_5803_()) return true;           // asleep
        // A busy player within 14 blocks is an opening.
        if (mark instanceof ServerPlayer busyPlayer && isBusyOblivious(busyPlayer) && dist < 14) return true;
        // A dot below 0.1 means the mark looks more than about 84 degrees away from Todd.
        boolean backTurned = !isFacing(mark, m_20182_(), 0.1);
        if (backTurned && dist < 12) return true;
        // A mark under 40% health within 16 blocks is an opening.
        if (mark.m_21223_() < mark.m_21233_() * 0.4f && dist < 16) return true;
        if (getToddState() == State.HIDE && dist < 5 && backTurned) return true;
        // In werewolf form, any mark within 20 blocks is struck.
        if (isWerewolf() && dist < 20) return true;
        return false;
    }

    /** True when another living, non-spectator player is within 32 blocks of Todd. */
    public boolean hasOtherWitnessesNear(Player mark) {
        for (Player p : m_9236_().m_6907_()) {
            if (p == mark || p.m_5833_() || !p.m_6084_()) continue;
            // Compares squared distance with 32².
            if (p.m_20280_(this) < 32 * 32) return true;
        }
        return false;
    }

    // A tripwire was triggered: raise suspicion and go check it out.
    public void onTripwireTriggered(ServerPlayer sp, BlockPos where) {
        // Ignored in werewolf form. The triggering player becomes the mark and suspicion rises by
        // 10 through the logged path.
        if (isWerewolf()) return;
        setMark(sp);
        addSuspicion(10, "tripwire");
        if (getToddState() == State.WANDER || getToddState() == State.TALKING) setToddState(State.STALK);
        // Paths to the tripwire's block centre at speed 1.1.
        m_21573_().m_26519_(where.m_123341_() + 0.5, where.m_123342_(), where.m_123343_() + 0.5, 1.1);
        ToddMemory mem = ToddMemory.get(m_9236_().m_7654_());
        if (mem != null) mem.logEvent("tripwire_triggered");
    }

    // The mark ate a gift: suspicion to at least 70%.
    public void onGiftEaten(ServerPlayer sp) {
        // Ignored in werewolf form.
        if (isWerewolf()) return;
        setMark(sp);
        // setSuspicion skips evaluateState, so the state is moved to STALK by hand below.
        setSuspicion(Math.max(70, getSuspicion()));
        if (getToddState() == State.WANDER || getToddState() == State.TALKING) setToddState(State.STALK);
        ToddMemory mem = ToddMemory.get(m_9236_().m_7654_());
        if (mem != null) mem.logEvent("gift_eaten");
        // Within 24 blocks, hunt them two seconds later if the effect took hold.
        if (m_20270_(sp) < 24) {
            ToddDialogue.later(40, () -> {
                if (!sp.m_6084_() || !this.m_6084_()) return;
                // The hunt follows only when the mark has the effect checked here when the delay
                // ends.
                if (sp.m_21023_(MobEffects.f_19614_)) {
                    ToddDialogue.bark(this, sp, "gift.eaten");
                    beginHunt(sp, "weakened");
                }
            });
        }
    }

    public void beginHunt(Player target, String reason) {
        // Only server players can be hunted.
        if (!(target instanceof ServerPlayer sp)) return;
        // setMark reloads the saved suspicion before it is forced to 100.
        setMark(target);
        setSuspicion(100);
        setToddState(State.HUNT);
        m_6710_(target);
        // The evasion count restarts with every hunt.
        evadeTicks = 0;

        // The escape spot is chosen at the start of the hunt, away from this target.
        planEscapeRoute(sp);

        // Opening line, once per hunt, only if the player is looking at him.
        if (!huntTauntDone) {
            // Set even when the taunt isn't spoken, so a target who wasn't looking gets no opening
            // line later in this hunt.
            huntTauntDone = true;
            if (isFacing(sp, m_146892_(), 0.4) && sp.m_142582_(this)) {
                reveal(60);
                ToddDialogue.huntOpening(this, sp, reason);
            }
        }
    }

    /** Break stealth and stay visible for at least {@code ticks}. */
    public void reveal(int ticks) {
        // Keeps the longer of the running and requested reveal: reveal(40) during a 120-tick
        // reveal keeps 120.
        revealTicks = Math.max(revealTicks, ticks);
        setStealth(false);
    }


    @Nullable public BlockPos getEscapeSpot() { return escapeSpot; }
    public void clearEscapeSpot() { escapeSpot = null; }

    private void planEscapeRoute(ServerPlayer sp) {
        // Cleared first, so a failed search leaves no stale spot.
        escapeSpot = null;
        if (!(m_9236_() instanceof ServerLevel sl)) return;
        BlockPos best = null;
        double bestScore = -1;
        Vec3 away = m_20182_().m_82546_(sp.m_20182_());
        // Standing on the player gives no direction away; +x is used instead.
        if (away.m_82556_() < 1e-4) away = new Vec3(1, 0, 0);
        away = away.m_82541_();
        // Ten random samples; any sample without a standable spot is skipped.
        for (int i = 0; i < 10; i++) {
            // random heading within a fan pointing away from the player
            double ang = Math.atan2(away.f_82481_, away.f_82479_)
                    + (f_19796_.m_188500_() - 0.5) * (Math.PI * 0.9);
            double r = 16 + f_19796_.m_188503_(11);
            int x = Mth.m_14107_(m_20185_() + Math.cos(ang) * r);
            int z = Mth.m_14107_(m_20189_() + Math.sin(ang) * r);
            BlockPos col = new BlockPos(x, Mth.m_14107_(m_20186_()), z);
            BlockPos ground = findStandable(sl, col);
            if (ground == null) continue;
            double distScore = ground.m_123331_(sp.m_20183_()) / 100.0;
            int light = sl.m_45517_(net.minecraft.world.level.LightLayer.BLOCK, ground);
            // Each missing block-light level adds 1.5, so light 3 adds (15 − 3) × 1.5 = 18.
            double darkScore = (15 - light) * 1.5; // favor shadow
            double score = distScore + darkScore;
            // The highest score wins.
            if (score > bestScore) { bestScore = score; best = ground.m_7949_(); }
        }
        escapeSpot = best;
    }

    @Nullable
    BlockPos findStandable(ServerLevel sl, BlockPos near) {
        // Searches from 3 above to 4 below; the first air cell with air above it and a solid block
        // beneath wins, so higher ground is preferred.
        for (int dy = 3; dy >= -4; dy--) {
            BlockPos p = near.m_7918_(0, dy, 0);
            if (sl.m_8055_(p).m_60795_() && sl.m_8055_(p.m_7494_()).m_60795_()
                    && sl.m_8055_(p.m_7495_()).m_60804_(sl, p.m_7495_())) return p;
        }
        return null;
    }

    /** Cap suspicion at 30%, give up any target and go back to wandering. */
    public void calmDown() {
        // Only lowers suspicion. setSuspicion skips evaluateState and leaves the decay clock
        // alone.
        setSuspicion(Math.min(getSuspicion(), 30));
        setToddState(State.WANDER);
        m_6710_(null);
        evadeTicks = 0;
    }

    private void evaluateState() {
        State s = getToddState();
        // Hunting, talking, transforming and hiding are left alone.
        if (s == State.HUNT || s == State.TALKING || s == State.TRANSFORMING
                || s == State.HIDE) return;
        // A bandage starts a hunt regardless of suspicion when the mark is alive.
        if (isBandaged()) {
            Player m = getMarkPlayer();
            if (m != null && m.m_6084_()) { beginHunt(m, "bandaged"); return; }
        }
        int susp = getSuspicion();
        // 75% and up: ambush. 40 to 74: stalk, with a bark on entering. Below 40: wander.
        if (susp >= 75) {
            if (s != State.AMBUSH) setToddState(State.AMBUSH);
        } else if (susp >= 40) {
            if (s != State.STALK) {
                setToddState(State.STALK);
                if (getMarkPlayer() instanceof ServerPlayer sp) ToddDialogue.bark(this, sp, "bark.suspicious");
            }
        } else {
            if (s != State.WANDER) setToddState(State.WANDER);
        }
    }

    /**
     * Assessed power of a player, 0 (harmless) to 100.
     */
    public int assessThreat(Player p) {
        // Example: armor 20 gives 40, toughness 8 gives 12.8, four enchanted pieces give 8, a +7
        // damage modifier gives 21, an enchanted hand gives 5; the total of 86.8 rounds to 87.
        double score = 0;
        score += p.m_21230_() * 2.0;                                       // armor
        score += p.m_21133_(Attributes.f_22285_) * 1.6;                    // armor toughness
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            if (p.m_6844_(slot).m_41793_()) score += 2.0;                   // each enchanted armor piece
        }
        ItemStack main = p.m_21205_();
        double weaponDmg = 0;
        if (!main.m_41619_()) {
            // Sums the amounts of every main-hand modifier on the attribute read here, regardless
            // of operation.
            com.google.common.collect.Multimap<Attribute, AttributeModifier> mods =
                    main.m_41638_(EquipmentSlot.MAINHAND);
            for (AttributeModifier mod : mods.get(Attributes.f_22281_)) weaponDmg += mod.m_22218_();
        }
        if (weaponDmg > 0) score += weaponDmg * 3.0;                       // weapon damage bonus
        if (main.m_41793_()) score += 5.0;                                  // enchanted main hand
        if (main.m_150930_(net.minecraft.world.item.Items.f_42740_)
                || p.m_21206_().m_150930_(net.minecraft.world.item.Items.f_42740_)) score += 5.0; // shield
        // Low health (under 40%) subtracts 8 before the clamp to 0..100.
        if (p.m_21223_() < p.m_21233_() * 0.4f) score -= 8.0;
        return Mth.m_14045_((int) Math.round(score), 0, 100);
    }

    /** True when the threat score is 60 or more. */
    public boolean tooDangerousToEngageOpenly(Player p) {
        // Threshold of 60 on the 0..100 scale.
        return assessThreat(p) >= 60;
    }

    /** True if {@code who} is roughly looking toward {@code targetPos} (dot product over a cone). */
    public static boolean isFacing(Player who, Vec3 targetPos, double threshold) {
        // threshold is a cosine: 0.96 ≈ 16 degrees, 0.6 ≈ 53, 0.1 ≈ 84. A target at the eye
        // position always counts as faced.
        Vec3 look = who.m_20252_(1.0f).m_82541_();
        Vec3 to = targetPos.m_82546_(who.m_146892_());
        if (to.m_82556_() < 1e-4) return true;
        return look.m_82526_(to.m_82541_()) > threshold;
    }

    private static boolean isWeapon(ItemStack stack) {
        // Swords, axes, tridents and two specific items.
        return stack.m_41720_() instanceof SwordItem
                || stack.m_41720_() instanceof AxeItem
                || stack.m_41720_() instanceof TridentItem
                || stack.m_150930_(net.minecraft.world.item.Items.f_42411_)
                || stack.m_150930_(net.minecraft.world.item.Items.f_42717_);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Invulnerable during a scene.
        if (ToddHeyTodd.isToddInScene(m_19879_())) return false;

        if (getToddState() == State.TRANSFORMING) amount *= 0.2f; // resistant while transforming
        // The base call decides whether damage landed. Client calls, failed hits and fatal ones
        // return before the reactions below.
        boolean result = super.m_6469_(source, amount);
        if (m_9236_().f_46443_ || !result || m_21224_()) return result;
        // A player attacker becomes the mark and is hunted; during the change he is only marked,
        // and tickTransformation hunts the mark at its end.
        if (source.m_7639_() instanceof Player attacker) {
            // A player hitter causes a 4-second reveal and becomes the mark. Outside a
            // transformation the hunt starts at once.
            reveal(80);
            setMark(attacker);
            if (getToddState() != State.TRANSFORMING) beginHunt(attacker, "attacked");
        } else if (source.m_7639_() instanceof Mob) {
            // Damage from a mob only reveals him: 1 second in stealth states, 4 seconds otherwise.
            if (getToddState() == State.STALK || getToddState() == State.AMBUSH
                    || getToddState() == State.HIDE) {
                reveal(20);
            } else {
                reveal(80);
            }
        }
        // In werewolf form every hit taken requests the hurt animation.
        if (isWerewolf()) triggerWolfAnim("hurt");
        // Cornered: low health from a player's hit triggers the transformation.
        if (!isWerewolf() && !transformedThisLoop && getToddState() != State.TRANSFORMING
                && m_21223_() < m_21233_() * CORNERED_HEALTH_FRACTION
                && source.m_7639_() instanceof Player) {
            // Guarded by transformedThisLoop, so at most one transformation comes from this path.
            beginTransformation();
        }
        return result;
    }

    @Override
    public boolean m_7327_(Entity target) {
        // No attacks on players in a scene or challenge.
        if (target instanceof ServerPlayer heySp && ToddHeyTodd.isActive(heySp))
            return false;
        // Attacks on a player who is in a challenge are refused as well.
        if (target instanceof ServerPlayer katyaSp && ToddKatya.isInChallenge(katyaSp))
            return false;
        if (target instanceof LivingEntity le) {
            // This reach, his width plus the target's plus one, is smaller than the pursuit's
            // melee range.
            double d = m_20270_(le);
            double meleeReach = m_20205_() + le.m_20205_() + 1.0;
            // No hits through walls from beyond melee reach.
            if (d > meleeReach && solidWallBetween(le)) return false;
        }
        // Surprise kill on an unaware player in human form.
        if (target instanceof ServerPlayer sp && !isWerewolf()
                && !ToddDamageGrace.isActive(sp.m_20148_())) {
            // Surprise window: within twice his width plus the player's width, plus 1.
            double reach = m_20205_() * 2.0f + sp.m_20205_();
            if (!(m_20270_(sp) > reach + 1.0)) {
                Vec3 look = sp.m_20252_(1.0f).m_82541_();
                Vec3 toTodd = m_20182_().m_82546_(sp.m_20182_());
                // Facing away means the player's look is more than 105 degrees from the direction
                // to Todd (dot below −cos 75° ≈ −0.26).
                boolean facingAway = toTodd.m_82556_() > 1e-4
                        && look.m_82526_(toTodd.m_82541_()) < -Math.cos(Math.toRadians(75));
                boolean busy = getSuspicion() >= 75 && isBusyOblivious(sp);
                boolean unaware = facingAway || busy || sp.m_5803_() || !sp.m_142582_(this);
                // Entry needs facingAway or busy; sleeping or lacking sight on their own don't
                // qualify.
                if ((facingAway || busy) && unaware) {
                    // Handlers are tried in order: the interception hook, then a 50% roll for
                    // ToddNightTerror on a sleeping player, then the game-rule scene, and last the
                    // kill.
                    if (ToddKatya.tryIntercept(this, sp)) return true;
                    if (sp.m_5803_() && f_19796_.m_188501_() < 0.5f
                            && !ToddDamageGrace.isActive(sp.m_20148_())) {
                        ToddNightTerror.trigger(this, sp);
                        return true;
                    }
                    reveal(60);
                    m_6674_(InteractionHand.MAIN_HAND);
                    // The HEY_YOU_ALWAYS and HEY_TODD game rules may start the scene instead.
                    boolean heyYouAlways = m_9236_().m_46469_().m_46207_(ToddGameRules.HEY_YOU_ALWAYS);
                    boolean heyTodd = m_9236_().m_46469_().m_46207_(ToddGameRules.HEY_TODD);
                    // HEY_YOU_ALWAYS always starts the scene; HEY_TODD alone gives a 1-in-100
                    // chance.
                    boolean fireHey = heyYouAlways || (heyTodd && f_19796_.m_188501_() < 0.01f);
                    if (fireHey && !ToddHeyTodd.isActive(sp)) {
                        ToddHeyTodd.trigger(this, sp);
                        return true;
                    }
                    m_9236_().m_5594_(null, sp.m_20183_(), SoundEvents.f_12313_, SoundSource.HOSTILE, 1.2f, 0.7f);
                    // Clear absorption and invulnerability time so the blow lands.
                    sp.m_7911_(0);
                    sp.f_19802_ = 0;
                    // Damage of at least 2000, or ten times the player's max health if higher. If
                    // the player survives, a second hit of Float.MAX_VALUE from another source
                    // follows.
                    sp.m_6469_(m_269291_().m_269333_(this),
                            Math.max(2000.0f, sp.m_21233_() * 10.0f));
                    if (sp.m_6084_() && sp.m_21223_() > 0.0f) {
                        sp.m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE);
                    }
                    ToddDialogue.killLine(this, sp);
                    // A kill counts as an ambush success for learning.
                    learning.observeToddSuccess(ToddLearning.Counter.AMBUSH);
                    // Returning true reports a hit without running the base attack.
                    return true;
                }
            }
        }
        // Disable a raised shield.
        if (target instanceof ServerPlayer shieldedPlayer
                && shieldedPlayer.m_6117_()
                && shieldedPlayer.m_21211_().m_150930_(net.minecraft.world.item.Items.f_42740_)) {
            // The shield gets a 100-tick (5-second) cooldown and the player's item use is stopped,
            // before the base attack runs.
            shieldedPlayer.m_36335_().m_41524_(net.minecraft.world.item.Items.f_42740_, 100);
            shieldedPlayer.m_5810_();
            m_9236_().m_7605_(shieldedPlayer, (byte) 30);
            m_9236_().m_5594_(null, shieldedPlayer.m_20183_(), SoundEvents.f_12347_, SoundSource.PLAYERS, 0.8f, 0.8f);
            if (f_19796_.m_188501_() < 0.4f) ToddDialogue.bark(this, shieldedPlayer, "bark.shieldbreak");
        }

        // The base attack decides whether the hit lands; all handling below needs a hit.
        boolean hit = super.m_7327_(target);
        if (hit) {
            reveal(40);

            // Leg-cut execution: a 12% chance on a hunting hit.
            if (target instanceof ServerPlayer legCutTarget
                    && !isWerewolf()
                    && getToddState() == State.HUNT
                    && legCutCooldown <= 0
                    && !ToddExecution.isPinned(legCutTarget)
                    && legCutTarget.m_142582_(this)
                    && !ToddDamageGrace.isActive(legCutTarget.m_20148_())
                    && f_19796_.m_188501_() < 0.12f) {
                // A 30-second cooldown. The pin replaces the rest of the hit handling, including
                // the sound and bleed.
                legCutCooldown = 600;
                ToddExecution.cutLegAndPin(this, legCutTarget);
                return true; // skip the normal hit sound
            }

            if (target instanceof ServerPlayer bloodScentTarget) {
                // Blood scent: hitting the mark makes them bleed.
                if (markUuid != null && bloodScentTarget.m_20148_().equals(markUuid)) {
                    // Bleed is at amplifier 1 in werewolf form and 0 otherwise, for 10 seconds,
                    // and is reapplied on every hit on the mark.
                    int amp = isWerewolf() ? 1 : 0;

                    bloodScentTarget.m_7292_(new MobEffectInstance(ToddItems.BLEED.get(),
                            200 /* 10 sec */, amp, false, true, true));
                    // The first bleed hit sets blood scent on the entity and in the player's saved
                    // data, with one bark.
                    if (!bloodScent) {
                        bloodScent = true;
                        ToddPlayerData.setBloodScent(bloodScentTarget, true);
                        ToddDialogue.bark(this, bloodScentTarget, "bark.bloodscent");
                    }
                }
            }
            m_9236_().m_5594_(null, m_20183_(),
                    isWerewolf() ? SoundEvents.f_12357_ : SoundEvents.f_12317_,
                    SoundSource.HOSTILE, 1.0f, isWerewolf() ? 0.7f : 0.9f);
            if (isWerewolf()) triggerWolfAnim("attack");
            // A 25% chance of a bark on each landed hit on a player.
            if (target instanceof ServerPlayer hitPlayer && f_19796_.m_188501_() < 0.25f) {
                ToddDialogue.bark(this, hitPlayer, "bark.hit");
            }
        }
        return hit;
    }

    public void beginTransformation() {
        // One transformation per Todd: transformedThisLoop is saved and never cleared in this
        // class.
        if (isWerewolf() || getToddState() == State.TRANSFORMING || transformedThisLoop) return;
        transformedThisLoop = true;
        transformTicks = TRANSFORM_DURATION;
        // setToddState accepts TRANSFORMING from any state.
        setToddState(State.TRANSFORMING);
        m_21573_().m_26573_();
        reveal(130);
        Level level = m_9236_();
        // Every player within 48 blocks of his bounding box gets two effects for 150 ticks, the
        // second at amplifier 2.
        for (Player p : level.m_45976_(Player.class, m_20191_().m_82400_(48))) {
            p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 150, 0, false, false));
            p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 150, 2, false, false));
        }

        // Todd gets an effect at amplifier 3 lasting the whole transformation.
        m_7292_(new MobEffectInstance(MobEffects.f_19606_, TRANSFORM_DURATION, 3, false, false));
        level.m_5594_(null, m_20183_(), SoundEvents.f_12619_, SoundSource.HOSTILE, 2.0f, 0.5f);
        if (getMarkPlayer() instanceof ServerPlayer sp) ToddDialogue.transformLine(this, sp);
    }

    private void tickTransformation(ServerLevel level) {
        // Path cleared every tick, so he stays in place throughout.
        m_21573_().m_26573_();
        // Particles and sound come at 90, 80, ... down to 10 remaining ticks.
        if (transformTicks % 10 == 0) {
            level.m_8767_(ParticleTypes.f_123755_, m_20185_(), m_20186_() + 1.2, m_20189_(), 8, 0.5, 0.8, 0.5, 0.01);
            level.m_5594_(null, m_20183_(), SoundEvents.f_11915_, SoundSource.HOSTILE, 0.8f, 0.5f);
        }
        if (--transformTicks <= 0) {
            // Flag first, then the size refresh, then the five werewolf attribute values and
            // health set to 90.
            f_19804_.m_135381_(DATA_WEREWOLF, true);
            m_6210_();
            setAttr(Attributes.f_22276_, 90.0);
            m_21153_(90.0f);
            setAttr(Attributes.f_22279_, 0.45);
            setAttr(Attributes.f_22281_, 16.0);
            setAttr(Attributes.f_22278_, 1.0);
            setAttr(Attributes.f_22284_, 8.0);
            level.m_5594_(null, m_20183_(), SoundEvents.f_12363_, SoundSource.HOSTILE, 3.0f, 0.6f);
            level.m_5594_(null, m_20183_(), SoundEvents.f_12620_, SoundSource.HOSTILE, 2.5f, 0.5f);
            level.m_8767_(ParticleTypes.f_123813_, m_20185_(), m_20186_() + 1.3, m_20189_(), 5, 0.4, 0.7, 0.4, 0.0);
            triggerWolfAnim("howl");
            // HUNT is accepted from TRANSFORMING. With no live target, setToddState targets the
            // mark or falls back to STALK.
            setToddState(State.HUNT);
            Player mark = getMarkPlayer();
            if (mark != null) m_6710_(mark);
        }
    }

    private void setAttr(Attribute attr, double value) {
        // A missing attribute instance is skipped.
        AttributeInstance inst = m_21051_(attr);
        if (inst != null) inst.m_22100_(value);
    }

    public void revertForm() {
        // Writes back the human values from createAttributes and caps health at 50.
        // transformedThisLoop stays set, so no second transformation follows.
        f_19804_.m_135381_(DATA_WEREWOLF, false);
        m_6210_();
        setAttr(Attributes.f_22276_, 50.0);
        if (m_21223_() > 50.0f) m_21153_(50.0f);
        setAttr(Attributes.f_22279_, 0.31);
        setAttr(Attributes.f_22281_, 12.0);
        setAttr(Attributes.f_22278_, 0.5);
        setAttr(Attributes.f_22284_, 14.0);
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // Only a server player killer is remembered.
        if (!m_9236_().f_46443_ && source.m_7639_() instanceof ServerPlayer sp) {
            // Remember the day he was killed.
            ToddPlayerData.setKilledDay(sp, m_9236_().m_46468_() / 24_000L);
            // The killer's day was stored just above; checkToddSpawnRules blocks spawns for 10
            // days from it.
            ToddDialogue.deathLine(this, sp);
        }
    }
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // Drop his axe, partly worn.
        ItemStack axe = new ItemStack(net.minecraft.world.item.Items.f_42386_);
        // Wear of 30 to 109 points on a fresh item.
        axe.m_41721_(30 + f_19796_.m_188503_(80));
        m_19983_(axe);
    }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
            MobSpawnType type, @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        return super.m_6518_(level, difficulty, type, data, tag);
    }


    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Werewolf size wins over any pose; crawling uses 0.6 × 0.6.
        if (isWerewolf()) return WEREWOLF_DIM;
        if (pose == Pose.SWIMMING) return EntityDimensions.m_20395_(0.6f, 0.6f);
        return super.m_6972_(pose);
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions dim) {
        // Per-form values for this pose hook, in the same order as the sizes above: 2.25, then 0.4
        // for crawling, then 1.74.
        if (isWerewolf()) return 2.25f;
        if (pose == Pose.SWIMMING) return 0.4f;
        return 1.74f;
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        // A change of the werewolf flag triggers a size refresh before the base handling.
        if (DATA_WEREWOLF.equals(key)) m_6210_();
        super.m_7350_(key);
    }

    @Override protected SoundEvent m_7515_() { return null; } // no ambient sound

    @Override
    protected SoundEvent m_7975_(DamageSource s) {
        // Each form has its own hurt sound.
        return isWerewolf() ? SoundEvents.f_12360_ : SoundEvents.f_12323_;
    }

    @Override
    protected SoundEvent m_5592_() {
        // Each form has its own sound for this hook.
        return isWerewolf() ? SoundEvents.f_12359_ : SoundEvents.f_12322_;
    }

    // Silent footsteps while stalking, ambushing or hiding.
    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // Footstep sound plays only outside STALK, AMBUSH and HIDE.
        State s = getToddState();
        if (s != State.STALK && s != State.AMBUSH && s != State.HIDE) super.m_7355_(pos, state);
    }

    // Only a calm, wandering Todd may despawn when far away.
    @Override
    public boolean m_6785_(double dist) {
        // Only a calm wanderer under 40% and more than 96 blocks away may despawn. The host
        // passes the squared distance to the nearest player.
        return getSuspicion() < 40 && getToddState() == State.WANDER && dist > 96.0 * 96.0;
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        super.m_142687_(reason);
    }

    @Override
    public boolean m_5545_(LevelAccessor level, MobSpawnType type) { return true; }

    public void triggerWolfAnim(String anim) {
        // Records the name only when ToddCompat allows animation; each request replaces the
        // previous one.
        if (!ToddCompat.canAnimate()) return;
        lastAnimRequest = anim;
    }

    /** The last animation requested through {@link #triggerWolfAnim}. */
    private String lastAnimRequest = "";
    /**
     * An empty string until the first recorded request.
     */
    public String getLastAnimRequest() { return lastAnimRequest; }

    // block breaking rules
    public boolean canBreakNormal(BlockState state) {
        // Air is never broken.
        if (state.m_60795_()) return false;
        if (state.m_278721_()) return false;
        return !isUnbreakable(state);
    }

    /** Blocks with negative hardness, plus a fixed list of blocks Todd never breaks. */
    public static boolean isUnbreakable(BlockState state) {
        net.minecraft.world.level.block.Block b = state.m_60734_();
        // Hardness is read with a null level at the origin. Negative hardness counts as
        // unbreakable before the fixed list is checked.
        if (state.m_60800_(null, BlockPos.f_121853_) < 0) return true;       // negative hardness
        return b == net.minecraft.world.level.block.Blocks.f_50752_
                || b == net.minecraft.world.level.block.Blocks.f_220863_
                || b == net.minecraft.world.level.block.Blocks.f_50080_ || b == net.minecraft.world.level.block.Blocks.f_50723_
                || b == net.minecraft.world.level.block.Blocks.f_50724_ || b == net.minecraft.world.level.block.Blocks.f_50259_
                || b == net.minecraft.world.level.block.Blocks.f_50443_ || b == net.minecraft.world.level.block.Blocks.f_50648_
                || b == net.minecraft.world.level.block.Blocks.f_50634_ || b == net.minecraft.world.level.block.Blocks.f_50614_
                || b == net.minecraft.world.level.block.Blocks.f_50258_ || b == net.minecraft.world.level.block.Blocks.f_50257_
                || b == net.minecraft.world.level.block.Blocks.f_50446_ || b == net.minecraft.world.level.block.Blocks.f_50492_
                || b == net.minecraft.world.level.block.Blocks.f_50441_ || b == net.minecraft.world.level.block.Blocks.f_50375_
                || b == net.minecraft.world.level.block.Blocks.f_50272_ || b == net.minecraft.world.level.block.Blocks.f_50677_
                || b == net.minecraft.world.level.block.Blocks.f_50678_ || b == net.minecraft.world.level.block.Blocks.f_50142_;
    }

    public boolean canBreakWerewolf(BlockState state, BlockPos pos) {
        // The werewolf form breaks any non-air block with non-negative hardness at its real
        // position except five listed blocks, a much shorter list than the human one.
        if (state.m_60795_()) return false;
        if (state.m_60713_(net.minecraft.world.level.block.Blocks.f_50080_)
                || state.m_60713_(net.minecraft.world.level.block.Blocks.f_50723_)
                || state.m_60713_(net.minecraft.world.level.block.Blocks.f_50752_)
                || state.m_60713_(net.minecraft.world.level.block.Blocks.f_50259_)
                || state.m_60713_(net.minecraft.world.level.block.Blocks.f_220863_)) return false;
        return state.m_60800_(m_9236_(), pos) >= 0;
    }

    public boolean canBreak(BlockState state, BlockPos pos) {
        // The form decides which rule set applies.
        return isWerewolf() ? canBreakWerewolf(state, pos) : canBreakNormal(state);
    }

    // save / load

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("ToddWerewolf", isWerewolf());
        tag.m_128379_("ToddBandaged", isBandaged());
        tag.m_128344_("ToddState", (byte) getToddState().ordinal());
        // Saved as a whole percent; load multiplies by ten, so the tenths are lost on a round
        // trip.
        tag.m_128405_("ToddSuspicion", getSuspicion());
        tag.m_128379_("ToddTransformed", transformedThisLoop);
        tag.m_128379_("ToddBloodScent", bloodScent);
        // The mark and positions are written only when set; load leaves them unchanged when
        // absent.
        if (markUuid != null) tag.m_128362_("ToddMark", markUuid);
        if (homePos != null) tag.m_128356_("ToddHome", homePos.m_121878_());
        if (frequentPos != null) tag.m_128356_("ToddFrequent", frequentPos.m_121878_());
        // Learning data goes into the same tag.
        learning.save(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_19804_.m_135381_(DATA_WEREWOLF, tag.m_128471_("ToddWerewolf"));
        f_19804_.m_135381_(DATA_BANDAGED, tag.m_128471_("ToddBandaged"));

        // setSuspicion also updates the decay reference and, if a mark is online, the player's
        // saved value.
        setSuspicion(tag.m_128451_("ToddSuspicion"));
        transformedThisLoop = tag.m_128471_("ToddTransformed");
        bloodScent = tag.m_128471_("ToddBloodScent");
        if (tag.m_128403_("ToddMark")) markUuid = tag.m_128342_("ToddMark");
        // A saved mid-transformation state resumes as a hunt.
        State s = State.values()[Mth.m_14045_(tag.m_128445_("ToddState"), 0, State.values().length - 1)];
        // The ordinal is clamped like in getToddState. A saved TRANSFORMING goes through
        // setToddState as HUNT, which targets an online mark or falls back to STALK.
        setToddState(s == State.TRANSFORMING ? State.HUNT : s);
        if (tag.m_128441_("ToddHome")) homePos = BlockPos.m_122022_(tag.m_128454_("ToddHome"));
        if (tag.m_128441_("ToddFrequent")) frequentPos = BlockPos.m_122022_(tag.m_128454_("ToddFrequent"));
        learning.load(tag);

        // Re-apply werewolf attributes.
        if (isWerewolf()) {
            // The same five values as tickTransformation; health isn't set here.
            m_21051_(Attributes.f_22276_).m_22100_(90.0);
            m_21051_(Attributes.f_22279_).m_22100_(0.45);
            m_21051_(Attributes.f_22281_).m_22100_(16.0);
            m_21051_(Attributes.f_22278_).m_22100_(1.0);
            m_21051_(Attributes.f_22284_).m_22100_(8.0);
        }
        // The size refresh comes after the flag is restored, so a loaded werewolf gets the larger
        // box.
        m_6210_();
    }
}
