// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package io.papermc.paper.plugin.lifecycle.event.types;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.registrar.RegistrarEvent;
import org.bukkit.plugin.Plugin;

public final class LifecycleEvents {
    private LifecycleEvents() {}

    public static final LifecycleEventType<Plugin, RegistrarEvent<Commands>> COMMANDS = () -> "commands";
}
