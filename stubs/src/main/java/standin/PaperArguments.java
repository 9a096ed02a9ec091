// Stand-in for the Paper server: its command argument types, read from plain words and numbers.
package standin;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.argument.resolvers.BlockPositionResolver;
import io.papermc.paper.command.brigadier.argument.resolvers.FinePositionResolver;
import io.papermc.paper.command.brigadier.argument.resolvers.selector.EntitySelectorArgumentResolver;
import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver;
import io.papermc.paper.math.BlockPosition;
import io.papermc.paper.math.FinePosition;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public final class PaperArguments {
    private PaperArguments() {}

    // A selector is a player's name, or @a (all players), @e (all entities), @s (the executor).
    public static ArgumentType<PlayerSelectorArgumentResolver> players() {
        return reader -> {
            String selector = readSelector(reader);
            return source -> {
                List<Player> players = new ArrayList<>();
                for (Entity entity : select(selector, source)) if (entity instanceof Player player) players.add(player);
                return players;
            };
        };
    }

    public static ArgumentType<EntitySelectorArgumentResolver> entities() {
        return reader -> {
            String selector = readSelector(reader);
            return source -> select(selector, source);
        };
    }

    public static ArgumentType<BlockPositionResolver> blockPosition() {
        return reader -> {
            Position position = readPosition(reader, true);
            return source -> position;
        };
    }

    public static ArgumentType<FinePositionResolver> finePosition() {
        return reader -> {
            Position position = readPosition(reader, false);
            return source -> position;
        };
    }

    public static ArgumentType<World> world() {
        return reader -> {
            String name = reader.readUnquotedString();
            World world = Bukkit.getWorld(name);
            if (world == null) throw new CommandSyntaxException("Unknown world '" + name + "'");
            return world;
        };
    }

    private static String readSelector(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') reader.skip();
        reader.readUnquotedString();
        String text = reader.getString().substring(start, reader.getCursor());
        // "@p" reads as "@" plus "p". It is not in the list, so the cursor goes back to its start
        // and parsing fails, as it does for a bare "@" or for no text at all.
        if (text.isEmpty() || text.startsWith("@") && !List.of("@a", "@e", "@s").contains(text)) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Unknown selector '" + text + "'");
        }
        return text;
    }

    private static List<Entity> select(String selector, CommandSourceStack source) {
        List<Entity> entities = new ArrayList<>();
        switch (selector) {
            case "@a" -> entities.addAll(Bukkit.getOnlinePlayers());
            case "@e" -> { for (World world : Bukkit.getServer().getWorlds()) entities.addAll(world.getEntities()); }
            case "@s" -> { if (source.getExecutor() != null) entities.add(source.getExecutor()); }
            default -> { for (Player player : Bukkit.getOnlinePlayers()) if (player.getName().equalsIgnoreCase(selector)) entities.add(player); }
        }
        return entities;
    }

    private static Position readPosition(StringReader reader, boolean block) throws CommandSyntaxException {
        double[] xyz = new double[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    throw new CommandSyntaxException("Incomplete position (expected 3 coordinates)");
                }
                reader.skip();
            }
            xyz[i] = block ? reader.readInt() : reader.readDouble();
        }
        return new Position(xyz[0], xyz[1], xyz[2]);
    }

    private record Position(double x, double y, double z) implements BlockPosition, FinePosition {
        @Override
        public Location toLocation(World world) { return new Location(world, x, y, z); }
    }
}
