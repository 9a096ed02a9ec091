package com.welvorio.devcore.entity

import net.kyori.adventure.text.Component
import net.kyori.adventure.title.Title
import net.kyori.adventure.util.Ticks
import org.bukkit.entity.Player
import java.time.Duration

/**
 * プレイヤーにタイトルを表示します。
 *
 * Adventure API を使用して、サブタイトル、フェードイン、滞在、フェードアウトの時間を秒単位で指定可能です。
 *
 * @param title メインのタイトルコンポーネント
 * @param subTitle サブタイトルコンポーネント
 * @param fadeInSecond フェードイン時間（秒）
 * @param staySecond 滞在時間（秒）
 * @param fadeOutSecond フェードアウト時間（秒）
 */
fun Player.sendTitle(
    title: Component,
    subTitle: Component = Component.empty(),
    fadeInSecond: Float = 1f,
    staySecond: Float = 1f,
    fadeOutSecond: Float = 1f,
) {
    // The order is fade-in, stay, fade-out.
    val times = Title.Times.times(
        asTick(fadeInSecond), asTick(staySecond), asTick(fadeOutSecond)
    )
    showTitle(Title.title(title, subTitle, times))
}

/**
 * There are 20 ticks per second, so 1.5 s becomes 30 ticks. toLong truncates fractions, so
 * anything under 0.05 s gives 0.
 */
private fun asTick(sec: Float): Duration = Ticks.duration((sec * Ticks.TICKS_PER_SECOND).toLong())
