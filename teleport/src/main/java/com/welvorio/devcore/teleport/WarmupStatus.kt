/*
 * Lifecycle of a warmup: ACTIVE until COMPLETED or CANCELLED.
 */
package com.welvorio.devcore.teleport

enum class WarmupStatus { ACTIVE, COMPLETED, CANCELLED }
