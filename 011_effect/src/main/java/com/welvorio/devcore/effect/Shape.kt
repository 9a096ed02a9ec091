package com.welvorio.devcore.effect

import org.bukkit.util.Vector

/** パーティクル図形。点の集合（中心からの相対位置）を返す。 */
fun interface Shape {
    /**
     * Points are offsets from the play location. A particle step reads them once, when it is
     * added.
     */
    fun points(): List<Vector>
}
