/*
 * These are the entry points of the effect API. effect runs its block once, while animatedEffect
 * reruns its block on a new builder at every play with the current frame. Both play extensions pin
 * the frame to 0, and their audience defaults to null, meaning everyone.
 */
package com.welvorio.devcore.effect

import org.bukkit.Color
import org.bukkit.Location
import org.bukkit.Particle
import org.bukkit.entity.Player

/** エフェクトを [location] でフレーム 0 として再生する。 */
fun Effect.play(location: Location, audience: Collection<Player>? = null) {
    play(location, audience, 0)
}

/** この場所で [effect] をフレーム 0 として再生する。 */
fun Location.play(effect: Effect, audience: Collection<Player>? = null) {
    effect.play(this, audience, 0)
}

/** 色付き（Dust）パーティクル用のオプションを作る。 */
fun dust(color: Color, size: Float = 1f): Particle.DustOptions =
    Particle.DustOptions(color, size)

/** エフェクトを DSL で構築する。再利用するなら結果を何処かに保持してよい（場所非依存）。 */
fun effect(block: EffectBuilder.() -> Unit): Effect = EffectBuilder().apply(block).build()

/** フレームを受け取るアニメーションエフェクト。[block] はフレーム番号ごとにビルダーを受け取る。 */
fun animatedEffect(block: EffectBuilder.(frame: Int) -> Unit): Effect =
    Effect { loc, audience, frame ->
        val builder = EffectBuilder()
        // Shapes are rebuilt on every play, so the block's cost is paid each frame.
        builder.block(frame)
        // The built effect ignores this frame; only the block used it.
        builder.build().play(loc, audience, frame)
    }
