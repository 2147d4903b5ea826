package com.example.toddfang.todd;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Todd and villages: now and then, while he wanders or stalks where no player can see him, he
 * poisons every villager within 16 blocks.
 */
public final class ToddVillageHandler {

    private ToddVillageHandler() {}

    public static void tryPoisonVillage(ToddFangEntity todd) {
        ToddFangEntity.State s = todd.getToddState();
        if (todd.villagePoisonCooldown > 0 || s != ToddFangEntity.State.WANDER && s != ToddFangEntity.State.STALK) return;
        Level level = todd.m_9236_();
        for (Player p : level.m_6907_()) if (!p.m_5833_() && p.m_142582_(todd)) return;
        List<Villager> villagers = level.m_45976_(Villager.class, todd.m_20191_().m_82400_(16));
        if (villagers.isEmpty()) return;
        // 600 ticks of poison are 30 seconds.
        for (Villager v : villagers) v.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 600));
        // 12000 ticks are half a day.
        todd.villagePoisonCooldown = 12000;
        ToddMemory mem = ToddMemory.get(level.m_7654_());
        if (mem != null) mem.logEvent("village_poisoned");
    }
}
