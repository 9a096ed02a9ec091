// Stand-in for the server's click callbacks: Adventure loads it as a Java service, so ClickEvent.callback works.
package standin;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.event.ClickCallback;
import net.kyori.adventure.text.event.ClickEvent;

/**
 * Each callback is stored under a random id carried in the click command. A click runs it only
 * while it has uses and lifetime left. With one use, the first click counts down to 0 and removes
 * the entry, so a second click runs nothing.
 */
public final class StandInClickCallbacks implements ClickCallback.Provider {
    static final String COMMAND = "/standin:callback ";
    private static final Map<UUID, Entry> CALLBACKS = new HashMap<>();

    private static final class Entry {
        final ClickCallback<Audience> callback;
        final Duration lifetime;
        final long created = System.nanoTime();
        int uses;

        Entry(ClickCallback<Audience> callback, ClickCallback.Options options) {
            this.callback = callback;
            this.lifetime = options.lifetime();
            this.uses = options.uses();
        }
    }

    @Override
    public ClickEvent create(ClickCallback<Audience> callback, ClickCallback.Options options) {
        UUID id = UUID.randomUUID();
        synchronized (CALLBACKS) {
            CALLBACKS.put(id, new Entry(callback, options));
        }
        return ClickEvent.runCommand(COMMAND + id);
    }

    /** Runs the callback a click command names, while it has uses and time left; false if the command names none. */
    static boolean run(String command, Audience clicker) {
        if (!command.startsWith(COMMAND)) return false;
        UUID id = UUID.fromString(command.substring(COMMAND.length()));
        Entry entry;
        synchronized (CALLBACKS) {
            entry = CALLBACKS.get(id);
            if (entry == null) return true;
            if (Duration.ofNanos(System.nanoTime() - entry.created).compareTo(entry.lifetime) > 0) {
                CALLBACKS.remove(id);
                return true;
            }
            if (entry.uses != ClickCallback.UNLIMITED_USES && --entry.uses <= 0) CALLBACKS.remove(id);
        }
        entry.callback.accept(clicker);
        return true;
    }
}
