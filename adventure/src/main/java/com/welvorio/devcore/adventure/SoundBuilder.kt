/*
 * Collects source, volume and pitch through a DSL block, then build rejects NaN, infinite or
 * negative volume and pitch, allows zero, and creates the sound from the name's key.
 */
package com.welvorio.devcore.adventure

import net.kyori.adventure.key.Key
import net.kyori.adventure.sound.Sound

@AdventureDsl
/**
 * DSL builder for Adventure [Sound].
 */
class SoundBuilder(private val name: String) {
    var source: Sound.Source = Sound.Source.MASTER
    var volume: Float = 1.0f
    var pitch: Float = 1.0f

    internal fun build(): Sound {
        require(volume.isFinite() && volume >= 0.0f) { "Volume must be finite and non-negative" }
        require(pitch.isFinite() && pitch >= 0.0f) { "Pitch must be finite and non-negative" }
        return Sound.sound(Key.key(name), source, volume, pitch)
    }
}
