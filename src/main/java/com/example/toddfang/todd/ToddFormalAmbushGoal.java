package com.example.toddfang.todd;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * FORMAL AMBUSH: Todd gets 10 to 14 blocks ahead of a walking mark and stands there in the
 * open, revealed and facing him. The hunt starts when the mark comes within 8 blocks or looks
 * at him.
 *
 * Gating, checked again on every tick: ambushing, no formal ambush cooldown, the mark moving and
 * not too dangerous to face openly. Every end sets a 6000-tick cooldown.
 */
public class ToddFormalAmbushGoal extends Goal {
    private final ToddFangEntity todd;

    public ToddFormalAmbushGoal(ToddFangEntity todd) {
        this.todd = todd;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        Player mark = todd.getMarkPlayer();
        // 0.004 squared horizontal speed is the line between still and moving that
        // ToddLieInWaitGoal also uses.
        return todd.formalAmbushCooldown <= 0 && todd.getToddState() == ToddFangEntity.State.AMBUSH
                && mark != null && mark.m_6084_() && mark.m_20184_().m_165925_() >= 0.004
                && !todd.tooDangerousToEngageOpenly(mark);
    }

    @Override
    public void m_8056_() {
        Player mark = todd.getMarkPlayer();
        Vec3 v = mark.m_20184_();
        // Along the mark's horizontal heading, 10 + (0 to 4) blocks out.
        Vec3 ahead = mark.m_20182_().m_82549_(new Vec3(v.f_82479_, 0, v.f_82481_).m_82541_()
                .m_82490_(10 + todd.m_217043_().m_188503_(5)));
        todd.m_21573_().m_26519_(ahead.f_82479_, ahead.f_82480_, ahead.f_82481_, 1.2);
    }

    @Override
    public void m_8041_() { todd.formalAmbushCooldown = 6000; }

    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        // He stands once the path is done.
        if (!todd.m_21573_().m_26571_()) return;
        Player mark = todd.getMarkPlayer();
        // Renewed every tick, so the entity's stealth never hides him while he stands.
        todd.reveal(20);
        todd.m_21563_().m_24960_(mark, 30f, 30f);
        if (todd.m_20270_(mark) < 8 || ToddFangEntity.isFacing(mark, todd.m_146892_(), 0.5)) todd.beginHunt(mark, "formal");
    }
}
