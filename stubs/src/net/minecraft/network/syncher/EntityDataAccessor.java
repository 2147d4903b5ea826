// Stand-in for the Minecraft/Forge host.
package net.minecraft.network.syncher;

/**
 * An accessor here holds only an id, with no serializer as the game's accessor has.
 */
public final class EntityDataAccessor<T> {
    final int id;

    EntityDataAccessor(int id) { this.id = id; }

    @Override public boolean equals(Object o) { return o instanceof EntityDataAccessor<?> a && a.id == id; }
    @Override public int hashCode() { return id; }
}
