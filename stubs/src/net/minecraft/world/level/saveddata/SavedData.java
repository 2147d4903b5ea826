// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

/** World data; the stand-in keeps it in memory for the server's life and never writes a file. */
public abstract class SavedData {
    public abstract CompoundTag m_7176_(CompoundTag tag);
    /** setDirty: there is no file to save to. */
    public void m_77762_() {}
}
