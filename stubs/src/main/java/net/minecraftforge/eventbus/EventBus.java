// Stand-in for Forge's event bus: class and object subscribers, typed lambda listeners, priorities, cancelling.
package net.minecraftforge.eventbus;

import java.lang.instrument.Instrumentation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.objectweb.asm.Type;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final List<Object> targets = new ArrayList<>();

    @Override
    public void register(Object target) {
        // A target registered a second time is ignored, as Forge's bus does.
        if (targets.stream().anyMatch(t -> t == target)) {
            return;
        }
        targets.add(target);
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(method.getModifiers()) != isClass) {
                continue;
            }
            Object receiver = isClass ? null : target;
            // The first parameter is taken as the event type with no count check, whereas Forge's
            // bus rejects a handler that does not take exactly one Event argument.
            add(method.getParameterTypes()[0], sub.priority(), sub.receiveCanceled(), event -> invoke(method, receiver, event));
        }
    }

    public List<Object> targets() {
        return targets;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // Forge resolves the type from the lambda's generic signature, but this stub scans the
        // lambda class's constant pool and throws IllegalArgumentException when it finds no
        // one-argument Event method reference there.
        add(eventType(consumer), EventPriority.NORMAL, false, (Consumer<Event>) consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(eventType, priority, receiveCanceled, (Consumer<Event>) consumer);
    }

    private void add(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {
        listeners.add(new Listener(type, priority, receiveCanceled, call));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            if (listener.type.isInstance(event) && (!event.isCanceled() || listener.receiveCanceled)) {
                listener.call.accept(event);
            }
        }
        return event.isCanceled();
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.setAccessible(true);
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // The lambda's class holds a reference to the method it calls; its single parameter is the event type.
    private static Class<?> eventType(Object lambda) {
        try {
            Instrumentation inst = ByteBuddyAgent.install();
            Module self = EventBus.class.getModule();
            // Class.getConstantPool and its ConstantPool type are internal to java.base, so those
            // packages are opened to this module before the reflective calls.
            inst.redefineModule(Object.class.getModule(), Set.of(), Map.of(),
                    Map.of("java.lang", Set.of(self), "jdk.internal.reflect", Set.of(self)), Set.of(), Map.of());
            Method poolOf = Class.class.getDeclaredMethod("getConstantPool");
            poolOf.setAccessible(true);
            Object pool = poolOf.invoke(lambda.getClass());
            Method size = pool.getClass().getMethod("getSize");
            Method ref = pool.getClass().getMethod("getMemberRefInfoAt", int.class);
            for (int i = (int) size.invoke(pool) - 1; i > 0; i--) {
                String[] info;
                try {
                    info = (String[]) ref.invoke(pool, i);
                } catch (InvocationTargetException notAMember) {
                    continue;
                }
                Type[] args = Type.getArgumentTypes(info[2]);
                if (info[2].startsWith("(") && args.length == 1 && args[0].getSort() == Type.OBJECT) {
                    Class<?> c = Class.forName(args[0].getClassName(), false, lambda.getClass().getClassLoader());
                    if (Event.class.isAssignableFrom(c)) {
                        return c;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read the event type of " + lambda, e);
        }
        throw new IllegalArgumentException("Cannot read the event type of " + lambda);
    }
}
