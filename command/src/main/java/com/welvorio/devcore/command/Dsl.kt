/*
 * Registers Brigadier commands on a Paper plugin and reads typed arguments back out of a command
 * context. command builds a root literal node, runs the caller's block on a CommandCreator, then
 * passes the plugin to its register. Each getter fetches a resolver by argument name and resolves
 * it against the context's source.
 */
package com.welvorio.devcore.command

import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.context.CommandContext
import io.papermc.paper.command.brigadier.CommandSourceStack
import io.papermc.paper.command.brigadier.argument.resolvers.BlockPositionResolver
import io.papermc.paper.command.brigadier.argument.resolvers.FinePositionResolver
import io.papermc.paper.command.brigadier.argument.resolvers.selector.EntitySelectorArgumentResolver
import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver
import org.bukkit.Location
import org.bukkit.World
import org.bukkit.entity.Entity
import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin

/**
 * [Plugin] に対してコマンドを簡単に登録するための拡張関数。
 *
 * @param name コマンド名（デフォルトは小文字にしたプラグイン名）
 * @param block DSL ブロック
 */
inline fun Plugin.command(
    name: String = this.name.lowercase(),
    block: CommandCreator<LiteralArgumentBuilder<CommandSourceStack>>.() -> Unit
) {
    val builder = LiteralArgumentBuilder.literal<CommandSourceStack>(name)
    val creator = CommandCreator(builder)
    // The block runs before register so that every node it adds is already on the builder.
    creator.block()
    creator.register(this)
}

/**
 * 引数を取得するための拡張関数。
 */
inline fun <reified T> CommandContext<CommandSourceStack>.getArg(name: String): T {
    // Reified T supplies the class; Brigadier throws IllegalArgumentException if the name is
    // absent or holds another type.
    return getArgument(name, T::class.java)
}

/**
 * プレイヤーを取得するための拡張関数。
 */
fun CommandContext<CommandSourceStack>.getPlayer(name: String): Player? {
    // A selector can match zero or several players: none gives null, and several keep only the
    // first.
    return getArg<PlayerSelectorArgumentResolver>(name).resolve(source).firstOrNull()
}

fun CommandContext<CommandSourceStack>.getPlayers(name: String): List<Player> {
    return getArg<PlayerSelectorArgumentResolver>(name).resolve(source)
}

/**
 * エンティティを取得するための拡張関数。
 */
fun CommandContext<CommandSourceStack>.getEntity(name: String): Entity? {
    return getArg<EntitySelectorArgumentResolver>(name).resolve(source).firstOrNull()
}

fun CommandContext<CommandSourceStack>.getEntities(name: String): List<Entity> {
    return getArg<EntitySelectorArgumentResolver>(name).resolve(source)
}

/**
 * 位置を取得するための拡張関数。
 */
fun CommandContext<CommandSourceStack>.getLocation(name: String): Location {
    val resolver = getArg<BlockPositionResolver>(name)
    // Coordinates are placed in the sender's own world, so another world cannot be targeted.
    return resolver.resolve(source).toLocation(source.location.world)
}

fun CommandContext<CommandSourceStack>.getFineLocation(name: String): Location {
    val resolver = getArg<FinePositionResolver>(name)
    return resolver.resolve(source).toLocation(source.location.world)
}

/**
 * ワールドを取得するための拡張関数。
 */
fun CommandContext<CommandSourceStack>.getWorld(name: String): World {
    // T is inferred as World from the return type.
    return getArg(name)
}
