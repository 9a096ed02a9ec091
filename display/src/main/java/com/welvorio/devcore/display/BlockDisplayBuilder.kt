/*
 * Adds the block data a block display needs; requireBlock throws IllegalStateException if it was
 * never assigned.
 */
package com.welvorio.devcore.display

import org.bukkit.block.data.BlockData

class BlockDisplayBuilder : DisplayBuilder() {
    lateinit var block: BlockData

    internal fun requireBlock(): BlockData {
        check(::block.isInitialized) { "Block display requires block data" }
        return block
    }
}
