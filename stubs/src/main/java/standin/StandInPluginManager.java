// Stand-in implementation of the Paper API's plugin manager: event handlers registered and called by priority, permissions.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class StandInPluginManager implements PluginManager {
    private record Registration(Class<? extends Event> event, Listener listener, EventPriority priority,
                                EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {}

    /** Events with a handler list of their own: handlers registered for a superclass do not receive them. */
    private static final Set<Class<?>> OWN_HANDLER_LISTS = Set.of(PlayerTeleportEvent.class);

    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private final Map<String, Permission> permissions = new ConcurrentHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public void registerEvents(Listener listener, Plugin plugin) {
        // Walks the declared methods of every superclass, so private handlers in a parent class
        // register here; Bukkit looks only at the listener class's own declared methods and its
        // public ones.
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                EventHandler handler = method.getAnnotation(EventHandler.class);
                if (handler == null || method.isBridge() || method.isSynthetic()) continue;
                // Bukkit logs a bad handler signature and skips it instead of throwing.
                if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    throw new IllegalArgumentException("Invalid event handler " + method);
                }
                method.setAccessible(true);
                EventExecutor executor = (l, e) -> {
                    try {
                        method.invoke(l, e);
                    } catch (InvocationTargetException ex) {
                        throw new EventException(ex.getCause());
                    } catch (IllegalAccessException ex) {
                        throw new EventException(ex);
                    }
                };
                registerEvent((Class<? extends Event>) method.getParameterTypes()[0], listener, handler.priority(),
                    executor, plugin, handler.ignoreCancelled());
            }
        }
    }

    @Override
    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority,
                              EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
        // Bukkit throws IllegalPluginAccessException here instead.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin " + plugin.getName() + " is not enabled");
        registrations.add(new Registration(event, listener, priority, executor, plugin, ignoreCancelled));
    }

    @Override
    public void callEvent(Event event) {
        List<Registration> handlers = new ArrayList<>();
        for (Registration r : registrations) {
            if (r.event.isInstance(event) && reaches(r.event, event.getClass())) handlers.add(r);
        }
        handlers.sort(Comparator.comparing(Registration::priority));
        for (Registration r : handlers) {
            // A handler unregistered during this call is skipped; on a server the call keeps the
            // handler list it started with.
            if (!registrations.contains(r)) continue;
            if (r.ignoreCancelled && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                r.executor.execute(r.listener, event);
            } catch (EventException | RuntimeException e) {
                Throwable cause = e instanceof EventException && e.getCause() != null ? e.getCause() : e;
                r.plugin.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + r.plugin.getName(), cause);
            }
        }
    }

    private static boolean reaches(Class<?> registered, Class<?> event) {
        for (Class<?> c = event; c != registered; c = c.getSuperclass()) {
            if (OWN_HANDLER_LISTS.contains(c)) return false;
        }
        return true;
    }

    public void unregister(Listener listener) { registrations.removeIf(r -> r.listener == listener); }

    public void unregister(Plugin plugin) { registrations.removeIf(r -> r.plugin == plugin); }

    @Override public Permission getPermission(String name) { return permissions.get(name); }

    @Override
    public void addPermission(Permission perm) {
        if (permissions.putIfAbsent(perm.getName(), perm) != null) {
            throw new IllegalArgumentException("The permission " + perm.getName() + " is already defined");
        }
    }

    /** What a holder of the given permissions has: the registered defaults, then the given ones, each with its children. */
    Map<String, Boolean> effective(Map<String, Boolean> set) {
        Map<String, Boolean> result = new HashMap<>();
        // Only TRUE defaults are granted; a server also grants NOT_OP defaults to non-operators
        // and OP defaults to operators.
        permissions.values().forEach(p -> { if (p.getDefault() == PermissionDefault.TRUE) grant(result, p.getName(), true); });
        set.forEach((node, value) -> grant(result, node, value));
        return result;
    }

    private void grant(Map<String, Boolean> result, String node, boolean value) {
        result.put(node, value);
        Permission p = permissions.get(node);
        if (p != null) p.getChildren().forEach((child, granted) -> grant(result, child, granted == value));
    }
}
