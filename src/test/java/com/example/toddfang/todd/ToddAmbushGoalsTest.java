/*
 * Drives Todd's ambush behaviours on a small server world. Each test places Todd and a marked
 * player through scene, sets a state, a cooldown, suspicion or blocks, runs ticks and then checks
 * where Todd stands, whether he switched to HUNT, or what happened to the player or a block. The
 * cases cover the strike from behind, lying in wait, the learnt routine spot, the formal ambush
 * ahead of a walker, the home-door ambush, the false retreat, the cliff shove, the cobweb trap and
 * the support cut.
 */
package com.example.toddfang.todd;

import static com.example.toddfang.todd.ToddFangEntity.State.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.toddfang.ToddWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ToddAmbushGoalsTest {
    private ToddFangEntity todd;
    private ServerPlayer p;

    /** Todd and his mark (yaw 0: +z, 180: -z, -90: +x), bread in hand lest Todd's fidget read shift his state. */
    private ToddWorld scene(double tx, double tz, ToddFangEntity.State s, double x, double y, double z, float yaw) {
        ToddWorld w = new ToddWorld();
        todd = w.todd(tx, 1, tz);
        todd.setToddState(s);
        p = w.player(x, y, z);
        p.m_146922_(yaw);
        p.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42406_));
        todd.setMark(p);
        return w;
    }

    /** Netherite gear, in slot order. */
    private void arm() {
        // gear is indexed by slot ordinal, so the six items must stay listed in EquipmentSlot's
        // declaration order or each would land in the wrong slot.
        Item[] gear = {Items.f_42393_, Items.f_42406_, Items.f_42483_, Items.f_42482_, Items.f_42481_, Items.f_42480_};
        for (EquipmentSlot s : EquipmentSlot.values()) p.m_8061_(s, new ItemStack(gear[s.ordinal()]));
    }

    @Test
    void strikeCreepsBehindTheMark() {
        try (ToddWorld w = scene(0.5, -6.5, AMBUSH, 0.5, 1, 0.5, 0)) {
            // Todd starts 7 blocks behind a mark facing +z (z -6.5 against 0.5); the loop ticks
            // one at a time, up to 200, and stops at the first tick the strike turns him to HUNT.
            for (int i = 0; i < 200 && todd.getToddState() != HUNT; i++) w.tick(1);
            assertEquals(HUNT, todd.getToddState());
            assertTrue(todd.m_20270_(p) < 3);
        }
    }

    @Test
    void lieInWaitStopsAndHides() {
        try (ToddWorld w = scene(0.5, 0.5, AMBUSH, 0.5, 1, 12.5, 0)) {
            // A path toward (10, 1, 0) is set through m_26519_ first; x still at 0.5 after 20
            // ticks shows lying in wait cancels that movement instead of letting him walk.
            todd.m_21573_().m_26519_(10, 1, 0, 1);
            w.tick(20);
            assertEquals(0.5, todd.m_20185_());
            assertTrue(todd.isStealthed());
        }
    }

    @Test
    void routineAmbushAtTheLearntSpot() {
        try (ToddWorld w = scene(0.5, 0.5, STALK, 20.5, 1, 20.5, 0)) {
            w.tick(720); // 8 samples, in the cell 16..23
            // With the mark moved to x -20.5 and the routine cooldown cleared, Todd's trip to (20,
            // 1, 20) within 250 ticks can only come from the spot learnt during the 720 stalking
            // ticks, not from where the mark now stands.
            p.m_6034_(-20.5, 1, 20.5);
            todd.setToddState(AMBUSH);
            todd.routineCooldown = 0;
            w.tick(250);
            assertEquals(new BlockPos(20, 1, 20), todd.m_20183_());
            // The mark comes back 5 blocks south of the spot, facing -z (yaw 180), and a single
            // tick must spring the ambush.
            p.m_7678_(20.5, 1, 25.5, 180, 0);
            w.tick(1);
            assertEquals(HUNT, todd.getToddState());
        }
    }

    @Test
    void formalAmbushAheadOfAWalker_notArmed() {
        // The same scene runs twice with a walker starting at x -12.5 facing +x: unarmed he must
        // be struck (HUNT), in netherite Todd must stay in AMBUSH; either way Todd must be more
        // than 5 blocks ahead of him on x.
        for (boolean armed : new boolean[]{false, true}) try (ToddWorld w = scene(0.5, 6.5, AMBUSH, -12.5, 1, 0.5, -90)) {
            if (armed) arm();
            todd.setSuspicion(95); // he stops sizing up gear
            todd.formalAmbushCooldown = 0;
            for (int i = 0; i < 60 && todd.getToddState() == AMBUSH; i++) {
                // The push of 0.1 on x through m_20256_ is set again every tick so the mark keeps
                // walking toward the spot Todd takes.
                p.m_20256_(new Vec3(0.1, 0, 0));
                w.tick(1);
            }
            assertEquals(armed ? AMBUSH : HUNT, todd.getToddState());
            assertTrue(todd.m_20185_() > p.m_20185_() + 5);
        }
    }

    @Test
    void doorAmbushOutsideTheHomeDoor() {
        try (ToddWorld w = scene(0.5, -8.5, AMBUSH, 0.5, 1, 8.5, 0)) {
            // The door at (0, 1, 5) sits between home at (0, 1, 8) and Todd's side; of the blocks
            // in front of and behind it, (0, 1, 4) is farther from home, which is where Todd must
            // be after 120 ticks.
            w.fill(0, 1, 5, 0, 1, 5, Blocks.f_50154_);
            todd.rememberHome(new BlockPos(0, 1, 8));
            todd.homeDoorAmbushCooldown = 0;
            w.tick(120);
            assertEquals(new BlockPos(0, 1, 4), todd.m_20183_());
            // Stepping beside the door at (1.5, 5.5) must spring the ambush within one tick.
            p.m_6034_(1.5, 1, 5.5);
            w.tick(1);
            assertEquals(HUNT, todd.getToddState());
        }
    }

    @Test
    void falseRetreatTurnsOnAFollower() {
        try (ToddWorld w = scene(0.5, 0.5, WANDER, 0.5, 1, 3.5, 180)) {
            arm();
            todd.falseRetreatCooldown = 0;
            // With the retreat cooldown at 0 and an armed mark, 90 ticks into the hunt Todd has
            // pulled away more than 10 blocks instead of closing in; the mark placed 3 blocks from
            // him must then be struck within 30 ticks.
            todd.beginHunt(p, "test");
            w.tick(90);
            assertTrue(todd.m_20270_(p) > 10);
            p.m_6034_(todd.m_20185_() + 3, 1, todd.m_20189_());
            w.tick(30);
            assertTrue(p.m_21223_() < p.m_21233_()); // struck
        }
    }

    @Test
    void shoveAtACliffEdge() {
        try (ToddWorld w = scene(25.5, 0.5, WANDER, 31.5, 1, 0.5, -90)) { // the floor ends at x 32
            w.tick(5); // a calm Todd shoves nobody
            todd.setToddState(STALK);
            p.m_146922_(0); // the drop beside the mark
            w.tick(5);
            // A shoveCooldown still at 0 shows no shove was tried while the drop was only beside
            // the mark.
            assertTrue(p.m_20186_() == 1 && todd.shoveCooldown == 0);
            p.m_146922_(-90); // and ahead
            w.tick(40);
            // Below y 1 means the mark went over the floor's edge, which the shove did within 40
            // ticks of the drop being ahead.
            assertTrue(p.m_20186_() < 0);
        }
    }

    @Test
    void trapExploitOnACobweb() {
        try (ToddWorld w = scene(10.5, 0.5, WANDER, 0.5, 1, 0.5, 0)) {
            w.fill(0, 1, 0, 0, 1, 0, Blocks.f_50033_);
            // At suspicion 50, a mark standing in the cobweb at the origin is enough for a single
            // tick to turn WANDER into HUNT.
            todd.setSuspicion(50);
            w.tick(1);
            assertEquals(HUNT, todd.getToddState());
        }
    }

    @Test
    void supportCutUnderABridger() {
        // The mark stands on one block at (0, 5, 0) over open air, with the cut cooldown cleared;
        // calm (WANDER) Todd must leave it in place and STALK Todd must remove it within 5 ticks.
        try (ToddWorld w = scene(2.5, 0.5, WANDER, 0.5, 6, 0.5, 0)) {
            w.fill(0, 5, 0, 0, 5, 0, Blocks.f_50069_);
            todd.supportCutCooldown = 0;
            w.tick(5); // a calm Todd cuts nothing
            assertFalse(w.level.m_8055_(new BlockPos(0, 5, 0)).m_60795_());
            todd.setToddState(STALK);
            w.tick(5);
            assertTrue(w.level.m_8055_(new BlockPos(0, 5, 0)).m_60795_());
        }
    }
}
