/*
 * Runs Todd's scripted encounters, most started by calling his m_7327_ on the player at once, and
 * checks chat from ToddWorld.chat, health, effects and the scene trackers (ToddHeyTodd, ToddKatya,
 * ToddExecution, ToddFavor, ToddDamageGrace) across exact tick counts. behind() fixes Todd's place
 * and random seed so the same roll comes first. Each test owns its world through
 * try-with-resources; the leg-cut test reuses one world and player for two Todds, and the favour
 * test opens one world per case.
 */
package com.example.toddfang.todd;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.example.toddfang.ToddWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ToddScenesTest {

    /** Todd right behind the player at the origin; his first roll is 0.086. */
    private static ToddFangEntity behind(ToddWorld w, ServerPlayer sp, boolean hunt) {
        ToddFangEntity todd = w.todd(0.5, 1, -1);
        if (hunt) todd.beginHunt(sp, "test");
        // Seeded after beginHunt, so whatever draws the hunt's start makes don't shift the
        // sequence the scenes then read.
        todd.m_217043_().m_188584_(5000);
        return todd;
    }

    @Test
    void heyYouAlways_sceneInsteadOfKill() {
        try (ToddWorld w = new ToddWorld()) {
            // HEY_YOU_ALWAYS is switched on through the level's game rules before anyone spawns.
            w.level.m_46469_().m_46170_(ToddGameRules.HEY_YOU_ALWAYS).m_46246_(true, w.server);
            ServerPlayer sp = w.player(0.5, 1, 0.5);
            ToddFangEntity todd = behind(w, sp, true);
            assertTrue(todd.m_7327_(sp) && todd.isFrozen() && ToddHeyTodd.isActive(sp));
            // A 10-point m_6469_ from the player's own source must be refused while the scene
            // runs.
            assertFalse(todd.m_6469_(sp.m_269291_().m_269075_(sp), 10));
            // The player walks off; the hunting Todd holds his place until the scene ends.
            for (int i = 0; i < 99; i++) { sp.m_6034_(0.5 + i * 0.05, 1, 0.5 + i * 0.05); w.tick(1); }
            assertTrue(todd.m_20185_() == 0.5 && todd.m_20189_() == -1);
            // The 100th tick ends the scene: three lines in chat, player at 20 and Todd at 50,
            // freeze and scene over, the state back at HUNT and damage grace on the player.
            w.tick(1);
            assertEquals(List.of("<Todd> Hey. Todd.", "<Todd> Yeah, you. Turn around.", "<Todd> Not today. Run."),
                    ToddWorld.chat(sp).subList(0, 3));
            assertTrue(sp.m_21223_() == 20 && todd.m_21223_() == 50 && !todd.isFrozen() && !ToddHeyTodd.isActive(sp));
            assertEquals(ToddFangEntity.State.HUNT, todd.getToddState());
            assertTrue(ToddDamageGrace.isActive(sp.m_20148_()));
        }
    }

    @Test
    void katyasTie_buysAChallenge() {
        try (ToddWorld w = new ToddWorld()) {
            ServerPlayer sp = w.player(0.5, 1, 0.5);
            // One tie in an otherwise empty inventory, so m_7983_ afterwards shows the tie was
            // taken.
            sp.m_150109_().m_36054_(new ItemStack(ToddItems.KATYA_TIE.get()));
            assertTrue(behind(w, sp, true).m_7327_(sp));
            assertTrue(sp.m_150109_().m_7983_());
            assertTrue(ToddWorld.chat(sp).get(0).contains("Katya"));
            // The challenge lasts exactly 600 ticks: running with m_21223_ at 20 after 599, over
            // after one more.
            w.tick(599);
            assertTrue(ToddKatya.isInChallenge(sp) && sp.m_21223_() == 20);
            w.tick(1);
            assertFalse(ToddKatya.isInChallenge(sp));
        }
    }

    @Test
    void legCut_pins60Ticks_thenBlowIfNear_elseRelease() {
        try (ToddWorld w = new ToddWorld()) {
            ServerPlayer sp = w.player(0.5, 1, 0.5);
            sp.m_146922_(180);
            // Outlasts the hunt's hits.
            sp.m_21051_(Attributes.f_22276_).m_22100_(1000);
            sp.m_21153_(1000);
            // The far case goes first because the near case ends with m_6084_ false; each pass
            // spawns a new hunting Todd behind the player.
            for (boolean near : new boolean[]{false, true}) {
                ToddFangEntity todd = behind(w, sp, true);
                assertTrue(todd.m_7327_(sp) && ToddExecution.isPinned(sp) && sp.m_21023_(MobEffects.f_19597_));
                if (!near) {
                    // In the far run the opening costs exactly 12 + 4 = 16, leaving 984, then Todd
                    // is removed by m_146870_ so nobody is near when the pin ends.
                    assertEquals(1000 - 12 - 4, sp.m_21223_());
                    todd.m_146870_();
                }
                // The pin lasts 60 ticks: held after 59, gone after the 60th, with f_19597_ also
                // gone in the far run; m_6084_ then equals !near.
                w.tick(59);
                assertTrue(ToddExecution.isPinned(sp));
                w.tick(1);
                assertFalse(ToddExecution.isPinned(sp) || sp.m_21023_(MobEffects.f_19597_) && !near);
                assertEquals(!near, sp.m_6084_());
            }
        }
    }

    @Test
    void nightTerror() {
        try (ToddWorld w = new ToddWorld()) {
            ServerPlayer sp = w.player(0.5, 1, 0.5);
            sp.m_5802_(new BlockPos(0, 1, 0));
            // No hunt: this scene starts from an idle Todd next to a player given m_5802_ at the
            // origin cell.
            ToddFangEntity todd = behind(w, sp, false);
            assertTrue(todd.m_7327_(sp) && !sp.m_5803_() && sp.m_21023_(MobEffects.f_19610_) && sp.m_6084_());
            assertEquals("<Todd> Wake up.", ToddWorld.chat(sp).get(0));
            // After 41 ticks Todd must be m_213877_ and the player under damage grace.
            w.tick(41);
            assertTrue(todd.m_213877_() && ToddDamageGrace.isActive(sp.m_20148_()));
        }
    }

    // Its only caller, tickBorrowedTrust, rolls over minutes.
    @Test
    void favour_huntsAFollower_suspectsAStayer() {
        // Each case gets its own world, so one case's suspicion cannot leak into the other.
        for (boolean follow : new boolean[]{true, false}) {
            try (ToddWorld w = new ToddWorld()) {
                ServerPlayer sp = w.player(2.5, 1, 0.5);
                ToddFangEntity todd = w.todd(0.5, 1, 0.5);
                todd.setMark(sp);
                ToddFavor.begin(todd, sp);
                // Capped at 1200 ticks; the loop leaves early when the favour ends, and the
                // assertion below requires that it did.
                for (int i = 0; i < 1200 && ToddFavor.isActive(sp); i++) {
                    // Following 5 blocks behind him.
                    Vec3 back = sp.m_20182_().m_82546_(todd.m_20182_()).m_82541_().m_82490_(5);
                    // Only two parts of back are applied and the third coordinate stays 1, so the
                    // follower keeps 5 from Todd on the side the player began, x 2.5 against his
                    // 0.5.
                    if (follow) sp.m_6034_(todd.m_20185_() + back.f_82479_, 1, todd.m_20189_() + back.f_82481_);
                    w.tick(1);
                }
                assertFalse(ToddFavor.isActive(sp));
                assertEquals(follow, todd.getToddState() == ToddFangEntity.State.HUNT);
                // A refusal must log favor_refused with deltaMilli 50 and following must not;
                // following must instead leave Todd in HUNT.
                assertEquals(!follow, todd.getSuspLog().stream().anyMatch(e -> e.reason().equals("favor_refused") && e.deltaMilli() == 50));
            }
        }
    }

    @Test
    void villagePoisoning() {
        try (ToddWorld w = new ToddWorld()) {
            // Todd and a villager in a closed pen, the player outside.
            w.fill(-2, 1, -2, 2, 3, 2, Blocks.f_50069_);
            w.fill(-1, 1, -1, 1, 2, 1, Blocks.f_50016_);
            ServerPlayer sp = w.player(6.5, 1, 0.5);
            ToddFangEntity todd = w.todd(0.5, 1, 0.5);
            Villager v = EntityType.f_20492_.m_20615_(w.level);
            v.m_7678_(-0.5, 1, 0.5, 0, 0);
            w.level.m_7967_(v);
            // Zeroed so the poisoning can happen on the very first tick; pressure for 0 then reads
            // 1.
            todd.villagePoisonCooldown = 0;
            w.tick(1);
            assertTrue(v.m_21195_(MobEffects.f_19614_));
            assertEquals(1, ToddMemory.get(w.server).getPressure(0));
            w.tick(200);
            assertFalse(v.m_21195_(MobEffects.f_19614_));
            // Cooldown spent, a player in the pen.
            todd.villagePoisonCooldown = todd.villageCheckCooldown = 0;
            sp.m_6034_(1.5, 1, 1.5);
            w.tick(1);
            assertFalse(v.m_21195_(MobEffects.f_19614_));
        }
    }
}
