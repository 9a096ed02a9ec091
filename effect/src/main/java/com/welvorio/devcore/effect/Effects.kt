/*
 * A preset that spawns particles directly into the location's world, without going through Effect.
 * It does nothing when the world is null.
 */
package com.welvorio.devcore.effect

import org.bukkit.Location
import org.bukkit.Particle

/** 組み込みのプリセット。 */
object Effects {
    /** [location] の周りに雲状にパーティクルを出す。 */
    fun spawnCloud(location: Location, particle: Particle = Particle.CLOUD, count: Int = 10) {
        location.world?.spawnParticle(particle, location, count, 0.2, 0.2, 0.2, 0.05)
    }
}
