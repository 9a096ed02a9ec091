// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.event.player;

import java.util.UUID;
import net.kyori.adventure.text.Component;
import org.bukkit.event.Event;

public class AsyncPlayerPreLoginEvent extends Event {
    /**
     * Two results only; Bukkit also has KICK_FULL, KICK_BANNED and KICK_WHITELIST.
     */
    public enum Result { ALLOWED, KICK_OTHER }

    private final String name;
    private final UUID uniqueId;
    private Result result = Result.ALLOWED;
    private Component kickMessage;

    public AsyncPlayerPreLoginEvent(String name, UUID uniqueId) {
        this.name = name;
        this.uniqueId = uniqueId;
    }

    public String getName() { return name; }

    public UUID getUniqueId() { return uniqueId; }

    public Result getLoginResult() { return result; }

    public Component kickMessage() { return kickMessage; }

    public void disallow(Result result, Component message) {
        this.result = result;
        this.kickMessage = message;
    }
}
