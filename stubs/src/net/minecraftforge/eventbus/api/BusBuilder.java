// Stand-in for the Minecraft/Forge host.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Builds a reflection-based event bus: each listener gets every posted event of its type. */
public final class BusBuilder {
    private BusBuilder() {}

    public static BusBuilder builder() { return new BusBuilder(); }

    public IEventBus build() {
        return new IEventBus() {
            private final List<Consumer<Event>> listeners = new CopyOnWriteArrayList<>();

            @Override public void register(Object target) {
                boolean statics = target instanceof Class<?>;
                Class<?> type = statics ? (Class<?>) target : target.getClass();
                for (Method m : type.getMethods()) {
                    if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics) continue;
                    if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                        throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but no single Event parameter");
                    Class<?> eventType = m.getParameterTypes()[0];
                    Object receiver = statics ? null : target;
                    listeners.add(e -> {
                        if (!eventType.isInstance(e)) return;
                        try { m.invoke(receiver, e); }
                        catch (InvocationTargetException ex) { throw new RuntimeException(ex.getCause()); }
                        catch (IllegalAccessException ex) { throw new IllegalStateException(ex); }
                    });
                }
            }

            // Priority and receiveCanceled are ignored: listeners run in the order they were
            // added, and canceled events still reach them, unlike Forge.
            @Override public <T extends Event> void addListener(EventPriority p, boolean receiveCanceled, Class<T> type, Consumer<T> l) {
                listeners.add(e -> { if (type.isInstance(e)) l.accept(type.cast(e)); });
            }

            @Override public boolean post(Event event) {
                for (Consumer<Event> l : listeners) l.accept(event);
                return event.isCanceled();
            }
        };
    }
}
