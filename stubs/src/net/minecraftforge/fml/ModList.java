// Stand-in for the Minecraft/Forge host.
package net.minecraftforge.fml;

import java.util.*;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new HashSet<>();

    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modId) { return loaded.contains(modId); }
    /** Stand-in only: marks a mod as loaded. */
    public void add(String modId) { loaded.add(modId); }
}
