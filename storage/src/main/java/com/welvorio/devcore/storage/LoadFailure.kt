/*
 * Decides whether an unreadable stored record refuses the login or is replaced with defaults.
 */
package com.welvorio.devcore.storage

enum class LoadFailure {
    KICK,
    USE_DEFAULT,
}
