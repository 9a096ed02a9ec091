package com.welvorio.devcore.example

import com.welvorio.devcore.adventure.send
import com.welvorio.devcore.command.command
import com.welvorio.devcore.item.customItems
import com.welvorio.devcore.kit.kits
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.NamedTextColor
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.plugin.java.JavaPlugin
import standin.StandInServer

/** A plugin as an author would write it on DevCore: a custom item, a kit and a command that gives it. */
class StarterPlugin : JavaPlugin() {
    override fun onEnable() {
        val ruby = customItems().register("ruby", Material.EMERALD) {
            appearance { displayName = Component.text("Ruby", NamedTextColor.RED) }
        }
        kits().define("starter") {
            items { item(Material.APPLE, 5); custom(ruby, 2) }
        }
        command("starter") {
            executes {
                val player = source.sender as? Player ?: return@executes
                val result = kits().give("starter", player)
                player.send {
                    text("Welcome, ${player.name}! ") { color(NamedTextColor.GOLD) }
                    text("You got ${result.delivered.size} stacks from the starter kit.")
                }
            }
        }
    }
}

/** Plays the server's part on the stand-in: loads the plugin, joins a player and runs the command. */
fun main() {
    StandInServer().use { server ->
        server.enable(StarterPlugin(), "Starter")
        val alice = server.join("Alice")
        server.dispatchCommand(alice, "starter")
        server.tick(20)
        val plain = PlainTextComponentSerializer.plainText()
        alice.messages.forEach { println("message: ${plain.serialize(it)}") }
        alice.inventory.contents.filterNotNull().forEach { item ->
            val name = item.itemMeta?.displayName()?.let { " \"${plain.serialize(it)}\"" } ?: ""
            println("item: ${item.type} x ${item.amount}$name")
        }
    }
}
