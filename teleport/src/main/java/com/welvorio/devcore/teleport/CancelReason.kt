/*
 * These are the reasons a teleport warmup ends early, passed to cancel callbacks.
 */
package com.welvorio.devcore.teleport

enum class CancelReason {
    MOVED,
    DAMAGED,
    QUIT,
    COOLDOWN,
    NO_SAFE_LOCATION
}
