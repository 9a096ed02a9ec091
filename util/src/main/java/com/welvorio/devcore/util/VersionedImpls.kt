/*
 * Maps minimum-version thresholds to implementation class names and creates the matching
 * implementation by reflection. Entries stay sorted in ascending order, so classNameFor picks the
 * highest threshold at or below the requested version, unless the exclusive upper bound set by
 * supportedBefore rules it out. load turns that name into an instance through the no-argument
 * constructor, so entries should be registered before load is called.
 */
package com.welvorio.devcore.util

/**
 * 版本ごとの実装クラス一覧を保持し、接続中のMinecraftバージョンに応じてロードする。
 */
class VersionedImpls<T : Any> @PublishedApi internal constructor(
    private val feature: String,
    private val type: Class<T>,
) {
    private val entries = mutableListOf<Pair<MinecraftVersion, String>>()
    private var upperBound: MinecraftVersion? = null

    /** このバージョン以上で使う実装クラス名を登録する。(複数登録可) */
    fun since(version: String, className: String) {
        entries.add(MinecraftVersion.parse(version) to className)
        // Sorting after every add keeps lastOrNull in classNameFor correct; sortBy is stable, so
        // with duplicate versions the later registration wins.
        entries.sortBy { it.first }
    }

    /**
     * このバージョン**未満**を対応範囲とする。
     * 例: `supportedBefore("1.20")` → 1.20未満の各バージョンに対応。
     */
    fun supportedBefore(version: String) {
        upperBound = MinecraftVersion.parse(version)
    }

    /**
     * 指定バージョンに対応する実装クラス名を返す。
     * 上限制約を超えるか、登録された実装が無ければ `null`。
     */
    fun classNameFor(version: MinecraftVersion): String? {
        // The bound is exclusive and overrides entries: after supportedBefore("1.20"), a 1.20
        // request returns null even if a 1.21 entry exists.
        upperBound?.let { if (version >= it) return null }
        // With entries 1.18 and 1.21, version 1.19 gets the 1.18 class and 1.17 gets null.
        return entries.lastOrNull { it.first <= version }?.second
    }

    /**
     * 指定(既定:現在接続中の)バージョン用の実装インスタンスを生成・返す。
     * 対応する実装が無ければ [IllegalStateException] を投げる。
     */
    fun load(version: MinecraftVersion = MinecraftVersion.current()): T {
        val className = classNameFor(version) ?: error(
            "$feature is not supported on Minecraft $version " +
                "(supported: ${entries.firstOrNull()?.first ?: "none"} " +
                "up to ${upperBound?.let { "before $it" } ?: "latest"})"
        )
        return try {
            // When type has no class loader, this class's loader is used instead; initialize=true
            // runs the target's static initializers.
            val cls = Class.forName(className, true, type.classLoader ?: javaClass.classLoader)
            type.cast(cls.getDeclaredConstructor().newInstance())
        } catch (e: ReflectiveOperationException) {
            throw IllegalStateException(
                "Failed to load $feature implementation $className for Minecraft $version", e
            )
        }
    }
}
