package com.example.toddfang.todd;

import java.util.EnumSet;

import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * At suspicion 60 or more, with the mark away from home (ToddBaseDeedGoal.markAway), Todd makes
 * a tamed pet of the mark his target when it is within 16 blocks of him and over 16 from the
 * mark; the plain melee goal kills it. When it dies he drops a dog collar naming it where it fell
 * and logs "pet_killed".
 */
public class ToddPetTargetGoal extends Goal {
    private final ToddFangEntity todd;
    private TamableAnimal pet;

    public ToddPetTargetGoal(ToddFangEntity todd) {
        this.todd = todd;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        Player mark = todd.getMarkPlayer();
        if (todd.getSuspicion() < 60 || !ToddBaseDeedGoal.markAway(todd)) return false;
        // Living ones only, since a dead pet lingers a second. m_21824_ is isTame, m_21830_ isOwnedBy.
        pet = todd.m_9236_().m_45976_(TamableAnimal.class, todd.m_20191_().m_82400_(16)).stream()
                .filter(p -> p.m_6084_() && p.m_21824_() && p.m_21830_(mark) && p.m_20270_(mark) > 16)
                .findFirst().orElse(null);
        return pet != null;
    }

    @Override
    public boolean m_8045_() {
        return pet.m_6084_() && todd.m_5448_() == pet;
    }

    @Override
    public void m_8056_() {
        todd.m_6710_(pet);
    }

    @Override
    public void m_8041_() {
        if (todd.m_5448_() == pet) todd.m_6710_(null);
        // m_21224_: dead (no health left), not merely removed.
        if (!pet.m_21224_()) return;
        ItemStack collar = new ItemStack(ToddItems.DOG_COLLAR.get());
        collar.m_41784_().m_128359_(ToddItems.DogCollarItem.PET_TAG, pet.m_7755_().m_130668_());
        pet.m_19983_(collar);
        ToddBaseDeedGoal.log(todd, "pet_killed");
    }
}
