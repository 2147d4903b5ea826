// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * Walks straight at the target (the move control and the entity's step-up do the rest). A
 * walk that gains under half a block in 40 ticks is stuck and ends; it stays stuck until a later
 * check sees it gain. As in the game, asking again for the path being walked keeps it.
 */
public abstract class PathNavigation {
    protected final Mob f_26494_;
    @Nullable private Path path;
    private double speed;
    private boolean stuck;
    private int checkTick;
    private Vec3 checkPos = Vec3.f_82478_;

    protected PathNavigation(Mob mob, Level level) { f_26494_ = mob; }

    public boolean m_26519_(double x, double y, double z, double speed) {
        return m_26536_(m_7864_(BlockPos.m_274561_(x, y, z), 1), speed);
    }
    public boolean m_5624_(Entity e, double speed) { return m_26519_(e.m_20185_(), e.m_20186_(), e.m_20189_(), speed); }
    public Path m_7864_(BlockPos target, int accuracy) { return new Path(target); }
    public boolean m_26536_(@Nullable Path p, double s) {
        speed = s;
        if (p != null && !m_26571_() && p.m_77406_().equals(path.m_77406_())) return true;
        path = p;
        checkTick = f_26494_.f_19797_;
        checkPos = f_26494_.m_20182_();
        return p != null;
    }

    @Nullable public Path m_26570_() { return path; }
    public boolean m_26571_() { return path == null || path.m_77392_(); }
    public boolean m_26572_() { return !m_26571_(); }
    public boolean m_26577_() { return stuck; }
    public void m_26573_() { path = null; }
    /** setSpeedModifier. */
    public void m_26517_(double s) { speed = s; }

    public void m_7638_() {
        if (m_26571_()) return;
        Vec3 node = path.m_77380_(f_26494_), at = f_26494_.m_20182_();
        double dx = node.f_82479_ - at.f_82479_, dz = node.f_82481_ - at.f_82481_;
        double reach = Math.max(0.5, f_26494_.m_20205_() / 2);
        if (dx * dx + dz * dz < reach * reach && Math.abs(node.f_82480_ - at.f_82480_) < 1.5) {
            path.m_77374_();
            return;
        }
        // The game's path finder leads over no drop past the fall limit: 3, or about 32 with a target.
        double k = 0.6 / Math.sqrt(dx * dx + dz * dz);
        BlockPos ahead = BlockPos.m_274561_(at.f_82479_ + dx * k, at.f_82480_ - 1, at.f_82481_ + dz * k);
        int fall = f_26494_.m_5448_() == null ? 3 : 32;
        while (fall >= 0 && !f_26494_.m_9236_().m_8055_(ahead.m_6625_(fall)).m_280555_()) fall--;
        if (fall < 0) { m_26573_(); return; }
        f_26494_.m_21566_().m_6849_(node.f_82479_, node.f_82480_, node.f_82481_, speed);
        if (f_26494_.f_19797_ - checkTick >= 40) {
            stuck = at.m_82557_(checkPos) < 0.25;
            if (stuck) m_26573_();
            checkTick = f_26494_.f_19797_;
            checkPos = at;
        }
    }
}
