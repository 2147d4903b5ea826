package com.example.toddfang.todd;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * The Hey Todd scene, which replaces a surprise kill: Todd freezes facing the player, who is
 * spared, says three lines over five seconds and cannot be hurt meanwhile; then the player gets
 * a short grace and the hunt resumes.
 */
public final class ToddHeyTodd {

    /** Player in a scene to the id of his Todd. */
    private static final Map<UUID, Integer> SCENES = new HashMap<>();

    private ToddHeyTodd() {}

    public static boolean isToddInScene(int toddId) { return SCENES.containsValue(toddId); }

    public static boolean isActive(ServerPlayer sp) { return SCENES.containsKey(sp.m_20148_()); }

    public static void trigger(ToddFangEntity todd, ServerPlayer sp) {
        UUID id = sp.m_20148_();
        SCENES.put(id, todd.m_19879_());
        todd.m_21573_().m_26573_();
        // Turn body and head to the player; while frozen Todd keeps the rotation he had.
        Vec3 d = sp.m_20182_().m_82546_(todd.m_20182_());
        float yaw = (float) Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90;
        todd.m_146922_(yaw);
        todd.f_20885_ = yaw;
        todd.setFrozen(true);
        ToddDialogue.bark(todd, sp, "hey.1");
        // Lines at 0, 2 and 4 seconds; the scene ends at 5.
        ToddDialogue.later(40, () -> ToddDialogue.bark(todd, sp, "hey.2"));
        ToddDialogue.later(80, () -> ToddDialogue.bark(todd, sp, "hey.3"));
        ToddDialogue.later(100, () -> {
            SCENES.remove(id);
            todd.setFrozen(false);
            // 10 seconds in which the surprise kill and the leg cut spare the player.
            ToddDamageGrace.grant(id, 200);
            todd.beginHunt(sp, "hey");
        });
    }

    public static void clear() { SCENES.clear(); }
}
