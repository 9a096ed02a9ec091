package com.welvorio.devcore.storage

/**
 * Stored data that could not be read or decoded.
 */
class StorageException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
