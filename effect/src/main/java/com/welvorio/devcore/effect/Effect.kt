package com.welvorio.devcore.effect

import org.bukkit.Location
import org.bukkit.entity.Player

/** エフェクト。場所・観客を考慮しない純粋な定義（場所非依存）。フレームを受け取れる。 */
fun interface Effect {

    /**
     * エフェクトを [location] で再生する。
     *
     * @param audience null は全員、Player の集合は対象プレイヤーに絞る。
     * @param frame フレーム番号（animatedEffect で使う。普通のエフェクトでは無視）。
     */
    fun play(location: Location, audience: Collection<Player>?, frame: Int)
}
