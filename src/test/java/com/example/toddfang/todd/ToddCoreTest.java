/*
 * Tests the parts around Todd's AI: talking by right-click, suspicion read from player
 * advancements and world memory, which kind of Todd the player tick spawns for a given history,
 * paranoia events and the torch lure, and the mod's items and tab. Each test builds its own world
 * in try-with-resources. The helpers repeat right-clicks, run a spawn scenario to its first Todd
 * and read an item's first tooltip line.
 */
package com.example.toddfang.todd;

import static com.example.toddfang.todd.ToddFangEntity.State.*;
import static com.example.toddfang.todd.ToddItems.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import com.example.toddfang.ToddWorld;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import org.junit.jupiter.api.Test;

class ToddCoreTest {

    @Test
    void talkAndBarks() {
        try (ToddWorld w = new ToddWorld()) {
            var sp = w.player(0.5, 1, 0.5);
            var todd = w.todd(2.5, 1, 0.5);
            // One click starts TALKING with the greeting, three more end it back in WANDER, four
            // at suspicion 40 send him to STALK, and in HUNT a click gets the refusal, which must
            // be at index 8 of the chat log.
            click(sp, todd, 1);
            assertEquals(sp, todd.getMarkPlayer());
            assertEquals(TALKING, todd.getToddState());
            assertEquals(List.of("<Todd> Oh. Hi there. Didn't hear you coming."), ToddWorld.chat(sp));
            click(sp, todd, 3);
            assertEquals(WANDER, todd.getToddState());
            todd.setSuspicion(40);
            click(sp, todd, 4);
            assertEquals(STALK, todd.getToddState());
            todd.setToddState(HUNT);
            click(sp, todd, 1);
            assertEquals("<Todd> No more talking.", ToddWorld.chat(sp).get(8));
        }
    }

    private static void click(ServerPlayer sp, ToddFangEntity todd, int n) {
        for (int i = 0; i < n; i++) sp.m_36157_(todd, InteractionHand.MAIN_HAND);
    }

    @Test
    void playerDataAndMemory() {
        try (ToddWorld w = new ToddWorld()) {
            var sp = w.player(20.5, 1, 0.5);
            // Each advancement is added to the server's list and granted on the criterion "done";
            // both Todds made in the next loop must read the same 35 from them.
            for (int i = 0; i < 10; i++) {
                var a = new Advancement(new ResourceLocation("a" + i), new DisplayInfo());
                w.server.m_129889_().add(a);
                sp.m_8960_().m_135988_(a, "done");
            }
            // 10 advancements: 35%, which the next Todd loads.
            for (int i = 0; i < 2; i++) {
                var todd = w.todd(5, 1, 5);
                todd.setMark(sp);
                assertEquals(35, todd.getSuspicion());
            }
            var mem = ToddMemory.get(w.server);
            mem.logEvent("x");
            assertEquals(1, mem.getPressure(0));
            // A hit of 99 through m_287172_ must leave one instinct entry under the long key of
            // the chunk where the player stood.
            sp.m_6469_(sp.m_269291_().m_287172_(), 99);
            assertEquals(1, mem.getInstinct(new ChunkPos(sp.m_20183_()).m_45588_()));
            // fleeTheWorld(2) with days of 24000 ticks blocks spawning until 2 × 24000 = 48000:
            // game time 47999 is still blocked and 48000 is not.
            w.todd(0.5, 1, 0.5).fleeTheWorld(2);
            w.level.m_8615_(47999);
            assertTrue(ToddAmbushManager.spawnBlockedHere(w.level));
            w.level.m_8615_(48000);
            assertFalse(ToddAmbushManager.spawnBlockedHere(w.level));
            // Peaceful difficulty must block spawning on its own, even after the absence has run
            // out.
            w.server.m_129827_(Difficulty.PEACEFUL, true);
            assertTrue(ToddAmbushManager.spawnBlockedHere(w.level));
        }
    }

    @Test
    void playerTickSpawns() {
        // Met 3 days ago (CLOSE): the stalker. No footing 50+ blocks off.
        spawned(0, 0, STALK, 16, 30, (w, sp) -> assertNull(ToddAmbushManager.findSpawnNear(w.level, sp, 50, 60)));
        // Met yesterday (DISTANT): the sighting.
        spawned(0, 2, STALK, 28, 40, (w, sp) -> {});
        // Todd killed today: only the instinct lurk, here at pressure 4.
        spawned(40, 2, STALK, 14, 26, (w, sp) -> {
            ToddPlayerData.setKilledDay(sp, 3);
            for (int i = 0; i < 4; i++) ToddMemory.get(w.server).logEvent("x");
        });
        // Killed 15 days ago by the day clock, which the game time does not follow: the stalker.
        spawned(0, 0, STALK, 16, 30, (w, sp) -> {
            w.level.m_8615_(18 * 24000);
            ToddPlayerData.setKilledDay(sp, 3);
        });
        // Opportunities: a lethal edge (a hole), a closed door.
        spawned(30, 0, AMBUSH, 6, 12, (w, sp) -> w.fill(2, 0, 0, 2, 0, 0, Blocks.f_50016_));
        spawned(60, 0, HUNT, 6, 12, (w, sp) -> w.fill(2, 1, 0, 2, 1, 0, Blocks.f_50154_));
    }

    /** A met mark on day 3; ticks until a Todd appears. */
    private static void spawned(int susp, int metDay, ToddFangEntity.State s, int min, int max, BiConsumer<ToddWorld, ServerPlayer> scene) {
        try (ToddWorld w = new ToddWorld()) {
            var sp = w.player(0.5, 1, 0.5);
            // 72000 / 24000 puts the world on day 3, so a metDay of 0 is three days back and 2 is
            // yesterday.
            w.level.m_8615_(72000);
            ToddPlayerData.setMet(sp, true);
            ToddPlayerData.setFirstMetDay(sp, metDay);
            // Player data holds suspicion in tenths, so a suspicion of 30 is stored as 300.
            ToddPlayerData.setSuspicion(sp, susp * 10);
            scene.accept(w, sp);
            List<ToddFangEntity> found = List.of();
            // Up to 2000 ticks, stopping at the first Todd within 64 blocks of the player's box;
            // if none comes, found stays empty and get(0) below fails the test.
            for (int i = 0; i < 2000 && found.isEmpty(); i++) {
                w.tick(1);
                found = w.level.m_45976_(ToddFangEntity.class, sp.m_20191_().m_82400_(64));
            }
            assertEquals(s, found.get(0).getToddState());
            // A spot's centre lies up to a block off.
            float d = found.get(0).m_20270_(sp);
            assertTrue(d > min - 1 && d < max + 1);
        }
    }

    @Test
    void paranoiaAndTorchLure() {
        try (ToddWorld w = new ToddWorld()) {
            var sp = w.player(0.5, 1, 0.5);
            var todd = w.todd(10.5, 1, 10.5);
            // The two blocks at (5, 1..2, 0) with one more on top form the trunk Todd later hides
            // behind; the door stands at x -3 on the other side of the mark.
            w.fill(5, 1, 0, 5, 2, 0, Blocks.f_49999_);
            w.fill(5, 3, 0, 5, 3, 0, Blocks.f_50050_);
            w.fill(-3, 1, 0, -3, 1, 0, Blocks.f_50154_);
            var door = new BlockPos(-3, 1, 0);
            sp.m_5802_(door);
            // 2000 draws give the door event room to come up; the assertion holds only if one of
            // them left the door at (-3, 1, 0) with f_52727_ true.
            for (int i = 0; i < 2000; i++) ToddParanoia.playRandomEvent(todd, sp);
            assertTrue(w.level.m_8055_(door).m_61143_(DoorBlock.f_52727_));
            sp.m_5796_();
            // Draws run until Todd leaves x 10.5, at most 50000; with the trunk at x 5 and the
            // mark at x 0.5, x 6.5 is the first block past the trunk.
            for (int i = 0; i < 50000 && todd.m_20185_() == 10.5; i++) ToddParanoia.playRandomEvent(todd, sp);
            // Behind the trunk, on the far side from the mark.
            assertEquals(6.5, todd.m_20185_());

            // No lure by day.
            ToddAmbushManager.tryTorchLure(todd, sp);
            assertEquals(WANDER, todd.getToddState());
            // Game time 18000 is night in the 24000-tick day; the lure must set AMBUSH, stealth
            // and a 2400-tick cooldown.
            w.level.m_8615_(18000);
            ToddAmbushManager.tryTorchLure(todd, sp);
            assertEquals(AMBUSH, todd.getToddState());
            assertTrue(todd.isStealthed());
            assertEquals(2400, todd.torchLureCooldown);
            // The torch (light 14) is beside him.
            assertTrue(w.level.m_45517_(LightLayer.BLOCK, todd.m_20183_()) >= 12);
        }
    }

    @Test
    void items() {
        try (ToddWorld w = new ToddWorld()) {
            var sp = w.player(0.5, 1, 0.5);
            var bleeder = w.player(-20.5, 1, 0.5);
            var todd = w.todd(10.5, 1, 0.5);
            var bread = new ItemStack(TAINTED_BREAD.get());
            // The item's m_5922_ is called directly with sp as the user, and the tainted bread
            // must leave poison on him.
            bread.m_41720_().m_5922_(bread, w.level, sp);
            assertTrue(sp.m_21023_(MobEffects.f_19614_));
            // Amplifier 1: a point every 10 ticks.
            bleeder.m_7292_(new MobEffectInstance(BLEED.get(), 20, 1));
            // The switch must come exactly at the 40th tick: STALK after 39, HUNT after 40; over
            // the effect's 20 ticks the bleeder loses two points, 20 to 18.
            w.tick(39);
            assertEquals(STALK, todd.getToddState());
            w.tick(1);
            assertEquals(HUNT, todd.getToddState());
            assertEquals(18, bleeder.m_21223_());

            var collar = new ItemStack(DOG_COLLAR.get());
            // The tooltip reads the pet's name from the string stored under PET_TAG in the stack's
            // tag.
            collar.m_41784_().m_128359_(DogCollarItem.PET_TAG, "Rex");
            assertEquals("Belonged to Rex", tooltip(collar));
            assertEquals("A simple blue hair tie. Well-worn, well-loved.", tooltip(new ItemStack(KATYA_TIE.get())));
            // The tab must list exactly these five items in this order.
            assertEquals(List.of(DOG_COLLAR.get(), KATYA_TIE.get(), TAINTED_BREAD.get(), TAINTED_BEEF.get(), TAINTED_APPLE.get()),
                    TAB.get().m_261235_().stream().map(ItemStack::m_41720_).toList());
        }
    }

    /**
     * Calls m_7373_ with a null level and a flag supplier that answers false, and returns only the
     * first tooltip line as plain text.
     */
    private static String tooltip(ItemStack stack) {
        List<Component> tip = new ArrayList<>();
        stack.m_41720_().m_7373_(stack, null, tip, () -> false);
        return tip.get(0).m_130668_();
    }
}
