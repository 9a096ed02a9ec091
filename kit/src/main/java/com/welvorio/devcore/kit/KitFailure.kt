package com.welvorio.devcore.kit

/** Why a kit could not be given to a player. */
public enum class KitFailure {
    /** No kit with the requested name is registered. */
    UNKNOWN_KIT,

    /** The player lacks the permission required by the kit. */
    NO_PERMISSION,

    /** The player used the kit within the kit's cooldown window. */
    COOLDOWN,
}
