/*
 * Tests Todd's own behaviours one at a time. The field initialisers build a new world for each
 * test, with Todd at the origin, a player 9 blocks south and a kill recorded for that player, and
 * close() stops it after the test. The tests steer the player through position, yaw, held items
 * and health, run ticks, and judge Todd by what he says in the player's chat, his state, his
 * suspicion and its log, his position and the blocks he changes. Helpers fold common set-ups into
 * one call: rooting Todd, striking in a given state, stalling a hunt and a save-and-load round
 * trip.
 */
package com.example.toddfang.todd;

import static com.example.toddfang.todd.ToddFangEntity.ObstacleKind.*;
import static com.example.toddfang.todd.ToddFangEntity.State.*;
import static net.minecraft.world.InteractionHand.*;
import static net.minecraft.world.entity.MobSpawnType.*;
import static com.example.toddfang.todd.ToddParanoiaEvents.*;
import static net.minecraft.world.item.Items.*;
import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.toddfang.ToddWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Todd's own jobs on the stand-in: Todd at the origin, a player 9 blocks south. */
class ToddFangEntityTest {
    /**
     * JUnit makes a new instance for each test method, so these fields give every test its own
     * world; the world has to come first because Todd and the player are added to it.
     */
    ToddWorld w = new ToddWorld();
    ToddFangEntity t = w.todd(.5, 1, .5);
    ServerPlayer p = w.player(.5, 1, 9.5);

    // A kill on day 0: for ten days no other Todd comes to this world to get in the way.
    { ToddPlayerData.setKilledDay(p, 0); }

    @AfterEach
    void close() { w.close(); }

    /**
     * The pattern is wrapped in .*( ... ).*, so the alternatives separated by | may match anywhere
     * in a line: said("there|passing") is true for a line holding either word.
     */
    boolean said(String re) { return ToddWorld.chat(p).stream().anyMatch(l -> l.matches(".*(" + re + ").*")); }
    /**
     * True when any entry in Todd's suspicion log has exactly this reason.
     */
    boolean logged(String why) { return t.getSuspLog().stream().anyMatch(e -> e.reason().equals(why)); }
    /**
     * Compares the block at (x, 1, z) with the door block's default state, which these tests treat
     * as shut.
     */
    boolean shut(int x, int z) { return w.level.m_8055_(new BlockPos(x, 1, z)) == f_50154_.m_49966_(); }
    void face() { ToddWorld.face(p, t.m_146892_()); }

    /** Todd, rooted (he turns but cannot walk), marks p, who faces him from z. */
    void mark(double z) {
        t.m_21051_(Attributes.f_22279_).m_22100_(0);
        t.setMark(p);
        // The mark is moved after setMark and then turned to Todd's m_146892_ point, so every
        // caller gets a mark at (0.5, 1, z) looking straight at him.
        p.m_6034_(.5, 1, z);
        face();
    }

    void use(Item item) {
        p.m_21008_(MAIN_HAND, new ItemStack(item));
        p.m_6672_(MAIN_HAND);
    }

    Entity add(EntityType<?> type, double x, double z) {
        Entity e = type.m_20615_(w.level);
        e.m_6034_(x, 1, z);
        w.level.m_7967_(e);
        return e;
    }

    /**
     * Asks the placement rule registered for Todd whether he may appear at (0, y, 0) for the given
     * spawn type, using the level's own random source.
     */
    boolean spawns(MobSpawnType type, int y) {
        return SpawnPlacements.m_217074_(ToddRegistry.TODD_FANG.get(), w.level, type, new BlockPos(0, y, 0), w.level.f_46441_);
    }

    /**
     * The state stays set after the call, so strikes_surpriseKill can chain calls, each changing
     * one condition.
     */
    boolean strikes(ToddFangEntity.State s) {
        t.setToddState(s);
        w.tick(1);
        return t.getToddState() == HUNT;
    }

    /** What stalls a Todd hunting from (x, 1, 0) a player at (x, y, z). */
    ToddFangEntity.ObstacleKind stall(int x, double y, double z) {
        // A second Todd hunts a second player in the same world, so each call needs its own x;
        // ticking stops at the first tick the pursuit is blocked, at most 200.
        var hunter = w.todd(x + .5, 1, .5);
        var mark = w.player(x + .5, y, z);
        // Facing him, so no shove over the gap's edge ends the hunt.
        ToddWorld.face(mark, hunter.m_146892_());
        hunter.beginHunt(mark, "");
        for (int i = 0; i < 200 && !hunter.isPursuitBlocked(); i++) w.tick(1);
        return hunter.getPursuitObstacle();
    }

    /**
     * Saves t into a new CompoundTag and loads that tag into a freshly made entity, which is never
     * added to the level; tests compare it with the live Todd.
     */
    ToddFangEntity reload() {
        var loaded = ToddRegistry.TODD_FANG.get().m_20615_(w.level);
        loaded.m_20258_(t.m_20240_(new CompoundTag()));
        return loaded;
    }

    @Test
    void sneakAimFidget_bands() {
        // Sneaking with f_42383_ in hand while edging 0.2 a tick toward Todd for 15 ticks must
        // draw the three remarks and move him to STALK.
        mark(7.5); p.m_20260_(true); p.m_21008_(MAIN_HAND, new ItemStack(f_42383_));
        for (int i = 0; i < 15; i++) { p.m_20334_(0, 0, -.2); w.tick(1); }
        assertTrue(said("sneaking") && said("Creeping") && said("off about") && t.getToddState() == STALK);
        // Sixty more ticks and 20 more points of suspicion must bring the "Lower that" remark and
        // AMBUSH.
        w.tick(60); t.addSuspicion(20, "");
        assertTrue(said("Lower that") && t.getToddState() == AMBUSH);
        // Fidgeting shows only in the suspicion log, so the loop watches the log for up to 4000
        // ticks.
        for (int i = 0; i < 4000 && !logged("fidgeting"); i++) w.tick(1);
        assertTrue(logged("fidgeting"));
    }

    @Test
    void circleStareNeverTurn() {
        mark(9.5);
        // The mark walks a circle of radius 9 around Todd at 1/20 radian a tick, 6 radians in 120
        // ticks, turned toward him each step.
        for (int i = 0; i < 120; i++) {
            p.m_6034_(.5 + 9 * Math.sin(i / 20.0), 1, .5 + 9 * Math.cos(i / 20.0));
            face(); p.m_20334_(.2, 0, 0); w.tick(1);
        }
        // Then he shuffles on z, -0.2 on even ticks and +0.2 on odd ones, for 270 ticks without
        // turning away.
        for (int i = 0; i < 270; i++) { p.m_20334_(0, 0, i % 2 * .4 - .2); w.tick(1); }
        assertTrue(said("circling") && said("staring") && said("your back"));
    }

    @Test
    void bow_fearRead_combatAssist_netherite_villager() {
        // Of the two f_20558_ entities, the one at (2.5, 11.5) is about 2.2 blocks from the mark
        // at (0.5, 10.5) and the other about 5.8, so the nearer one must be Todd's m_5448_ target.
        mark(10.5); p.m_20260_(true); use(f_42411_); p.m_21008_(OFF_HAND, new ItemStack(f_42747_));
        p.m_8061_(EquipmentSlot.CHEST, new ItemStack(f_42481_)); add(EntityType.f_20558_, -4.5, 13.5);
        Entity near = add(EntityType.f_20558_, 2.5, 11.5); w.tick(20);
        assertTrue(said("point that") && said("tense|holding") && t.m_5448_() == near && said("that one|got it"));
        // After 182 more ticks the mark deals a 100-point hit to a new f_20492_ near him, and the
        // armoured-observation reason must be in the log.
        p.m_20260_(false); p.m_5810_(); w.tick(182);
        add(EntityType.f_20492_, 2.5, 10.5).m_6469_(p.m_269291_().m_269075_(p), 100); w.tick(1);
        assertTrue(logged("observe_armored") && said("villager"));
    }

    @Test
    void fireNearHim() {
        // With the mark 6 blocks south and facing him, the block placed at (2, 1, 0) must within
        // 40 ticks draw both remarks and leave m_20275_ to (2.5, 1, 0.5) over 9.
        t.setMark(p); p.m_6034_(.5, 1, 6.5); face(); w.fill(2, 1, 0, 2, 1, 0, f_50083_); w.tick(40);
        assertTrue(said("like fire") && said("Put that|away") && t.m_20275_(2.5, 1, .5) > 9);
    }

    @Test
    void stealth_reveal_peek_dodge_decay_log() {
        // At suspicion 50 the mark faces +z (yaw 0) with Todd behind him on -z, and 31 ticks must
        // hide Todd.
        mark(10.5); t.addSuspicion(50, ""); p.m_146922_(0); w.tick(31);
        assertTrue(t.isStealthed());
        // The mark steps to one block from Todd, and a single tick must reveal him with a remark.
        p.m_6034_(.5, 1, 1.5); w.tick(1);
        assertTrue(!t.isStealthed() && said("there|passing"));
        // reveal(60) must keep him unhidden through the next 60 ticks.
        p.m_6034_(.5, 1, 10.5); t.reveal(60); w.tick(60);
        assertFalse(t.isStealthed());
        // Straight at Todd is yaw 180, so yaw 160 looks 20 degrees off him; one tick must end the
        // peek and leave him hidden, and turning fully to him must unhide him.
        t.beginPeek(160); p.m_146922_(160); w.tick(1);
        assertTrue(t.isStealthed() && !t.isPeeking());
        face(); w.tick(1);
        assertFalse(t.isStealthed());
        // The f_20548_ entity starts 6 blocks off and flies at him at 1.5 a tick on -z; within 3
        // ticks he must have moved sideways past x 0.9.
        add(EntityType.f_20548_, .5, 6.5).m_20334_(0, .3, -1.5); w.tick(3);
        assertTrue(t.m_20185_() > .9);
        p.m_6034_(.5, 1, 30.5); t.addSuspicionMilli(300, ""); t.setToddState(STALK);
        // 50 points plus 300 milli is 800; 1799 ticks stay inside the decay's 1800-tick (90 s)
        // wait, and the next 2401 may take only 2.
        w.tick(1799);
        assertEquals(800, t.getSuspicionMilli());
        w.tick(2401);
        assertEquals(798, t.getSuspicionMilli());
        // 25 new entries overflow the log, which keeps the newest 20: r0 to r4 are dropped, so r5
        // comes first.
        for (int i = 0; i < 25; i++) t.addSuspicionMilli(1, "r" + i);
        assertTrue(t.getSuspLog().size() == 20 && t.getSuspLog().get(0).reason().equals("r5"));
    }

    @Test
    void decayFloorsFromTheValueSet() {
        // Each jump lands on the next pass of the decay's 1200-tick gate, past its 90 s wait.
        java.util.function.Consumer<ToddFangEntity> passes = todd -> {
            // k runs from 2 to 399, 398 passes; setting the counter to 1200·k − 1 lets the single
            // tick that follows land on 1200·k.
            for (int k = 2; k < 400; k++) { todd.f_19797_ = 1200 * k - 1; w.tick(1); }
        };
        // Bread in hand: no fidgets.
        p.m_21008_(MAIN_HAND, new ItemStack(f_42406_));
        // 75 points added and then calmed down must fall all the way to 0.
        t.setMark(p); t.addSuspicion(75, ""); t.calmDown();
        passes.accept(t);
        assertEquals(0, t.getSuspicionMilli());
        // A new Todd that loads 450 from player data must stop at 250 instead of 0.
        ToddPlayerData.setSuspicion(p, 450);
        var u = w.todd(.5, 1, -10.5); u.setMark(p);
        passes.accept(u);
        assertEquals(250, u.getSuspicionMilli());
    }

    @Test
    void glances_falseKindness() {
        // The mark looks toward Todd (yaw 180) for 4 ticks of every 40 and away the rest; at tick
        // 100 no coming look is read, but at tick 118, two ticks before the next glance at 120, it
        // is.
        mark(5.5); p.m_21153_(8);
        for (int i = 0; i < 100; i++) { p.m_146922_(i % 40 < 4 ? 180 : 0); w.tick(1); }
        assertFalse(t.playerLikelyToLookSoon());
        w.tick(18);
        assertTrue(t.playerLikelyToLookSoon());
        // At health 8, once "let me help" is said, 80 more ticks must leave the mark above 8
        // health and Todd with one counted help.
        for (int i = 0; i < 6000 && !said("let me help"); i++) w.tick(1);
        w.tick(80);
        assertTrue(p.m_21223_() > 8 && t.getTimesHelped() == 1);
    }

    @Test
    void observation_borrowedTrust_forceGift() {
        // The floor is one block over the void: no support cut or shove meanwhile.
        t.setMark(p); p.m_21008_(MAIN_HAND, new ItemStack(f_42594_)); t.supportCutCooldown = t.shoveCooldown = 1_000_000;
        // Waits up to 10000 ticks for Todd to remark on the f_42594_ the mark holds.
        for (int i = 0; i < 10000 && !said("Building"); i++) w.tick(1);
        assertTrue(said("Building"));
        // Kept hurt, he is helped every time false kindness comes round; after three helps
        // (and the six-minute wait) Todd asks for a favour.
        t.addSuspicion(30, ""); p.m_21008_(MAIN_HAND, new ItemStack(f_42406_));
        for (int i = 0; i < 30000 && !said("Follow me"); i++) { p.m_21153_(8); w.tick(1); }
        assertTrue(t.getTimesHelped() >= 3 && ToddFavor.isActive(p));
        // forceGiftNow must put the gift into the container placed at (2, 1, 8), next to the mark;
        // slot 0 is what the check reads.
        w.fill(2, 1, 8, 2, 1, 8, f_50087_); t.forceGiftNow(p);
        assertTrue(((net.minecraft.world.Container) w.level.m_7702_(new BlockPos(2, 1, 8))).m_8020_(0).m_41614_());
    }

    @Test
    void denySleep() {
        // Game time 14000 is night; with suspicion 60 and the block at (2, 1, 9) beside the mark,
        // 300 ticks must bring Todd within 7 blocks and one of the two remarks.
        w.level.m_8615_(14000); w.fill(2, 1, 9, 2, 1, 9, f_50066_); t.setMark(p); t.addSuspicion(60, "");
        // The sub-threshold ambush roll is spent for a minute: no strike cuts the scene short.
        t.rollSubThresholdAmbush();
        w.tick(300);
        assertTrue(t.m_20270_(p) < 7 && said("Brave|eye open"));
    }

    @Test
    void chokepointWait() {
        // Walls at x -1 and 1 from z 10 to 17 leave a one-wide passage down x 0, with a two-high
        // block closing it at z 18; Todd must end in AMBUSH at (0, 1, 19), just past that block.
        w.fill(-1, 1, 10, 1, 1, 17, f_50069_); w.fill(0, 1, 10, 0, 1, 17, f_50016_);
        w.fill(0, 1, 18, 0, 2, 18, f_50069_);
        t.setMark(p); t.addSuspicion(70, ""); p.m_21008_(MAIN_HAND, new ItemStack(f_42406_));
        // No torch lure meanwhile. Looking 30 degrees off Todd: no creeping up or strike from
        // behind, no stare; bread in hand: no fidgets.
        t.torchLureCooldown = 1_000_000;
        // Every tick the mark is put back at the passage mouth, turned 30 degrees off Todd and
        // pushed +z at 0.2, for up to 160000 ticks until Todd leaves STALK.
        for (int i = 0; i < 160000 && t.getToddState() == STALK; i++) {
            p.m_6034_(.5, 1, 10.5); face(); p.m_146922_(p.m_146908_() + 30); p.m_20334_(0, 0, .2); w.tick(1);
        }
        assertTrue(t.getToddState() == AMBUSH && t.m_20183_().equals(new BlockPos(0, 1, 19)));
    }

    @Test
    void campVisit_greetings_ignored() {
        // The guest starts about 89 blocks from the mark (63 on both x and z); after the greeting
        // he must say goodbye and be gone within 160 ticks.
        p.m_6034_(31.5, 1, 31.5);
        var guest = w.todd(-31.5, 1, -31.5);
        guest.setMark(p); guest.beginCampVisit(); guest.armCampGreeting("ctx.returned"); w.tick(160);
        assertTrue(said("be going") && !guest.m_6084_());
        // With the mark 20 blocks south of Todd, a greeting by key and one by literal text each
        // get 300 ticks to be spoken.
        p.m_6034_(.5, 1, 20.5); t.setMark(p); t.armCampGreeting("ctx.returned"); w.tick(300);
        t.armCampGreetingLiteral("Evening."); w.tick(300);
        assertTrue(said("here|minute") && said("There you") && said("Evening"));
        // Mark 31 blocks north, facing the rooted Todd: 2000 ticks must draw "Ignore me".
        t.m_6034_(.5, 1, .5); mark(-30.5); t.armCampGreeting("ctx.returned"); w.tick(2000);
        assertTrue(said("Ignore me"));
    }

    @Test
    void campVisitorWalksOffOutOfSight() {
        // Greeted from over 64 blocks he is sent away; then his mark stands 10 blocks off. Out of
        // sight means over 64 blocks off here, so the floor is widened.
        w.fill(-100, 0, -100, 100, 0, 100, f_50069_);
        var guest = w.todd(-10.5, 1, .5);
        // The greeting reaches the guest from 71 blocks (60.5 against -10.5); with the mark then
        // 10 blocks off at x -20.5, he must still walk over 60 blocks away and vanish within 1000
        // ticks.
        p.m_6034_(60.5, 1, .5); guest.setMark(p); guest.beginCampVisit(); guest.armCampGreeting("ctx.returned"); w.tick(1);
        p.m_6034_(-20.5, 1, .5);
        // Well before the 1200-tick timeout.
        for (int i = 0; i < 1000 && guest.m_6084_(); i++) w.tick(1);
        assertTrue(said("be going") && !guest.m_6084_() && guest.m_20270_(p) > 60);
    }

    @Test
    void homeLurk() {
        // A stone hut spans x -2..2 and z 5..9, two high, hollowed inside x -1..1 and z 6..8, with
        // a door at (0, 1, 5) and the block above it cleared; home (0, 1, 7) is its middle.
        w.fill(-2, 1, 5, 2, 2, 9, f_50069_); w.fill(-1, 1, 6, 1, 2, 8, f_50016_);
        w.fill(0, 1, 5, 0, 1, 5, f_50154_); w.fill(0, 2, 5, 0, 2, 5, f_50016_);
        // 20 blocks off and looking his way, so Todd neither stalks nor creeps about meanwhile, and
        // comes to the door straight from the south.
        t.m_6034_(.5, 1, -8.5); p.m_6034_(.5, 1, -28.5);
        // Once HIDE starts, 200 more ticks must put him at the inside corner (1, 1, 6) beyond z 6,
        // with the door shut behind him.
        t.setMark(p); t.rememberHome(new BlockPos(0, 1, 7)); t.addSuspicion(60, ""); t.hideCooldown = 0;
        for (int i = 0; i < 1000 && t.getToddState() != HIDE; i++) w.tick(1);
        w.tick(200);
        assertTrue(t.hideSpot.equals(new BlockPos(1, 1, 6)) && t.m_20189_() > 6 && shut(0, 5));
        // The mark steps inside to z 8.5 and faces him, and within 2 ticks Todd must be found and
        // start TALKING.
        p.m_6034_(.5, 1, 8.5); face(); w.tick(2);
        assertTrue(said("You found me") && t.getToddState() == TALKING);
    }

    @Test
    void forcedPeekAndDoor() {
        // The first door attempt has no door in reach; the second, after a door at (3, 1, 9) three
        // blocks east of the mark, must leave it open.
        tryPeekForced(t, p);
        tryDoorOpenForced(t, p);
        w.fill(3, 1, 9, 3, 1, 9, f_50154_);
        tryDoorOpenForced(t, p);
        assertTrue(said("albero") && said("porta") && !shut(3, 9));
        // The blocks at (1, 1, 9) and (0, 3, 9) give cover; forced peeks repeat, up to 300, until
        // one takes, which must bring Todd within 3 blocks.
        w.fill(1, 1, 9, 1, 1, 9, f_50058_); w.fill(0, 3, 9, 0, 3, 9, f_50069_);
        for (int i = 0; i < 300 && !t.isPeeking(); i++) tryPeekForced(t, p);
        assertTrue(t.isPeeking() && t.m_20270_(p) < 3);
    }

    @Test
    void strikes_surpriseKill() {
        var witness = w.player(.5, 1, -20.5);
        // With the witness 21 blocks north and the mark facing Todd there is no strike; turned
        // away there is still none until the witness is removed with m_146870_.
        t.setMark(p); t.addSuspicion(80, ""); face();
        assertFalse(strikes(AMBUSH));
        p.m_146922_(0); assertFalse(strikes(AMBUSH));
        witness.m_146870_(); assertTrue(strikes(AMBUSH));
        // Each following line changes one condition (m_5802_ at the mark's own spot, bread in
        // STALK, health 7 in HIDE) and each must still draw a strike.
        face(); p.m_5802_(p.m_20183_()); assertTrue(strikes(AMBUSH));
        p.m_5796_(); use(f_42406_); assertTrue(strikes(STALK));
        p.m_5810_(); p.m_21153_(7); assertTrue(strikes(HIDE));
        // With the HEY_TODD rule off, 60 ticks with the mark's back turned must end in his death
        // and a closing line.
        w.level.m_46469_().m_46170_(ToddGameRules.HEY_TODD).m_46246_(false, w.server);
        p.m_146922_(0); w.tick(60);
        assertTrue(p.m_21224_() && said("personal|or me"));
    }

    @Test
    void hunt_bleed_legCut_flee() {
        // At 1000 health every hit is counted and none is fatal: each takes 12, 1000 to 988 and
        // then 976; the leg cut is held off by its 9999 cooldown.
        p.m_21051_(Attributes.f_22276_).m_22100_(1000); p.m_21153_(1000); face();
        t.legCutCooldown = 9999; t.beginHunt(p, "");
        for (int i = 0; i < 200 && p.m_21223_() == 1000; i++) w.tick(1);
        assertTrue(p.m_21223_() == 988 && t.getDebugCurrentGoals().contains("Hunt"));
        w.tick(20);
        assertTrue(p.m_21223_() == 976 && p.m_21023_(ToddItems.BLEED.get()) && t.hasBloodScent() && said("smell"));
        t.legCutCooldown = 0;
        for (int i = 0; i < 3000 && t.legCutCooldown == 0; i++) w.tick(1);
        assertEquals(599, t.legCutCooldown);
        // At health 10 Todd must flee within one tick and be kept away until day 2 or later; 141
        // more ticks must remove him.
        t.m_21153_(10); w.tick(1);
        assertTrue(t.isFleeing() && said("over|back") && ToddMemory.get(w.server).getAbsentUntilDay() >= 2);
        w.tick(141);
        assertFalse(t.m_6084_());
    }

    @Test
    void pursuitObstacles() {
        // Four scenes side by side: a stone wall at z 3 from x -23 to -7, f_49990_ at x -13..-7
        // and z -2..2, a hole in the floor at x 7..13 and z 3..5, and f_50752_ three high at x
        // 17..23 and z 4..7 with the last mark on top at y 4.
        w.fill(-23, 1, 3, -7, 2, 3, f_50069_); w.fill(-13, 1, -2, -7, 1, 2, f_49990_);
        w.fill(7, 0, 3, 13, 0, 5, f_50016_); w.fill(17, 1, 4, 23, 3, 7, f_50752_);
        assertEquals(WALL_BREAKABLE, stall(-20, 1, 6.5));
        assertEquals(WATER, stall(-10, 1, 6.5));
        assertEquals(GAP, stall(10, 1, 7.5));
        assertEquals(VERTICAL_UP, stall(20, 4, 6.5));
    }

    @Test
    void werewolf_saveAndLoad() {
        // The mark attacks from 2 blocks while Todd is at health 8, and Todd must start
        // TRANSFORMING with both lines.
        p.m_6034_(.5, 1, 2.5); face(); t.m_21153_(8); p.m_5706_(t);
        assertTrue(t.getToddState() == TRANSFORMING && said("Big mistake") && said("pushed me"));
        // Hit again during the change, which runs on to its end.
        w.tick(30); p.m_5706_(t);
        use(f_42740_); w.tick(60);
        // After 60 ticks the change is done: m_21223_ reads 90 and m_20205_ 1.1, against 50 and
        // 0.6 once reverted.
        assertTrue(t.isWerewolf() && t.m_21223_() == 90 && t.m_20205_() == 1.1f);
        w.tick(1);
        // One tick later the item the mark used must be on cooldown.
        assertTrue(p.m_36335_().m_41519_(f_42740_));
        // Home, a learnt tactic and the mark are set before the save so the reload can show each
        // comes back, along with the form, 90 max health, HUNT and suspicion 100.
        t.rememberHome(p.m_20183_());
        t.getLearning().observePlayerTactic(ToddLearning.Tactic.PILLAR_UP);
        var l = reload();
        assertTrue(l.isWerewolf() && l.m_21233_() == 90 && l.getToddState() == HUNT && l.getSuspicion() == 100);
        assertTrue(l.getMarkUuid().equals(p.m_20148_()) && l.getHomePos().equals(t.getHomePos())
                && l.getLearning().count(ToddLearning.Tactic.PILLAR_UP) == 1);
        // Reverting and reloading again shows the saved form follows the live one.
        t.revertForm(); l = reload();
        assertTrue(!l.isWerewolf() && l.m_21233_() == 50 && l.m_20205_() == .6f);
    }

    @Test
    void rightClicks_death_spawnRule() {
        // Day 10 is only ten days after the kill recorded on day 0, and natural spawning must
        // still be refused.
        w.level.m_8615_(10 * 24000);
        assertFalse(spawns(NATURAL, 1));
        // A calm wanderer despawns only past 96 blocks; the host passes the squared distance.
        assertTrue(!t.m_6785_(50 * 50) && t.m_6785_(100 * 100));
        // With 760 in player data, a right-click holding two f_42415_ must leave Todd at 750 and
        // draw a remark.
        ToddPlayerData.setSuspicion(p, 760); p.m_21008_(MAIN_HAND, new ItemStack(f_42415_, 2));
        p.m_36157_(t, MAIN_HAND);
        assertTrue(t.getSuspicionMilli() == 750 && said("change"));
        t.setToddState(STALK); p.m_36157_(t, MAIN_HAND); t.setToddState(HUNT); p.m_36157_(t, MAIN_HAND);
        assertTrue(said("there|passing") && said("No more"));
        // At health 1 a single hit kills him: the kill is recorded on day 10, he speaks a last
        // line without transforming, and drops a f_42386_ with m_41773_ at least 30.
        t.m_21153_(1); p.m_5706_(t);
        assertTrue(ToddPlayerData.getKilledDay(p) == 10 && said("the end") && t.getToddState() != TRANSFORMING);
        var axe = w.level.m_45976_(ItemEntity.class, t.m_20191_()).get(0).m_32055_();
        assertTrue(axe.m_41720_() == f_42386_ && axe.m_41773_() >= 30);
        w.tick(20);
        // Dead, he does not flee the world.
        assertFalse(t.isFleeing() || spawns(NATURAL, 1));
        w.level.m_8615_(20 * 24000);
        // Day 20 is ten days after that kill: natural spawning works at y 1 on the floor but not
        // at y 5 above it, while a spawn egg works at y 5.
        assertTrue(spawns(NATURAL, 1) && !spawns(NATURAL, 5) && spawns(SPAWN_EGG, 5));
    }
}
