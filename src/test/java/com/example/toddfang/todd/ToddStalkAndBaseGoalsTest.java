/*
 * Covers the stalking goals and the deeds Todd does around his mark's home, each on the world
 * field JUnit builds anew per test method and close() shuts afterwards. The todd() helper gives
 * him a mark, HOME and a starting suspicion, which selects the goals under test; atBase() places
 * him near HOME with the mark far off, and afterChestDeed() puts one stack in a chest at HOME,
 * zeroes one cooldown through a callback and reads the slot back after 100 ticks. Checks are
 * distances, block states, chest contents and the suspicion log.
 */
package com.example.toddfang.todd;

import static org.junit.jupiter.api.Assertions.*;

import java.util.function.Consumer;

import com.example.toddfang.ToddWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ToddStalkAndBaseGoalsTest {
    static final BlockPos HOME = new BlockPos(0, 1, 0);
    /**
     * JUnit's default lifecycle makes a new instance per test method, so no world is shared
     * between tests.
     */
    final ToddWorld w = new ToddWorld();

    @AfterEach
    void close() {
        w.close();
    }

    /** Todd with his mark at this suspicion and home at HOME; the sub-threshold ambush roll is spent. */
    private static ToddFangEntity todd(ToddWorld w, double x, double z, ServerPlayer mark, int suspicion) {
        ToddFangEntity todd = w.todd(x, 1, z);
        todd.setMark(mark);
        todd.rememberHome(HOME);
        todd.addSuspicion(suspicion, "test");
        todd.rollSubThresholdAmbush();
        return todd;
    }

    /** Todd 5 blocks from home, his mark 28 blocks away from it. */
    private static ToddFangEntity atBase(ToddWorld w, int suspicion) {
        // From HOME at (0, 1, 0), Todd at 3.5 on both axes is about 4.95 out and the mark at z
        // −27.5 about 27.5.
        return todd(w, 3.5, 3.5, w.player(0.5, 1, -27.5), suspicion);
    }

    /** The home chest's first slot after 100 ticks of a deed made ready on a chest holding the stack. */
    private static ItemStack afterChestDeed(ToddWorld w, ItemStack stack, int suspicion, Consumer<ToddFangEntity> ready) {
        // The chest exists before Todd spawns, so it is there on the first of the 100 ticks; ready
        // then gets the new Todd to zero the cooldown the deed waits on.
        w.level.m_46597_(HOME, Blocks.f_50087_.m_49966_());
        ChestBlockEntity c = (ChestBlockEntity) w.level.m_7702_(HOME);
        c.m_6836_(0, stack);
        ready.accept(atBase(w, suspicion));
        w.tick(100);
        return c.m_8020_(0);
    }

    @Test
    void stalkKeepsTwelveToTwentyFourBlocksFromTheMark() {
        // Todd starts 4 from the mark at suspicion 45, so reaching the 12..24 band needs him to
        // move off; the message shows the distance on failure.
        ServerPlayer p = w.player(0.5, 1, 30.5);
        ToddFangEntity todd = todd(w, 4.5, 30.5, p, 45);
        w.tick(150);
        double d = todd.m_20270_(p);
        assertTrue(d >= 12 && d <= 24, "" + d);
    }

    @Test
    void creepStalkClosesInOnlyWhileTheMarkLooksAway() {
        ServerPlayer p = w.player(0.5, 1, 0.5); // looks along +z, at Todd
        ToddFangEntity todd = todd(w, 0.5, 16.5, p, 50);
        // Facing him, the mark must still be 16 away after 40 ticks; after m_146922_(180) the
        // distance must fall to 6 or less within 200 ticks.
        w.tick(40);
        assertEquals(16, todd.m_20270_(p), 0.01);
        p.m_146922_(180);
        for (int i = 0; i < 200 && todd.m_20270_(p) > 6; i++) w.tick(1);
        assertTrue(todd.m_20270_(p) <= 6);
    }

    @Test
    void approachWalksACalmToddUpToHisMark() {
        ServerPlayer p = w.player(0.5, 1, 0.5);
        // Suspicion 0 and a start 20 away; under 4 after 200 ticks.
        ToddFangEntity todd = todd(w, 20.5, 0.5, p, 0);
        w.tick(200);
        assertTrue(todd.m_20270_(p) < 4);
    }

    @Test
    void seekPlayerTakesAMarklessToddToTheNearestSurvivalPlayer() {
        ToddFangEntity todd = w.todd(0.5, 1, 0.5);
        // The CREATIVE player is 21 away and the other 30, so ending within 9 of the farther one
        // shows the nearer is passed over.
        w.player(0.5, 1, -20.5).m_143403_(GameType.CREATIVE);
        ServerPlayer p = w.player(0.5, 1, 30.5);
        w.tick(300);
        assertTrue(todd.m_20270_(p) < 9);
    }

    @Test
    void realisticLookGlancesForOneToThreeSeconds() {
        ToddFangEntity todd = w.todd(0.5, 1, 0.5);
        LookControl look = todd.m_21563_();
        // First waits, at most 1000 ticks, for m_186069_ to be true, then counts ticks while it
        // stays true at the same m_24969_; at 20 ticks a second, 20..60 is one to three seconds.
        for (int i = 0; i < 1000 && !look.m_186069_(); i++) w.tick(1);
        double x = look.m_24969_();
        int n = 0;
        for (; look.m_186069_() && look.m_24969_() == x; n++) w.tick(1);
        assertTrue(n >= 20 && n <= 60, "" + n);
    }

    @Test
    void sabotageBreaksFourTorchesAtTheEmptyHome() {
        // Five f_50081_ at x −2..2 in row z 2; exactly one left after 100 ticks means four broken.
        w.fill(-2, 1, 2, 2, 1, 2, Blocks.f_50081_);
        atBase(w, 40).sabotageCooldown = 0;
        w.tick(100);
        int left = 0;
        for (int x = -2; x <= 2; x++) if (w.level.m_8055_(new BlockPos(x, 1, 2)).m_60713_(Blocks.f_50081_)) left++;
        assertEquals(1, left);
    }

    @Test
    void pettyTheftTakesOneItemFromTheHomeChest() {
        // Five in the slot and four after: exactly one taken, at suspicion 0.
        assertEquals(4, afterChestDeed(w, new ItemStack(Items.f_42406_, 5), 0, t -> t.pettyTheftCooldown = 0).m_41613_());
    }

    @Test
    void toolSabotageWearsTheToolsInTheHomeChestDown() {
        ItemStack axe = afterChestDeed(w, new ItemStack(Items.f_42386_), 50, t -> t.toolSabotageCooldown = 0);
        // Expects m_41776_ minus m_41773_ to be 3 for a new stack after 100 ticks at suspicion 50.
        assertEquals(3, axe.m_41776_() - axe.m_41773_());
    }

    @Test
    void giftLeavesTaintedFoodInTheHomeChest() {
        // The slot starts with ItemStack.f_41583_ and must end holding a TaintedFoodItem.
        ItemStack gift = afterChestDeed(w, ItemStack.f_41583_, 50, t -> t.giftCooldown = 0);
        assertInstanceOf(ToddItems.TaintedFoodItem.class, gift.m_41720_());
    }

    @Test
    void terraformDigsAPitAtTheRoutineSpot() {
        // Two f_50069_ cells at x 4, z −28, y −2 and −1; the later check covers y −2 to 0 there.
        w.fill(4, -2, -28, 4, -1, -28, Blocks.f_50069_);
        ToddFangEntity todd = atBase(w, 0);
        // The mark's cell is sampled every 100 ticks; the 8th sample makes it his routine.
        w.tick(720);
        // Suspicion rises by 50 only after the 720 ticks of sampling at 0.
        todd.addSuspicion(50, "test");
        todd.terraformCooldown = 0;
        w.tick(200);
        for (int y = -2; y <= 0; y++) assertTrue(w.level.m_8055_(new BlockPos(4, y, -28)).m_60795_());
    }

    @Test
    void tripwireAtTheDoorSpringsWhenTheMarkStepsIn() {
        w.level.m_46597_(new BlockPos(0, 1, 2), Blocks.f_50154_.m_49966_()); // faces north, to home
        ToddFangEntity todd = atBase(w, 40);
        todd.tripwireCooldown = 0;
        w.tick(60);
        // The wire is expected at (0, 1, 3), one past the f_50154_ at z 2 on the side away from
        // HOME, within 60 ticks at suspicion 40.
        assertTrue(w.level.m_8055_(new BlockPos(0, 1, 3)).m_60713_(Blocks.f_50266_));
        // The mark comes home into the wire: the door ambush, first in line, takes Todd's walk.
        todd.homeDoorAmbushCooldown = 0;
        // The mark is moved onto that same cell, and within five ticks a "tripwire" entry must be
        // logged.
        todd.getMarkPlayer().m_6034_(0.5, 1, 3.5);
        w.tick(5);
        assertTrue(todd.getSuspLog().stream().anyMatch(e -> e.reason().equals("tripwire")));
    }

    @Test
    void petTargetKillsTheMarksWolfAndDropsItsCollar() {
        ToddFangEntity todd = atBase(w, 60);
        Wolf wolf = EntityType.f_20499_.m_20615_(w.level);
        // Owned by the mark and named Rex, about 7 from Todd at suspicion 60.
        wolf.m_6034_(8.5, 1, 8.5);
        wolf.m_21828_(todd.getMarkPlayer());
        wolf.m_6593_(Component.m_237113_("Rex"));
        w.level.m_7967_(wolf);
        w.tick(100);
        assertFalse(wolf.m_6084_());
        // The search box grows the dead wolf's box by 1, so exactly one item entity must land
        // within a block of it, its PET_TAG holding the name.
        var drops = w.level.m_45976_(ItemEntity.class, wolf.m_20191_().m_82400_(1));
        assertEquals(1, drops.size());
        assertEquals("Rex", drops.get(0).m_32055_().m_41783_().m_128461_(ToddItems.DogCollarItem.PET_TAG));
    }
}
