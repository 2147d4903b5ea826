package com.example.toddfang.todd;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.phys.Vec3;

/**
 * BLAST DODGE: primed TNT or a swelling creeper within 7 blocks sends Todd running to a spot
 * 10 blocks from it, at the near speed while it is within 4 and at the far speed beyond.
 */
public class ToddAvoidExplosionGoal extends Goal {
    private final ToddFangEntity todd;
    private final double nearSpeed, farSpeed;
    private Entity danger;

    public ToddAvoidExplosionGoal(ToddFangEntity todd, double nearSpeed, double farSpeed) {
        this.todd = todd;
        this.nearSpeed = nearSpeed;
        this.farSpeed = farSpeed;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // getSwellDir is positive while a creeper swells toward its blast.
        List<Entity> near = todd.m_9236_().m_6443_(Entity.class, todd.m_20191_().m_82400_(7),
                e -> (e instanceof PrimedTnt || e instanceof Creeper c && c.m_32310_() > 0) && todd.m_20270_(e) <= 7);
        if (near.isEmpty()) return false;
        danger = near.get(0);
        return true;
    }

    @Override
    public boolean m_8045_() {
        return !todd.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        // Along the flat line from the danger through Todd, 10 blocks out: past the 8 he needs.
        Vec3 away = new Vec3(todd.m_20185_() - danger.m_20185_(), 0, todd.m_20189_() - danger.m_20189_()).m_82541_().m_82490_(10);
        todd.m_21573_().m_26519_(danger.m_20185_() + away.f_82479_, todd.m_20186_(), danger.m_20189_() + away.f_82481_, nearSpeed);
    }

    @Override
    public void m_8037_() {
        // setSpeedModifier; 16 is 4 squared.
        todd.m_21573_().m_26517_(todd.m_20280_(danger) < 16 ? nearSpeed : farSpeed);
    }
}
