// Stand-in for the Minecraft/Forge host.
package net.minecraft.advancements;

public class AdvancementProgress {
    private boolean done;

    public boolean m_8193_() { return done; }

    /** grantProgress: the stand-in's advancements have a single criterion. */
    public boolean m_8196_(String criterion) { boolean was = done; done = true; return !was; }
}
