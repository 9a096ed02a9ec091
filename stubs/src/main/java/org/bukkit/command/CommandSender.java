// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import org.bukkit.permissions.Permissible;

public interface CommandSender extends Audience, Permissible {
    String getName();

    void sendMessage(String message);
}
