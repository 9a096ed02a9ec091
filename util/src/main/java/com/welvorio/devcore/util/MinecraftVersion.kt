package com.welvorio.devcore.util

import org.bukkit.Bukkit

/**
 * 実行中のMinecraftバージョンをKotlinでより簡単に扱うためのクラス。
 *
 * Bukkit の [Bukkit.getMinecraftVersion] がバージョンを文字列で返すのとは違い、このクラスは **数値の比較で直接扱える** ようになります。
 * 例: "1.21.8" < "1.22" のような比較も自然にできます。
 *
 * ## Bukkit 公式ドキュメント:
 * - [getMinecraftVersion()][Bukkit.getMinecraftVersion]: "Gets the underlying version of Minecraft this Server is running."
 *   (「サーバーが動作している Minecraft の内部バージョンを取得する」)
 *
 * `MinecraftVersion` は **Kotlin のユーザーのためのユーティリティ** なので、次のことができます：
 * - [current()] で現在動いている Minecraft の version を取得
 * - [parse] で文字列バージョンからインスタンスを作成
 * - サーバーで動くすべての getMinecraftVersion 呼び出しをより便利に処理
 *
 * また Bukkit がコンパイルされた API バージョンを取得したい場合は [org.bukkit.plugin.PluginDescriptionFile.getApiVersion] を使ってください。
 *
 * @property major メジャーバージョン番号（"1." のあと）
 * @property minor マイナーバージョン番号（2番目の数字）
 * @property patch ビルドやホットフィックス番号（3番目の数字）。省略された場合は `0` になります。
 */
class MinecraftVersion(
  val major: Int,
  val minor: Int,
  val patch: Int = 0,
) : Comparable<MinecraftVersion> {

  /**
   * Fields are compared in order, so 1.21.8 < 1.22.0 because minor 21 < 22 decides before patch is
   * checked.
   */
  override fun compareTo(other: MinecraftVersion): Int =
    compareValuesBy(this, other, { it.major }, { it.minor }, { it.patch })

  /**
   * Agrees with compareTo, so "1.21" and "1.21.0" parse to equal versions.
   */
  override fun equals(other: Any?): Boolean =
    other is MinecraftVersion && compareTo(other) == 0

  override fun hashCode(): Int {
    // Uses the same three fields as equals, so equal versions hash alike.
    var result = major
    result = 31 * result + minor
    result = 31 * result + patch
    return result
  }

  /**
   * 数値を "major.minor.patch" の文字列に変換する。
   * 例: 1.21.8 → "1.21.8"、1.21.0 → "1.21.0"
   */
  override fun toString(): String = buildString {
    // Patch is always printed, so parse("1.21").toString() gives "1.21.0".
    append(major).append('.').append(minor)
    append('.').append(patch)
  }

  companion object {
    /**
     * 文字列の Minecraft バージョン表記からインスタンスを作成します。
     *
     * サポートされている書式：
     * - "1.21.8"
     * - "1.21"
     * - "1.20.x"    （文字列を持っていても数値だけ抽出します）
     *
     * - `Bukkit.getMinecraftVersion()` が返す文字列形式を受け付ける
     * - `PluginDescriptionFile.getApiVersion()` が返す形式も使える
     * - 数字だけ抽出し、比較可能な形にします
     *
     * @param version パース対象の文字列
     * @return [MinecraftVersion]
     */
    fun parse(version: String): MinecraftVersion {
      val parts = version.trim().split(".")
      // At least major and minor are required, so "1" is rejected.
      if (parts.size < 2) {
        throw IllegalArgumentException("Invalid version format: $version")
      }
      val major = parseNumber(parts[0]) ?: throw IllegalArgumentException("Invalid major version: $version")
      val minor = parseNumber(parts[1]) ?: throw IllegalArgumentException("Invalid minor version: $version")
      // A missing third part or one without leading digits gives 0, so "1.20.x" becomes 1.20.0.
      val patch = parts.getOrNull(2)?.let(::parseNumber) ?: 0
      return MinecraftVersion(major, minor, patch)
    }

    /**
     * 実行中のサーバーから現在の MinecraftVersion を取得します。
     *
     * **補足:** [Bukkit.getMinecraftVersion] は Bukkit 公式記述では "Gets the underlying version of Minecraft this Server is running." となっていますが、
     * この関数はその文字列をそのまま Kotlin のオブジェクトへ変換したものです。
     *
     */
    fun current(): MinecraftVersion {
      // Throws IllegalArgumentException if the server string lacks at least two numeric parts.
      return parse(Bukkit.getMinecraftVersion())
    }

    private fun parseNumber(text: String): Int? =
      text.takeWhile(Char::isDigit).toIntOrNull()
  }
}
