package com.welvorio.devcore.entity

import org.bukkit.entity.Mob

/**
 * エンティティ管理のためのマネージャーオブジェクト。
 *
 * このオブジェクトは、エンティティ（生物等）に対する共通の操作（AIの変更など）を
 * 提供するために使用される
 */
object Manager : InternalManager by getInternalManager() {
}
