// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package io.papermc.paper.command.brigadier.argument;

import com.mojang.brigadier.arguments.ArgumentType;
import io.papermc.paper.command.brigadier.argument.resolvers.BlockPositionResolver;
import io.papermc.paper.command.brigadier.argument.resolvers.FinePositionResolver;
import io.papermc.paper.command.brigadier.argument.resolvers.selector.EntitySelectorArgumentResolver;
import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver;
import org.bukkit.World;
import standin.PaperArguments;

public final class ArgumentTypes {
    private ArgumentTypes() {}

    /**
     * Paper's player() and entity() accept a single target, while here each returns the same
     * argument type as players() or entities().
     */
    public static ArgumentType<PlayerSelectorArgumentResolver> player() { return PaperArguments.players(); }

    public static ArgumentType<PlayerSelectorArgumentResolver> players() { return PaperArguments.players(); }

    public static ArgumentType<EntitySelectorArgumentResolver> entity() { return PaperArguments.entities(); }

    public static ArgumentType<EntitySelectorArgumentResolver> entities() { return PaperArguments.entities(); }

    public static ArgumentType<BlockPositionResolver> blockPosition() { return PaperArguments.blockPosition(); }

    public static ArgumentType<FinePositionResolver> finePosition() { return PaperArguments.finePosition(); }

    public static ArgumentType<World> world() { return PaperArguments.world(); }
}
