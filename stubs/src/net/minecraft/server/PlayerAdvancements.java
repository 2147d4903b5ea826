// Stand-in for the Minecraft/Forge host.
package net.minecraft.server;

import java.util.*;
import net.minecraft.advancements.*;

public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public AdvancementProgress m_135996_(Advancement a) { return progress.computeIfAbsent(a, x -> new AdvancementProgress()); }

    /** award: completes the advancement (one criterion is all the stand-in has). */
    public boolean m_135988_(Advancement a, String criterion) {
        return m_135996_(a).m_8196_(criterion);
    }
}
