package com.example.toddfang.todd;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Katya's hair tie: a player who carries one is not killed. Todd takes it, stops, and gives them
 * a challenge of 30 seconds in which he does not attack them.
 */
public final class ToddKatya {

    private static final Set<UUID> CHALLENGED = new HashSet<>();

    private ToddKatya() {}

    public static boolean isInChallenge(ServerPlayer sp) { return CHALLENGED.contains(sp.m_20148_()); }

    /** True when the player carried a tie and the challenge began instead of the kill. */
    public static boolean tryIntercept(ToddFangEntity todd, ServerPlayer sp) {
        Inventory inv = sp.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_150930_(ToddItems.KATYA_TIE.get())) continue;
            stack.m_41774_(1);
            todd.m_21573_().m_26573_();
            ToddDialogue.bark(todd, sp, "katya.take");
            UUID id = sp.m_20148_();
            CHALLENGED.add(id);
            // 600 ticks are 30 seconds.
            ToddDialogue.later(600, () -> CHALLENGED.remove(id));
            return true;
        }
        return false;
    }

    public static void clear() { CHALLENGED.clear(); }
}
