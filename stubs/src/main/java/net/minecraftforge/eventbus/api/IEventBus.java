// Stand-in for Forge's event bus (not the project's code): Forge's own bus is not served, so this small one
// registers a class's static @SubscribeEvent methods and method references, and posts to them in order; once
// an event is cancelled, later listeners do not see it.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    void register(Class<?> subscriber);

    <T extends Event> T post(T event);

    static IEventBus create() {
        List<Object[]> listeners = new CopyOnWriteArrayList<>();
        return new IEventBus() {
            @Override
            public <T extends Event> void addListener(Consumer<T> listener) {
                listeners.add(new Object[] {TypeResolver.resolveRawArgument(Consumer.class, listener.getClass()), listener});
            }

            @Override
            @SuppressWarnings("unchecked")
            public void register(Class<?> subscriber) {
                for (Method method : subscriber.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                        method.setAccessible(true);
                        listeners.add(new Object[] {method.getParameterTypes()[0], (Consumer<Event>) e -> {
                            try {
                                method.invoke(null, e);
                            } catch (ReflectiveOperationException ex) {
                                throw new IllegalStateException(method + " failed", ex);
                            }
                        }});
                    }
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T extends Event> T post(T event) {
                for (Object[] listener : listeners) {
                    if (event.isCanceled()) {
                        break;
                    }
                    if (((Class<?>) listener[0]).isInstance(event)) {
                        ((Consumer<Event>) listener[1]).accept(event);
                    }
                }
                return event;
            }
        };
    }
}
