/*
 * Two factories for PlayerData. One derives a file backend and default value from a reified type.
 * The other accepts any backend and default. Both autosave every five minutes, which PlayerData
 * turns into 300000 / 50 = 6000 ticks.
 */
package com.welvorio.devcore.storage

import com.welvorio.devcore.config.reflection.ClassMapper
import net.kyori.adventure.text.Component
import org.bukkit.configuration.file.YamlConfiguration
import org.bukkit.plugin.Plugin
import java.io.File
import java.util.UUID
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The default builds V through ClassMapper from an empty YamlConfiguration. It is noinline because
 * PlayerData stores it.
 */
inline fun <reified V : Any> Plugin.playerData(
    dir: File = File(dataFolder, "playerdata"),
    autosave: Duration = 5.toDuration(DurationUnit.MINUTES),
    onLoadFailure: LoadFailure = LoadFailure.KICK,
    loadFailureMessage: Component = Component.text("Your data could not be loaded. Please contact an administrator."),
    noinline default: (UUID) -> V = { ClassMapper.create(V::class, YamlConfiguration()) },
): PlayerData<V> = PlayerData(
    plugin = this,
    backend = yamlBackend(dir),
    default = default,
    onLoadFailure = onLoadFailure,
    loadFailureMessage = loadFailureMessage,
    autosave = autosave,
)

/**
 * Without reification, the backend and default must be supplied.
 */
fun <V : Any> Plugin.playerData(
    backend: DataBackend<V>,
    default: (UUID) -> V,
    autosave: Duration = 5.toDuration(DurationUnit.MINUTES),
    onLoadFailure: LoadFailure = LoadFailure.KICK,
    loadFailureMessage: Component = Component.text("Your data could not be loaded. Please contact an administrator."),
): PlayerData<V> = PlayerData(this, backend, default, onLoadFailure, loadFailureMessage, autosave)
