/*
 * Declares an empty class with no members or behavior.
 */
package com.welvorio.devcore.config.serializers

class BukkitSerializers
