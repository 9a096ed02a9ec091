/*
 * Runs a statement in an Exposed transaction on one database in three ways: blocking on the
 * caller's thread, as a CompletableFuture, and as a suspend call. The async and suspend forms both
 * go through dbQuery, so each still gets its own transaction, only on another thread.
 */
package com.welvorio.devcore.database

import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.exposed.v1.core.Transaction
import org.jetbrains.exposed.v1.jdbc.Database
import org.jetbrains.exposed.v1.jdbc.transactions.transaction

/**
 * Runs each statement in its own transaction on the given Exposed database.
 */
class ExposedDatabaseProvider(private val database: Database) : DatabaseProvider {
    override fun <T> dbQuery(statement: Transaction.() -> T): T =
        transaction(database) { statement() }

    /**
     * supplyAsync without an executor runs on the common ForkJoinPool. A thrown exception
     * completes the future exceptionally, so get() wraps it in ExecutionException.
     */
    override fun <T> dbQueryAsync(statement: Transaction.() -> T): CompletableFuture<T> =
        CompletableFuture.supplyAsync { dbQuery(statement) }

    /**
     * Dispatchers.IO keeps the blocking JDBC work off the calling coroutine's thread, and a
     * failure is rethrown to the caller as it is.
     */
    override suspend fun <T> dbQuerySuspend(statement: Transaction.() -> T): T =
        withContext(Dispatchers.IO) { dbQuery(statement) }
}
