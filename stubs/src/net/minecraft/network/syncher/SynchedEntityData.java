// Stand-in for the Minecraft/Forge host.
package net.minecraft.network.syncher;

import java.util.*;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static int nextId;
    private final Entity entity;
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    /** defineId: ids are unique across all classes here, which is enough without a network. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(nextId++);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) { values.put(key, value); }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("undefined data " + key.id);
        return (T) values.get(key);
    }

    /** set: a changed value calls the entity's onSyncedDataUpdated, as the client would see it. */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (Objects.equals(m_135370_(key), value)) return;
        values.put(key, value);
        entity.m_7350_(key);
    }
}
