package com.example.toddfang.todd;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.entity.vehicle.Boat;

/**
 * VEHICLE BREAK: a hunted target riding a boat or minecart within 3 blocks of Todd gets it
 * smashed from under it, one blow, which breaks either.
 */
public class ToddBreakVehicleGoal extends Goal {
    private final ToddFangEntity todd;
    private Entity vehicle;

    public ToddBreakVehicleGoal(ToddFangEntity todd) {
        this.todd = todd;
    }

    @Override
    public boolean m_8036_() {
        if (todd.getToddState() != ToddFangEntity.State.HUNT || todd.m_5448_() == null) return false;
        vehicle = todd.m_5448_().m_20202_();
        return (vehicle instanceof Boat || vehicle instanceof AbstractMinecart) && todd.m_20270_(vehicle) <= 3;
    }

    @Override
    public boolean m_8045_() {
        return false;
    }

    @Override
    public void m_8056_() {
        todd.m_6674_(InteractionHand.MAIN_HAND);
        // doHurtTarget: a blow with his attack damage.
        todd.m_7327_(vehicle);
    }
}
