/* Stand-in for Forge's EventBus: dispatch by event type, in priority order, then in order added. */
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private record Listener(EventPriority priority, Class<?> eventType, Consumer<Event> handler) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        addListener(EventPriority.NORMAL, (Class<T>) TypeResolver.resolveRawArgument(Consumer.class, listener.getClass()), listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Class<T> eventType, Consumer<T> listener) {
        listeners.add(new Listener(priority, eventType, event -> listener.accept((T) event)));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscription = method.getAnnotation(SubscribeEvent.class);
            // Forge throws on a @SubscribeEvent method without exactly one parameter; this stub
            // skips it.
            if (subscription == null || Modifier.isStatic(method.getModifiers()) != statics || method.getParameterCount() != 1) {
                continue;
            }
            method.setAccessible(true);
            Object receiver = statics ? null : target;
            addListener(subscription.priority(), method.getParameterTypes()[0].asSubclass(Event.class), event -> invoke(method, receiver, event));
        }
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) {
                throw runtime;
            }
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean post(Event event) {
        // Every matching listener runs even after one cancels the event, whereas Forge by default
        // skips a cancelled event for the listeners that come later.
        for (Listener listener : listeners) {
            if (listener.eventType().isInstance(event)) {
                listener.handler().accept(event);
            }
        }
        return event.isCanceled();
    }
}
