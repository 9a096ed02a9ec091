/*
 * Runs an Exposed transaction block three ways (blocking, as a CompletableFuture, or suspending),
 * each yielding the block's return value.
 */
package com.welvorio.devcore.database

import java.util.concurrent.CompletableFuture
import org.jetbrains.exposed.v1.core.Transaction

interface DatabaseProvider {
    /**
     * 同期的にトランザクションを実行します。
     */
    fun <T> dbQuery(statement: Transaction.() -> T): T

    /**
     * 非同期的（CompletableFuture）にトランザクションを実行します。
     */
    fun <T> dbQueryAsync(statement: Transaction.() -> T): CompletableFuture<T>

    /**
     * suspend関数形式で、非同期にトランザクションを実行します。
     */
    suspend fun <T> dbQuerySuspend(statement: Transaction.() -> T): T
}
