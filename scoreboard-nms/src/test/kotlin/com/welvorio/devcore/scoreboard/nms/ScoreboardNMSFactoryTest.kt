/*
 * Checks that ScoreboardNMSFactory.get returns null while ScoreboardApi.factoryInstance holds its
 * default, returns the object once an NMS factory is assigned there, and that the sidebar builder
 * then goes through it. The fake factory always returns one fixed do-nothing sidebar handle, so an
 * identity check proves which factory built the sidebar.
 */
package com.welvorio.devcore.scoreboard.nms

import com.welvorio.devcore.scheduler.Ticks
import com.welvorio.devcore.scoreboard.api.BossBarHandle
import com.welvorio.devcore.scoreboard.api.ScoreboardApi
import com.welvorio.devcore.scoreboard.api.SidebarHandle
import com.welvorio.devcore.scoreboard.api.sidebar
import kotlin.test.Test
import kotlin.test.assertNull
import kotlin.test.assertSame
import net.kyori.adventure.bossbar.BossBar
import net.kyori.adventure.text.Component
import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin

class ScoreboardNMSFactoryTest {
  private val handle = object : SidebarHandle {
    override fun update() {}
    override fun show(player: Player) {}
    override fun hide(player: Player) {}
    override fun destroy() {}
  }

  private val nms = object : ScoreboardNMSFactory {
    override fun createSidebar(title: () -> Component, lines: List<(Player) -> Component>, plugin: Plugin?, refreshInterval: Ticks?) = handle

    override fun createBossBar(
      title: (Player) -> Component, progress: (Player) -> Float, bar: BossBar, plugin: Plugin?,
      refreshInterval: Ticks?, visibilityCondition: ((Player) -> Boolean)?,
    ): BossBarHandle = throw UnsupportedOperationException()
  }

  @Test fun `get is null for the Paper factory and finds a registered NMS factory that builders use`() {
    assertNull(ScoreboardNMSFactory.get())
    val paper = ScoreboardApi.factoryInstance
    // factoryInstance is shared global state, so the finally block restores it; otherwise a failed
    // assertion would leave later tests building with the fake.
    ScoreboardApi.factoryInstance = nms
    try {
      assertSame(nms, ScoreboardNMSFactory.get())
      assertSame(handle, sidebar(Component.text("t")) {})
    } finally {
      ScoreboardApi.factoryInstance = paper
    }
  }
}
