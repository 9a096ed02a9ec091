/*
 * Wraps a brigadier ArgumentBuilder so a command tree can be written as nested blocks. literal and
 * argument each make a child creator, run its block, then attach the finished child to this node,
 * and executes sets the action for the node. register hands the root to the plugin's lifecycle
 * command event.
 */
package com.welvorio.devcore.command

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.builder.ArgumentBuilder
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import com.mojang.brigadier.context.CommandContext
import io.papermc.paper.command.brigadier.CommandSourceStack
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents
import org.bukkit.plugin.Plugin

/**
 * brigadier の引数ビルダーを包み、DSL でコマンドの木を組み立てるクラス。
 *
 * @param builder 組み立て中のノードのビルダー
 */
@CommandDsl
class CommandCreator<B : ArgumentBuilder<CommandSourceStack, B>>(private val builder: B) {

    /**
     * サブコマンド（リテラル）を子として追加する。
     *
     * @param name サブコマンド名
     * @param block 子ノードの DSL ブロック
     */
    fun literal(name: String, block: CommandCreator<LiteralArgumentBuilder<CommandSourceStack>>.() -> Unit) {
        val child = CommandCreator(LiteralArgumentBuilder.literal<CommandSourceStack>(name))
        child.block()
        // then runs only after the block, so the child is attached with all its own children and
        // its action already in place.
        builder.then(child.builder)
    }

    /**
     * 引数を子として追加する。
     *
     * @param name 引数名（[getArg] などで取得する名前）
     * @param type 引数の型
     * @param block 子ノードの DSL ブロック
     */
    fun <T> argument(
        name: String,
        type: ArgumentType<T>,
        block: CommandCreator<RequiredArgumentBuilder<CommandSourceStack, T>>.() -> Unit
    ) {
        val child = CommandCreator(RequiredArgumentBuilder.argument<CommandSourceStack, T>(name, type))
        child.block()
        builder.then(child.builder)
    }

    /**
     * このノードでコマンドが実行されたときの処理を設定する。
     */
    fun executes(block: CommandContext<CommandSourceStack>.() -> Unit) {
        builder.executes { context ->
            context.block()
            // The block's result is not checked, so every run that returns reports SINGLE_SUCCESS.
            Command.SINGLE_SUCCESS
        }
    }

    /**
     * 組み立てた木をプラグインのライフサイクルのコマンド登録に渡す。
     *
     * @param plugin 登録するプラグイン
     */
    fun register(plugin: Plugin) {
        // register needs a creator built around a literal builder; any other builder type fails
        // this cast.
        @Suppress("UNCHECKED_CAST")
        val root = builder as LiteralArgumentBuilder<CommandSourceStack>
        // The tree is built inside the handler, at the time the COMMANDS event fires.
        plugin.lifecycleManager.registerEventHandler(LifecycleEvents.COMMANDS) { event ->
            event.registrar().register(root.build())
        }
    }
}
