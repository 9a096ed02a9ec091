/*
 * Lets any Bukkit Plugin define a minigame through Minigame.create.
 */
@file:JvmName("MinigameKt")

package com.welvorio.devcore.game

import org.bukkit.plugin.Plugin

fun Plugin.minigame(name: String, block: MinigameBuilder.() -> Unit): Minigame = Minigame.create(this, name, block)
