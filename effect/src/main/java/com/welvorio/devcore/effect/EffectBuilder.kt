/*
 * Collects particle, sound and nested-effect steps in call order and turns them into one
 * location-independent Effect. Each DSL call appends a step, and build copies the list so that
 * later calls on the builder leave an already built effect unchanged. When played, the steps run
 * in insertion order at the given location: a null audience goes to the whole world, otherwise to
 * each listed player. The built effect ignores the frame number.
 */
package com.welvorio.devcore.effect

import org.bukkit.Location
import org.bukkit.Particle
import org.bukkit.Sound
import org.bukkit.SoundCategory
import org.bukkit.entity.Player

/** エフェクト構築 DSL のビルダー。 */
@EffectDsl
class EffectBuilder {
    /**
     * The order of this list is the order in which the steps play.
     */
    private val steps = mutableListOf<Step>()

    /** パーティクルを図形 [shape] の各点に出す。 */
    fun particle(
        particle: Particle,
        shape: Shape = point(),
        count: Int = 1,
        offset: Double = 0.0,
        extra: Double = 0.0,
        data: Any? = null,
    ) {
        // Points are taken once, when the step is added, so every play of this step reuses the
        // same offsets.
        val points = shape.points()
        steps += Step { loc, audience ->
            for (p in points) {
                // The clone is needed because add mutates the Location; without it, offsets
                // (1,0,0) then (0,1,0) would put the second particle at (1,1,0).
                val at = loc.clone().add(p)
                if (audience == null) {
                    // A null data value selects the spawnParticle overload without a data
                    // argument.
                    if (data == null) {
                        at.world.spawnParticle(particle, at, count, offset, offset, offset, extra)
                    } else {
                        at.world.spawnParticle(particle, at, count, offset, offset, offset, extra, data)
                    }
                } else {
                    // Only the listed players see the particles; each one gets its own spawn call.
                    for (player in audience) {
                        if (data == null) {
                            player.spawnParticle(particle, at, count, offset, offset, offset, extra)
                        } else {
                            player.spawnParticle(particle, at, count, offset, offset, offset, extra, data)
                        }
                    }
                }
            }
        }
    }

    /** サウンドを再生する。 */
    fun sound(sound: Sound, volume: Float = 1f, pitch: Float = 1f, category: SoundCategory = SoundCategory.MASTER) {
        steps += Step { loc, audience ->
            if (audience == null) {
                loc.world.playSound(loc, sound, category, volume, pitch)
            } else {
                audience.forEach { it.playSound(loc, sound, category, volume, pitch) }
            }
        }
    }

    /**
     * 別の [Effect] を合成（include）する。同じ場所・観客で再生する。
     */
    fun include(other: Effect) {
        // The nested effect always gets frame 0, so an animated effect included here does not
        // follow the outer frame.
        steps += Step { loc, audience -> other.play(loc, audience, 0) }
    }

    internal fun build(): Effect {
        // The copy makes the returned effect immune to steps added to this builder afterwards.
        val snapshot = steps.toList()
        return Effect { loc, audience, _ ->
            snapshot.forEach { it.play(loc, audience) }
        }
    }
}
