package com.welvorio.devcore.scoreboard.api

import com.welvorio.devcore.scheduler.Ticks
import com.welvorio.devcore.scoreboard.api.builder.BossBarBuilder
import com.welvorio.devcore.scoreboard.api.builder.SidebarBuilder
import net.kyori.adventure.text.Component
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin
import org.bukkit.scoreboard.Team

/**
 * Retrieves the team associated with the specified name and applies a block of actions to it.
 * If the team does not exist, a new one is created. Also ensures the player is added as a team entry.
 *
 * @param name The name of the team to retrieve or create.
 * @param block A block of actions to perform on the team.
 */
fun Player.team(
        name: String,
        block: Team.() -> Unit,
) {
    // The server's main scoreboard is shared, so a player still on it gets a fresh scoreboard
    // rather than having the team registered on the main one. A player already on another
    // scoreboard keeps it, so later calls add to the same one.
    val scoreboard =
            if (this.scoreboard == Bukkit.getScoreboardManager().mainScoreboard) {
                Bukkit.getScoreboardManager().newScoreboard
            } else {
                this.scoreboard
            }
    // Reuse a team of this name if present, because registerNewTeam rejects a name that is already
    // registered.
    val team = scoreboard.getTeam(name) ?: scoreboard.registerNewTeam(name)
    // Team entries are keyed by player name.
    if (!team.hasEntry(this.name)) {
        team.addEntry(this.name)
    }
    // The block runs before the scoreboard is assigned, so the player receives the team with the
    // block's settings already applied.
    block(team)
    // Only true when a fresh scoreboard was created above.
    if (this.scoreboard != scoreboard) {
        this.scoreboard = scoreboard
    }
}

/**
 * Creates a sidebar handle with a specified title and configuration block.
 *
 * @param title The title of the sidebar as a [Component].
 * @param block The configuration block for setting up the sidebar lines.
 * @return A [SidebarHandle] representing the sidebar.
 */
fun sidebar(
        title: Component,
        block: SidebarBuilder.() -> Unit,
): SidebarHandle {
    // The static title is wrapped in a lambda that returns the same component every time.
    val builder = SidebarBuilder { title }
    block(builder)
    return builder.build()
}

/**
 * Creates a sidebar handle with a dynamic title and configuration block.
 *
 * @param title A lambda that provides the sidebar title.
 * @param block The configuration block for setting up the sidebar lines.
 * @return A [SidebarHandle] representing the sidebar.
 */
fun sidebar(
        title: () -> Component,
        block: SidebarBuilder.() -> Unit,
): SidebarHandle {
    val builder = SidebarBuilder(title)
    block(builder)
    return builder.build()
}

/**
 * Creates an auto-refreshing sidebar handle with a static title and configuration
 * block.
 *
 * @param title The title of the sidebar as a [Component].
 * @param block The configuration block for setting up the sidebar lines.
 * @return A [SidebarHandle] representing the sidebar.
 */
fun Plugin.sidebar(
        title: Component,
        block: SidebarBuilder.() -> Unit,
): SidebarHandle {
    val builder = SidebarBuilder { title }
    // Auto refresh is set before the block runs, so any refresh setting made in the block is
    // applied after this one. No interval is passed here.
    builder.autoRefresh(this)
    block(builder)
    return builder.build()
}

/**
 * Creates an auto-refreshing sidebar handle with a dynamic title and configuration
 * block.
 *
 * @param title A lambda that provides the sidebar title.
 * @param block The configuration block for setting up the sidebar lines.
 * @return A [SidebarHandle] representing the sidebar.
 */
fun Plugin.sidebar(
        title: () -> Component,
        block: SidebarBuilder.() -> Unit,
): SidebarHandle {
    val builder = SidebarBuilder(title)
    // Same order as above: auto refresh first, then the caller's block.
    builder.autoRefresh(this)
    block(builder)
    return builder.build()
}

/**
 * Creates an auto-refreshing sidebar handle with a defined refresh interval, static
 * title, and configuration block.
 *
 * @param refreshInterval The interval in ticks for refreshing the sidebar content.
 * @param title The title of the sidebar as a [Component].
 * @param block The configuration block for setting up the sidebar lines.
 * @return A [SidebarHandle] representing the sidebar.
 */
fun Plugin.sidebar(
        refreshInterval: Ticks,
        title: Component,
        block: SidebarBuilder.() -> Unit,
): SidebarHandle {
    val builder = SidebarBuilder { title }
    // The interval is passed together with the plugin before the block runs, so refresh settings
    // made in the block are applied afterwards.
    builder.autoRefresh(this, refreshInterval)
    block(builder)
    return builder.build()
}

/**
 * Creates an auto-refreshing sidebar handle with a defined refresh interval, dynamic
 * title, and configuration block.
 *
 * @param refreshInterval The interval in ticks for refreshing the sidebar content.
 * @param title A lambda that provides the sidebar title.
 * @param block The configuration block for setting up the sidebar lines.
 * @return A [SidebarHandle] representing the sidebar.
 */
fun Plugin.sidebar(
        refreshInterval: Ticks,
        title: () -> Component,
        block: SidebarBuilder.() -> Unit,
): SidebarHandle {
    val builder = SidebarBuilder(title)
    builder.autoRefresh(this, refreshInterval)
    block(builder)
    return builder.build()
}

/**
 * Creates a boss bar handle with the specified configuration block.
 *
 * This function initializes a [BossBarBuilder] and applies the given configuration block
 * to customize the boss bar, then constructs the boss bar handle.
 *
 * @param block The configuration block used to customize the boss bar properties.
 * @return A [BossBarHandle] representing the constructed boss bar.
 */
fun bossBar(block: BossBarBuilder.() -> Unit): BossBarHandle {
    // No title or refresh is preset here; the block supplies everything.
    val builder = BossBarBuilder()
    block(builder)
    return builder.build()
}

/**
 * Creates a boss bar with a static title.
 *
 * @param title The title of the boss bar as a [Component].
 * @param block The configuration block for customizing the boss bar.
 * @return A [BossBarHandle] representing the constructed boss bar.
 */
fun bossBar(title: Component, block: BossBarBuilder.() -> Unit): BossBarHandle {
    val builder = BossBarBuilder()
    // The given title is set before the block, so a title set inside the block is applied after
    // it.
    builder.title { title }
    block(builder)
    return builder.build()
}

/**
 * Creates a boss bar with a dynamic title.
 *
 * @param title A lambda that provides the title for the boss bar.
 * @param block The configuration block for customizing the boss bar.
 * @return A [BossBarHandle] representing the constructed boss bar.
 */
fun bossBar(title: () -> Component, block: BossBarBuilder.() -> Unit): BossBarHandle {
    val builder = BossBarBuilder()
    builder.title(title)
    block(builder)
    return builder.build()
}

/**
 * Creates an auto-refreshing boss bar with a specified plugin for controlling refresh behavior.
 *
 * @param plugin The plugin responsible for managing the refresh behavior of the boss bar.
 * @param block The configuration block for customizing the boss bar appearance and behavior.
 * @return A [BossBarHandle] representing the constructed boss bar.
 */
fun bossBar(plugin: Plugin, block: BossBarBuilder.() -> Unit): BossBarHandle {
    val builder = BossBarBuilder()
    // The plugin is set without an interval, before the caller's block runs.
    builder.autoRefresh(plugin)
    block(builder)
    return builder.build()
}

/**
 * Creates an auto-refreshing boss bar with a defined plugin and static title.
 *
 * @param plugin The plugin responsible for controlling behaviors of the boss bar.
 * @param title The title of the boss bar as a [Component].
 * @param block The configuration block for customizing the boss bar.
 * @return A [BossBarHandle] representing the constructed boss bar.
 */
fun bossBar(plugin: Plugin, title: Component, block: BossBarBuilder.() -> Unit): BossBarHandle {
    val builder = BossBarBuilder()
    builder.title { title }
    // Title, then auto refresh, then the block, so anything the block sets is applied last.
    builder.autoRefresh(plugin)
    block(builder)
    return builder.build()
}

/**
 * Creates an auto-refreshing boss bar with a defined plugin and dynamic title.
 *
 * @param plugin The plugin responsible for managing the boss bar's refresh behavior.
 * @param title A lambda that provides the title for the boss bar.
 * @param block The configuration block for customizing the boss bar.
 * @return A [BossBarHandle] representing the constructed boss bar.
 */
fun bossBar(plugin: Plugin, title: () -> Component, block: BossBarBuilder.() -> Unit): BossBarHandle {
    val builder = BossBarBuilder()
    builder.title(title)
    builder.autoRefresh(plugin)
    block(builder)
    return builder.build()
}

/**
 * Creates an auto-refreshing boss bar for a plugin, with a defined refresh interval.
 *
 * @param refreshInterval The interval in ticks at which the boss bar should refresh.
 * @param block The configuration block for customizing the boss bar appearance and behavior.
 * @return A [BossBarHandle] representing the constructed boss bar.
 */
fun Plugin.bossBar(refreshInterval: Ticks, block: BossBarBuilder.() -> Unit): BossBarHandle {
    val builder = BossBarBuilder()
    builder.autoRefresh(this, refreshInterval)
    block(builder)
    return builder.build()
}

/**
 * Creates a boss bar associated with a plugin, with a defined refresh interval and static title.
 *
 * @param refreshInterval The interval in ticks at which the boss bar should refresh.
 * @param title The static title of the boss bar as a [Component].
 * @param block The configuration block for customizing the boss bar.
 * @return A [BossBarHandle] representing the constructed boss bar.
 */
fun Plugin.bossBar(refreshInterval: Ticks, title: Component, block: BossBarBuilder.() -> Unit): BossBarHandle {
    val builder = BossBarBuilder()
    builder.title { title }
    // Title and the plugin's interval are set before the block, so the block's own settings are
    // applied after them.
    builder.autoRefresh(this, refreshInterval)
    block(builder)
    return builder.build()
}

/**
 * Creates an auto-refreshing boss bar for a plugin, with a defined refresh interval and dynamic title.
 *
 * @param refreshInterval The interval in ticks at which the boss bar should refresh.
 * @param title A lambda that provides the dynamic title for the boss bar.
 * @param block The configuration block for customizing the boss bar appearance and behavior.
 * @return A [BossBarHandle] representing the constructed boss bar.
 */
fun Plugin.bossBar(refreshInterval: Ticks, title: () -> Component, block: BossBarBuilder.() -> Unit): BossBarHandle {
    val builder = BossBarBuilder()
    builder.title(title)
    builder.autoRefresh(this, refreshInterval)
    block(builder)
    return builder.build()
}
