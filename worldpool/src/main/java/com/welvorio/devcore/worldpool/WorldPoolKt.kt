/*
 * Extension that builds a WorldPool for this plugin, with instancesRoot defaulting to the server
 * world container.
 */
@file:JvmName("WorldPoolKt")

package com.welvorio.devcore.worldpool

import java.io.File

import org.bukkit.plugin.Plugin

public fun Plugin.worldPool(template: File, instancesRoot: File = server.worldContainer): WorldPool =
    WorldPool(this, template, instancesRoot)
