// Stand-in for the Minecraft/Forge host.
package net.minecraft.server;

import java.util.*;
import net.minecraft.advancements.Advancement;

/** The advancements the data packs would load; here whatever a caller adds. */
public class ServerAdvancementManager {
    private final List<Advancement> all = new ArrayList<>();

    public Collection<Advancement> m_136028_() { return all; }
    public void add(Advancement a) { all.add(a); }
}
