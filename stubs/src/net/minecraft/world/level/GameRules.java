// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

/** Rule keys are registered once per run; each server holds its own values. */
public class GameRules {
    private static final Map<Key<?>, Type<?>> TYPES = new LinkedHashMap<>();
    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    public enum Category { PLAYER, MOBS, SPAWNING, MISC }

    public static <T extends Value<T>> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, category);
        if (TYPES.putIfAbsent(key, type) != null) throw new IllegalStateException("Duplicate game rule registration for " + name);
        return key;
    }

    /** The registered keys, in registration order. */
    public static Iterable<Key<?>> keys() { return TYPES.keySet(); }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) {
        // Values are made on first read here; Minecraft makes them all when the GameRules is
        // built.
        return (T) rules.computeIfAbsent(key, k -> {
            Type<?> type = TYPES.get(k);
            if (type == null) throw new IllegalArgumentException("Tried to access invalid game rule " + k);
            return type.factory.get();
        });
    }

    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }

    public record Key<T extends Value<T>>(String m_46328_, Category category) {}

    public static final class Type<T extends Value<T>> {
        final Supplier<T> factory;
        Type(Supplier<T> factory) { this.factory = factory; }
    }

    public abstract static class Value<T extends Value<T>> {}

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) { this.value = value; }

        public static Type<BooleanValue> m_46250_(boolean initial) { return new Type<>(() -> new BooleanValue(initial)); }
        public boolean m_46223_() { return value; }
        /**
         * The server is ignored, so no change callback runs as in Minecraft.
         */
        public void m_46246_(boolean v, MinecraftServer server) { value = v; }
    }
}
