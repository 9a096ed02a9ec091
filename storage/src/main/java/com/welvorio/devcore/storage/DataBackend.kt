package com.welvorio.devcore.storage

import java.util.UUID

/**
 * Persistence backend used by [PlayerData]. The type parameter is the stored value
 * type, not the player type.
 */
interface DataBackend<V> {
    fun encode(value: V): String
    fun decode(text: String): V
    fun read(id: UUID): String?
    fun write(id: UUID, text: String)
    fun delete(id: UUID)
    /**
     * Does nothing by default; it is called when stored text for an id fails to decode.
     */
    fun quarantine(id: UUID) {}
}
