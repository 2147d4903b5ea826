/*
 * Holds Todd's spoken lines under string keys, sends a chosen line to one server player's chat
 * with a "<Todd> " prefix and plays his sound at his position. A tick counter and a task list form
 * a delay queue: later() stamps a task with an absolute due tick, and tick(), which must run once
 * per server tick, runs what is due. A per-player session steps through the fixed right-click talk
 * and moves Todd between states at its start and end. clear() drops all of this shared static
 * state.
 */
package com.example.toddfang.todd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

/**
 * Everything Todd says. A line reaches the player's chat as "<Todd> line" and plays his voice at
 * him. Also runs timed tasks (later) and the short talk a right-click opens.
 */
public final class ToddDialogue {

    /** Lines per key; a bark picks one at random. Unknown keys say nothing. */
    private static final Map<String, String[]> LINES = new HashMap<>();
    /** The talk, one line per right-click. */
    private static final String[] TALK = {
            "Oh. Hi there. Didn't hear you coming.",
            "Name's Todd. I chop wood around here, mostly.",
            "You've got a nice place. Real nice. Quiet.",
            "Well. I'll be seeing you. Around."
    };

    static {
        // Keys are matched exactly by callers; the "hunt." keys are also built from a reason in
        // huntOpening, so adding "hunt.<reason>" here gives that reason its own opening.
        line("combat.assist", "Let me get that one for you.", "Hold still. I've got it.");
        line("ctx.bleeding", "You're bleeding. You should be more careful.");
        line("ctx.storm", "Storms like this, nobody hears a thing.");
        line("ctx.night", "Dark already. You shouldn't be out alone.");
        line("ctx.returned", "There you are. I was wondering where you went.");
        line("fear.read", "Why so tense? I'm just standing here.", "You holding that for me?");
        line("deny.sleep", "Sleeping? Out here? Brave.", "I'd keep one eye open tonight.");
        line("fire.fear", "Put that out. Now.", "Keep that fire away from me.");
        line("false.kindness", "You look hurt. Here, let me help.");
        line("found.hiding", "Oh! You found me. Just... looking around.");
        line("shove", "Watch your step.");
        line("flee.world", "This isn't over.", "I'll be back. You'll see.");
        line("camp.callout", "Hey! Over here!", "Got a minute?");
        line("camp.ignored", "Fine. Ignore me. I'll remember that.");
        line("camp.leave", "Well, I'd better be going.");
        line("hunt.talk", "No more talking.");
        line("caught.watching", "Oh. Didn't see you there.", "Just passing by. Really.");
        line("gift.uneasy.valuable", "Thanks. Doesn't change anything.");
        line("gift.uneasy.food", "Food. How kind. Still watching you.");
        line("gift.received.valuable", "For me? Well, aren't you generous.");
        line("gift.received.food", "Thanks. I was getting hungry.");
        line("skin.changed", "You look... different. Who are you really?");
        line("skin.attack", "You can't fool me with a new face.");
        line("bark.sneak", "Why are you sneaking up on me?");
        line("bark.weapon", "Lower that. Slowly.");
        line("bark.stare", "What are you staring at?");
        line("midtalk.snap", "Enough talk.");
        line("redflag.killer", "I saw what you did to that villager.");
        line("redflag.aimed", "Don't you dare point that at me.");
        line("redflag.creeping_armed", "Creeping up with a weapon? Really?");
        line("redflag.arsonist", "Fire. You like fire, huh?");
        line("tell.circle", "Why do you keep circling me?");
        line("tell.back", "You never turn your back on me. Smart.");
        line("tell.fidget", "Nervous?");
        line("bark.suspicious", "Something's off about you.");
        line("gift.eaten", "Feeling sick? Shame.");
        line("bark.shieldbreak", "That won't save you.");
        line("bark.bloodscent", "I can smell you now.");
        line("bark.hit", "Stay down.", "That had to hurt.");
        line("hunt.open", "Found you.", "Nowhere to run.");
        line("hunt.attacked", "Big mistake.");
        line("hunt.ambush", "Surprise.");
        line("kill", "Sorry. It was you or me.", "Nothing personal.");
        line("transform", "You shouldn't have pushed me this far...");
        line("death", "This... isn't... the end...");
        line("hey.1", "Hey. Todd.");
        line("hey.2", "Yeah, you. Turn around.");
        line("hey.3", "Not today. Run.");
        line("katya.take", "Where did you get this? This is Katya's. Run.");
        line("execution.pin", "Don't move.");
        line("night.terror", "Wake up.");
        line("favor.ask", "Can you help me with something? Follow me.");
        line("favor.arrive", "Right here. Thanks for coming.");
        line("favor.refused", "Too busy for me, huh?");
    }

    /**
     * A repeated key replaces the earlier lines, since put overwrites.
     */
    private static void line(String key, String... lines) { LINES.put(key, lines); }

    /** Player to the index of the next talk line. */
    private static final Map<UUID, Integer> SESSIONS = new HashMap<>();
    private static final List<Task> TASKS = new ArrayList<>();
    /**
     * Ticks counted since class load or the last clear(); every due time is measured against it.
     */
    private static long now;

    /**
     * due is an absolute value of now, not a remaining delay.
     */
    private record Task(long due, Runnable run) {}

    private ToddDialogue() {}

    /** One of the key's lines to the player. */
    public static void bark(ToddFangEntity todd, Player p, String key) {
        String[] lines = LINES.get(key);
        // An unknown key or a player not on the server side ends the call silently.
        if (lines == null || !(p instanceof ServerPlayer sp)) return;
        // Picks a random index below the array length, so each line of a key is equally likely.
        say(todd, sp, lines[todd.m_217043_().m_188503_(lines.length)]);
    }

    /**
     * Says the given text as is, with no key lookup or random choice.
     */
    public static void sayLiteral(ToddFangEntity todd, ServerPlayer sp, String line) { say(todd, sp, line); }

    private static void say(ToddFangEntity todd, ServerPlayer sp, String line) {
        sp.m_213846_(Component.m_237113_("<Todd> " + line));
        // The sound is played at Todd's block position through the level, not sent to this player
        // alone.
        todd.m_9236_().m_5594_(null, todd.m_20183_(), ToddItems.AXE_GUY.get(), SoundSource.HOSTILE, 1.0f, 1.0f);
    }

    /** The hunt's opening line: the reason's own line where there is one. */
    public static void huntOpening(ToddFangEntity todd, ServerPlayer sp, String reason) {
        // Reason "attacked" finds "hunt.attacked" and says "Big mistake."; reason "favor" has no
        // "hunt.favor", so a "hunt.open" line is said instead.
        bark(todd, sp, LINES.containsKey("hunt." + reason) ? "hunt." + reason : "hunt.open");
    }

    public static void killLine(ToddFangEntity todd, ServerPlayer sp) { bark(todd, sp, "kill"); }
    public static void transformLine(ToddFangEntity todd, ServerPlayer sp) { bark(todd, sp, "transform"); }
    public static void deathLine(ToddFangEntity todd, ServerPlayer sp) { bark(todd, sp, "death"); }

    /** Runs the task on the server tick {@code ticks} ticks from now. */
    public static void later(int ticks, Runnable task) { TASKS.add(new Task(now + ticks, task)); }

    /** One server tick: runs the tasks that are due (a task may queue another). */
    public static void tick() {
        // Incremented before the check, so later(0) or later(1) both run on the next tick;
        // later(60) at now 100 runs when now reaches 160.
        now++;
        List<Task> due = new ArrayList<>();
        // due.add always returns true, so the predicate holds only for due tasks; they are
        // collected here and run after, because a task that calls later() adds to TASKS, which
        // must not change while removeIf walks it.
        TASKS.removeIf(t -> t.due() <= now && due.add(t));
        // A task queued while these run lands in TASKS and waits at least one more tick.
        due.forEach(t -> t.run().run());
    }

    /**
     * A right-click talk: the first opens a session (TALKING) and each says the next line. After
     * the last line the session closes and Todd goes back to WANDER, or STALK at 40% or more.
     */
    public static void startOrContinue(ToddFangEntity todd, ServerPlayer sp) {
        Integer next = SESSIONS.get(sp.m_20148_());
        if (next == null) {
            next = 0;
            todd.setToddState(ToddFangEntity.State.TALKING);
        }
        sayLiteral(todd, sp, TALK[next]);
        // Four lines take four clicks: clicks one to three store the next index 1, 2 and 3; the
        // fourth finds 3 + 1 not below 4 and closes.
        if (next + 1 < TALK.length) {
            SESSIONS.put(sp.m_20148_(), next + 1);
        } else {
            SESSIONS.remove(sp.m_20148_());
            // Suspicion 40 gives STALK, 39 gives WANDER.
            todd.setToddState(todd.getSuspicion() >= 40 ? ToddFangEntity.State.STALK : ToddFangEntity.State.WANDER);
        }
    }

    public static boolean isTalkingTo(Player p) { return SESSIONS.containsKey(p.m_20148_()); }

    /**
     * A null id does nothing; an id with no session is also a no-op.
     */
    public static void endSessionFor(@Nullable UUID player) { if (player != null) SESSIONS.remove(player); }

    /**
     * Queued tasks are dropped and never run; resetting now keeps new due times small.
     */
    public static void clear() {
        SESSIONS.clear();
        TASKS.clear();
        now = 0;
    }
}
