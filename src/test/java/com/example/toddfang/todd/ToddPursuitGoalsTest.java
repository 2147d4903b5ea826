/*
 * Builds one small scene per test in a fresh ToddWorld, which the try block closes, then advances
 * it with w.tick and checks blocks through at() or Todd's state and coordinates. Most tests start
 * through hunt(), so Todd begins at (0.5, 1, 0.5) aimed at a player placed further along +z, with
 * walls, gaps or pillars between them. Where a later tick could undo the outcome, the test ticks
 * one at a time, stops at the first tick the condition holds, and caps the count so a failing goal
 * still ends the loop.
 */
package com.example.toddfang.todd;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.example.toddfang.ToddWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The pursuit and danger goals, each in its own scene, run by Todd's goal selector. */
class ToddPursuitGoalsTest {
    /**
     * Compared by assertEquals with what at() returns; the other blocks are used through their
     * Blocks fields directly.
     */
    private static final Block AIR = Blocks.f_50016_, OBSIDIAN = Blocks.f_50080_;

    /** Todd at (0.5, 1, 0.5), hunting p. */
    private static ToddFangEntity hunt(ToddWorld w, ServerPlayer p) {
        ToddFangEntity todd = w.todd(0.5, 1, 0.5);
        todd.beginHunt(p, "test");
        return todd;
    }

    /**
     * Reduces the m_8055_ result at that position to its Block, so the assertions compare block
     * types only.
     */
    private static Block at(ToddWorld w, int x, int y, int z) {
        return w.level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    @Test
    void breaksStoneWallButNotObsidian() {
        try (ToddWorld w = new ToddWorld()) {
            // Two walls across Todd's path, both spanning x −2..2 and y 1..2: f_50069_ at z 3 and
            // OBSIDIAN at z 5, with the player at z 8.5 beyond both.
            w.fill(-2, 1, 3, 2, 2, 3, Blocks.f_50069_);
            w.fill(-2, 1, 5, 2, 2, 5, OBSIDIAN);
            hunt(w, w.player(0.5, 1, 8.5));
            w.tick(100);
            // Only the centre column x 0 is checked: the near wall must be open at both heights
            // while the OBSIDIAN wall stays.
            assertEquals(AIR, at(w, 0, 1, 3));
            assertEquals(AIR, at(w, 0, 2, 3));
            assertEquals(OBSIDIAN, at(w, 0, 1, 5));
        }
    }

    @Test
    void leapsTheGap() {
        try (ToddWorld w = new ToddWorld()) {
            // Clears the y 0 layer for z 3..4 across x −3..3, a two-wide gap straight between Todd
            // at z 0.5 and the player at z 8.5.
            w.fill(-3, 0, 3, 3, 0, 4, AIR);
            ToddFangEntity todd = hunt(w, w.player(0.5, 1, 8.5));
            w.tick(60);
            // Both parts are needed: m_20189_ past 5 puts him beyond the cleared z 3..4, and
            // m_20186_ still 1, the value given at spawn, rules out ending in the gap.
            assertTrue(todd.m_20189_() > 5 && todd.m_20186_() == 1);
        }
    }

    @Test
    void pillarsUpToTheLedge() {
        try (ToddWorld w = new ToddWorld()) {
            // A solid OBSIDIAN block, x −2..2, y 1..3, z 3..8, with the player on its top at y 4.
            w.fill(-2, 1, 3, 2, 3, 8, OBSIDIAN);
            ToddFangEntity todd = hunt(w, w.player(0.5, 4, 5.5));
            // Until he first stands up there: once the mark is dead he goes back to stalking.
            for (int i = 0; i < 60 && !(todd.m_20096_() && todd.m_20186_() >= 4); i++) w.tick(1);
            assertEquals(4, todd.m_20186_());
            // The only placed cell checked is (0, 2, 2), one in front of the face at z 3 and one
            // below the top layer at y 3.
            assertEquals(Blocks.f_50652_, at(w, 0, 2, 2));
        }
    }

    @Test
    void breaksThePillarFromTheBottom() {
        try (ToddWorld w = new ToddWorld()) {
            // One column at x 0, z 6, y 1..4 of f_50069_, with the player on top at y 5.
            w.fill(0, 1, 6, 0, 4, 6, Blocks.f_50069_);
            hunt(w, w.player(0.5, 5, 6.5));
            // The two checkpoints fix the order: by tick 50 the bottom cell is gone while the top
            // one is not, and by tick 110 the top cell is gone too.
            w.tick(50);
            assertEquals(AIR, at(w, 0, 1, 6));
            assertNotEquals(AIR, at(w, 0, 4, 6));
            w.tick(60);
            assertEquals(AIR, at(w, 0, 4, 6));
        }
    }

    @Test
    void leavesAnUnbreakablePillarStanding() {
        try (ToddWorld w = new ToddWorld()) {
            w.fill(0, 1, 6, 0, 4, 6, OBSIDIAN);
            hunt(w, w.player(0.5, 5, 6.5));
            w.tick(100);
            // All four cells are checked, so losing any single OBSIDIAN cell fails.
            for (int y = 1; y <= 4; y++) assertEquals(OBSIDIAN, at(w, 0, y, 6));
        }
    }

    @Test
    void werewolfBreaksAWayHeFitsThrough() {
        try (ToddWorld w = new ToddWorld()) {
            ServerPlayer p = w.player(0.5, 1, 8.5);
            // A kill on day 0: no other Todd comes for the player meanwhile.
            ToddPlayerData.setKilledDay(p, 0);
            ToddFangEntity todd = hunt(w, p);
            // The wall is built only after 90 ticks of transformation, four high across x −3..3 at
            // z 3.
            todd.beginTransformation();
            w.tick(90);
            w.fill(-3, 1, 3, 3, 4, 3, Blocks.f_50069_);
            // Runs until m_20189_ reaches 4, one past the wall at z 3, or 400 ticks.
            for (int i = 0; i < 400 && todd.m_20189_() < 4; i++) w.tick(1);
            assertTrue(todd.isWerewolf() && todd.m_20189_() >= 4);
        }
    }

    @Test
    void besiegesTheHutFromItsSide() {
        try (ToddWorld w = new ToddWorld()) {
            // Each horizontal neighbour of the player's emptied cell (0, 1..2, 6) is f_50705_
            // except the one at z 5, which with the rest of z 3..5 is made OBSIDIAN.
            w.fill(-1, 1, 3, 1, 2, 7, Blocks.f_50705_);
            w.fill(-1, 1, 3, 1, 2, 5, OBSIDIAN);
            w.fill(0, 1, 6, 0, 2, 6, AIR);
            ToddFangEntity todd = hunt(w, w.player(0.5, 1, 6.5));
            // Besieging must hold at tick 100 and be over by tick 140, with the side cell at x 1
            // open at both heights and the OBSIDIAN front at z 5 intact.
            w.tick(100);
            assertTrue(todd.isBesieging());
            w.tick(40);
            assertFalse(todd.isBesieging());
            assertEquals(AIR, at(w, 1, 1, 6));
            assertEquals(AIR, at(w, 1, 2, 6));
            assertEquals(OBSIDIAN, at(w, 0, 1, 5));
        }
    }

    @Test
    void cutsOffTheRunHome() {
        try (ToddWorld w = new ToddWorld()) {
            ServerPlayer p = w.player(-9, 1, 12.5);
            ToddFangEntity todd = hunt(w, p);
            // Home at x 30 and the player at x −9 lie on opposite sides of Todd's x 0.5, so after
            // 10 ticks the side of 0.5 his m_20185_ is on shows which way he went.
            todd.rememberHome(new BlockPos(30, 1, 12));
            p.m_20334_(0.3, 0, 0);
            w.tick(10);
            // A chase would turn him toward the player, at lower x.
            assertTrue(todd.m_20185_() > 0.5);
        }
    }

    @Test
    void breaksTheBoat() {
        try (ToddWorld w = new ToddWorld()) {
            ServerPlayer p = w.player(0.5, 1, 2.5);
            Boat boat = new Boat(EntityType.f_20552_, w.level);
            boat.m_6034_(0.5, 1, 2.5);
            w.level.m_7967_(boat);
            p.m_20329_(boat);
            hunt(w, p);
            // Two ticks are all the boat reaction gets; the player and boat start at z 2.5, two
            // from Todd.
            w.tick(2);
            assertTrue(boat.m_213877_());
            assertFalse(p.m_20159_());
        }
    }

    @Test
    void runsFromTntAndSwellingCreeper() {
        try (ToddWorld w = new ToddWorld()) {
            // No hunt here, so only the two hazards are in play.
            ToddFangEntity todd = w.todd(0.5, 1, 0.5);
            PrimedTnt tnt = new PrimedTnt(EntityType.f_20515_, w.level);
            tnt.m_6034_(2.5, 1, 0.5);
            w.level.m_7967_(tnt);
            // The TNT starts two off along x; 45 ticks later he must be over 8 from it.
            w.tick(45);
            assertTrue(todd.m_20270_(tnt) > 8);
            Creeper creeper = new Creeper(EntityType.f_20558_, w.level);
            creeper.m_6034_(todd.m_20185_() + 2, 1, 0.5);
            w.level.m_7967_(creeper);
            w.tick(5);
            // The creeper starts two from wherever Todd ended up; under 3 after 5 ticks shows it
            // alone does not send him off, and only after m_32283_(1) must he get beyond 8.
            assertTrue(todd.m_20270_(creeper) < 3);
            creeper.m_32283_(1);
            w.tick(45);
            assertTrue(todd.m_20270_(creeper) > 8);
        }
    }

    @Test
    void climbsOutOfLava() {
        try (ToddWorld w = new ToddWorld()) {
            // A 5x5 layer of f_49991_ at y 0 over an f_50069_ floor at y −1, Todd spawned inside
            // at y 0; the check wants m_20186_ 1, above that layer.
            w.fill(-2, -1, -2, 2, -1, 2, Blocks.f_50069_);
            w.fill(-2, 0, -2, 2, 0, 2, Blocks.f_49991_);
            ToddFangEntity todd = w.todd(0.5, 0, 0.5);
            // Until he stands outside it: a later stroll may take him back in.
            for (int i = 0; i < 30 && (todd.m_20077_() || !todd.m_20096_()); i++) w.tick(1);
            assertFalse(todd.m_20077_());
            assertEquals(1, todd.m_20186_());
        }
    }

    @Test
    void fleesToTheEscapeSpot() {
        try (ToddWorld w = new ToddWorld()) {
            ToddFangEntity todd = hunt(w, w.player(0.5, 1, -5));
            // The spot is read before fleeing starts because the loop ends once getEscapeSpot()
            // gives null; arrival is then judged within 2 of it by m_123314_.
            BlockPos spot = todd.getEscapeSpot();
            todd.setFleeing(true);
            for (int i = 0; i < 400 && todd.getEscapeSpot() != null; i++) w.tick(1);
            assertTrue(todd.m_20183_().m_123314_(spot, 2));
        }
    }
}
