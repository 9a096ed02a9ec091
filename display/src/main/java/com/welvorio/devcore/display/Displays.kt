/*
 * Spawns item and block displays from builder blocks. The builder is configured and validated
 * first, the entity is spawned with its settings applied in the spawn callback, and then it is
 * tracked for cleanup and optionally given a spin timer. A location without a world fails with
 * IllegalArgumentException before anything is spawned.
 */
package com.welvorio.devcore.display

import com.welvorio.devcore.scheduler.TaskHandle
import com.welvorio.devcore.scheduler.taskTimer
import com.welvorio.devcore.scheduler.ticks
import kotlin.math.PI
import kotlin.time.Duration
import org.bukkit.Location
import org.bukkit.block.data.BlockData
import org.bukkit.entity.BlockDisplay
import org.bukkit.entity.Display
import org.bukkit.plugin.Plugin
import org.bukkit.entity.ItemDisplay

fun Plugin.itemDisplay(location: Location, block: ItemDisplayBuilder.() -> Unit): ItemDisplay {
    val config = ItemDisplayBuilder().apply(block)
    val item = config.requireItem()
    val display = requireNotNull(location.world).spawn(location, ItemDisplay::class.java) {
        config.applyTo(it)
        // A clone is passed so the entity never receives the builder's own ItemStack instance.
        it.setItemStack(item.clone())
    }
    DisplayLifecycle.of(this).track(display)
    scheduleSpin(this, display, config.spinPeriod)
    return display
}

fun Plugin.blockDisplay(location: Location, block: BlockDisplayBuilder.() -> Unit): BlockDisplay {
    val config = BlockDisplayBuilder().apply(block)
    val blockData: BlockData = config.requireBlock()
    val display = requireNotNull(location.world).spawn(location, BlockDisplay::class.java) {
        config.applyTo(it)
        it.setBlock(blockData)
    }
    DisplayLifecycle.of(this).track(display)
    scheduleSpin(this, display, config.spinPeriod)
    return display
}

private fun scheduleSpin(plugin: Plugin, display: Display, period: Duration?) {
    if (period == null) return
    // One full turn per period, rotated once per 50 ms tick
    val radians = (2 * PI / (period.inWholeMilliseconds / 50.0)).toFloat()
    // Declared before assignment so the timer body can cancel its own handle.
    lateinit var task: TaskHandle
    task = display.world.taskTimer(plugin, 0.ticks, 1.ticks) {
        // Once the display is removed or invalid, the timer cancels itself instead of running
        // forever.
        if (!display.isValid) {
            task.cancel()
            return@taskTimer
        }
        val transformation = display.transformation
        // rotateY adds to the current left rotation, so the angle grows by one step per tick.
        transformation.leftRotation.rotateY(radians)
        display.transformation = transformation
    }
}
