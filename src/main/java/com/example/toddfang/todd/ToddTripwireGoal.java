package com.example.toddfang.todd;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * At suspicion 40 or more Todd strings a tripwire just outside the home door and remembers it.
 * When the mark stands in a remembered wire, Todd hears of it (onTripwireTriggered) and forgets
 * that wire; the entity registers the watch for this beside the goal.
 */
public class ToddTripwireGoal extends ToddBaseDeedGoal {
    private final Set<BlockPos> wires = new HashSet<>();

    public ToddTripwireGoal(ToddFangEntity todd) {
        super(todd, 40, "tripwire");
    }

    @Override int cooldown() { return todd.tripwireCooldown; }
    @Override void setCooldown(int ticks) { todd.tripwireCooldown = ticks; }

    /**
     * The wire watch. It has no flags, so the selector asks it every tick whatever goal Todd is
     * running; it springs a remembered wire the mark stands in, and never runs itself.
     */
    final Goal watch = new Goal() {
        @Override
        public boolean m_8036_() {
            // f_50266_ is the tripwire block, so a wire the mark broke does not spring.
            if (todd.getMarkPlayer() instanceof ServerPlayer sp && wires.remove(sp.m_20183_())
                    && sp.m_9236_().m_8055_(sp.m_20183_()).m_60713_(Blocks.f_50266_)) {
                todd.onTripwireTriggered(sp, sp.m_20183_());
            }
            return false;
        }
    };

    @Override
    BlockPos findSite(Level level, BlockPos home) {
        BlockPos door = ToddHomeGoal.findDoor(level, home);
        if (door == null) return null;
        Direction facing = level.m_8055_(door).m_61143_(BlockStateProperties.f_61374_);
        // f_61374_ is the door's facing. Of the blocks in front and behind (m_122424_, opposite),
        // the outside is the one farther from home.
        BlockPos out = door.m_121945_(facing), other = door.m_121945_(facing.m_122424_());
        if (other.m_123331_(home) > out.m_123331_(home)) out = other;
        return level.m_8055_(out).m_60795_() ? out : null;
    }

    @Override
    void act(Level level, BlockPos site) {
        level.m_46597_(site, Blocks.f_50266_.m_49966_());
        wires.add(site);
    }
}
