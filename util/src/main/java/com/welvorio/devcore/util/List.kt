package com.welvorio.devcore.util

import net.kyori.adventure.text.Component
import org.bukkit.entity.Entity

/**
 * (Entity[List]) クラスの拡張関数。<br>
 * 指定したEntityクラスから範囲内のエンティティをフィルター
 * @param filterInRadius 検索距離
 * @param center 指定したEntityクラス
 */
fun List<Entity>.rangeOf(filterInRadius: Double ,center: Entity): List<Entity> = this.filter {
  // Compares squared distances to avoid a square root. Because the radius is squared, a negative
  // radius acts like its absolute value.
  it.location.distanceSquared(center.location) <= filterInRadius * filterInRadius
}

/**
 * (Entity) クラスの拡張関数。<br>
 * このクラスから範囲内のエンティティを取得します。
 * @param filterInRadius 検索距離
 */
fun Entity.rangeOf(filterInRadius: Double) = this.world.getNearbyEntities(this.location,filterInRadius,filterInRadius,filterInRadius)

/**
 * (Entity[Collection]/Player) クラスの拡張関数。<br>
 * 指定したコレクションのエンティティにメッセージを送信します。
 * @param msg メッセージの中身
 */
fun Collection<Entity>.send(msg: String) = this.forEach { it.sendMessage(msg) }

/**
 * (Entity[Collection]/Player) クラスの拡張関数。<br>
 * 指定したコレクションのエンティティにメッセージを送信します。
 * @param msg メッセージの中身（Component）
 */
fun Collection<Entity>.send(msg: Component) = this.forEach { it.sendMessage(msg) }
