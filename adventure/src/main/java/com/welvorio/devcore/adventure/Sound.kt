package com.welvorio.devcore.adventure

import net.kyori.adventure.audience.Audience
import net.kyori.adventure.sound.Sound
import net.kyori.adventure.text.Component

/**
 * Creates an Adventure sound using a namespaced key.
 */
fun sound(name: String, block: SoundBuilder.() -> Unit = {}): Sound = SoundBuilder(name).apply(block).build()

/**
 * Plays a sound builder to this audience.
 */
fun Audience.playSound(name: String, block: SoundBuilder.() -> Unit = {}) = playSound(sound(name, block))

/**
 * Sends a message and plays an Adventure sound.
 */
fun Audience.sendMessageWithSound(message: Component, sound: Sound) {
    // The message is sent first, then the sound is played, both to the same audience.
    sendMessage(message)
    playSound(sound)
}
