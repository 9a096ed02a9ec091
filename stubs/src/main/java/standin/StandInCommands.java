// Stand-in for the Paper server: its command registrar and dispatcher, fed by the lifecycle COMMANDS event.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;
import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;
import io.papermc.paper.plugin.lifecycle.event.handler.LifecycleEventHandler;
import io.papermc.paper.plugin.lifecycle.event.registrar.RegistrarEvent;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;
import java.util.Set;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.Plugin;

public final class StandInCommands implements Commands, LifecycleEventManager<Plugin> {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final StandInServer server;

    public StandInCommands(StandInServer server) { this.server = server; }

    @Override
    public Set<String> register(LiteralCommandNode<CommandSourceStack> node) {
        dispatcher.getRoot().addChild(node);
        return Set.of(node.getName());
    }

    // The commands are live from the start, so a COMMANDS handler runs as soon as it is registered.
    @Override
    @SuppressWarnings("unchecked")
    public <E> void registerEventHandler(LifecycleEventType<? super Plugin, E> eventType, LifecycleEventHandler<? super E> handler) {
        if (eventType != LifecycleEvents.COMMANDS) throw new UnsupportedOperationException("No lifecycle event " + eventType.name());
        RegistrarEvent<Commands> event = () -> this;
        handler.run((E) event);
    }

    // Runs a command line (without the slash) with the sender as source; a syntax error is told to the sender.
    public boolean dispatch(CommandSender sender, String line) {
        Entity executor = sender instanceof Entity entity ? entity : null;
        Location location = executor != null ? executor.getLocation() : server.getWorlds().get(0).getSpawnLocation();
        try {
            dispatcher.execute(line, new Source(sender, location, executor));
            return true;
        } catch (CommandSyntaxException e) {
            sender.sendMessage(e.getMessage());
            return false;
        }
    }

    private record Source(CommandSender sender, Location location, Entity executor) implements CommandSourceStack {
        @Override
        public Location getLocation() { return location; }

        @Override
        public CommandSender getSender() { return sender; }

        @Override
        public Entity getExecutor() { return executor; }
    }
}
