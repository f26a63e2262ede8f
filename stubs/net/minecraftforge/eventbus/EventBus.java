// Stand-in for Forge's event bus (stubs/, not Forge's code).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            SubscribeEvent subscribeEvent = method.getAnnotation(SubscribeEvent.class);
            // A @SubscribeEvent method that takes other than one parameter is skipped silently,
            // where Forge's bus rejects it with an error, and getMethods sees public methods only.
            if (subscribeEvent == null || Modifier.isStatic(method.getModifiers()) != isClass || method.getParameterCount() != 1) {
                continue;
            }
            Object instance = isClass ? null : target;
            listeners.add(new Listener(subscribeEvent.priority(), method.getParameterTypes()[0], event -> invoke(method, instance, event)));
        }
    }

    /**
     * A lambda or method reference keeps no event type at run time, so the type is learnt per event
     * class: the first post of a class it does not accept fails its cast, and it is skipped from
     * then on.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Map<Class<?>, Boolean> accepts = new HashMap<>();
        listeners.add(new Listener(EventPriority.NORMAL, Event.class, event -> {
            if (accepts.getOrDefault(event.getClass(), true)) {
                accepts.put(event.getClass(), deliver((Consumer<Event>) consumer, event));
            }
        }));
    }

    /**
     * This returns the event itself, where Forge's post returns whether the event was canceled;
     * listeners of equal priority run in the order they were added, since List.sort is stable.
     */
    @Override
    public <T extends Event> T post(T event) {
        List<Listener> fitting = new ArrayList<>();
        for (Listener listener : listeners) {
            if (listener.eventType().isInstance(event)) {
                fitting.add(listener);
            }
        }
        fitting.sort(Comparator.comparing(Listener::priority));
        for (Listener listener : fitting) {
            listener.call().accept(event);
        }
        return event;
    }

    /** False when the consumer's own cast refused the event, true when it took it. */
    private static boolean deliver(Consumer<Event> consumer, Event event) {
        try {
            consumer.accept(event);
            return true;
        } catch (ClassCastException e) {
            StackTraceElement[] trace = e.getStackTrace();
            String thrower = trace.length > 0 ? trace[0].getClassName() : "";
            if (thrower.equals(EventBus.class.getName()) || thrower.equals(consumer.getClass().getName())) {
                return false;
            }
            throw e;
        }
    }

    private static void invoke(Method method, Object instance, Event event) {
        try {
            method.invoke(instance, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtimeException) {
                throw runtimeException;
            }
            throw new IllegalStateException(e.getCause());
        }
    }

    private record Listener(EventPriority priority, Class<?> eventType, Consumer<Event> call) {
    }
}
