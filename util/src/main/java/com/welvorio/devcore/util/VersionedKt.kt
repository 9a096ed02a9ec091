@file:JvmName("VersionedKt")

package com.welvorio.devcore.util

/**
 * 型 [T] について、バージョン別の実装クラスを宣言的に登録する。
 *
 * ```kotlin
 * val impl = versioned<MyWorldOps>("MyWorldOps") {
 *     since("1.18", "com.example.v1_18.MyWorldOpsImpl")
 *     since("1.21", "com.example.v1_21.MyWorldOpsImpl")
 *     supportedBefore("1.20")    // 1.20未満なら対応、以降は非対応
 * }
 * val instance = impl.load()     // 現在のバージョンに対応した実装を返す
 * ```
 */
inline fun <reified T : Any> versioned(
    feature: String,
    block: VersionedImpls<T>.() -> Unit,
): VersionedImpls<T> = VersionedImpls(feature, T::class.java).apply(block)
