/*
 * Runs the Exposed builder and provider against in-memory H2 databases. The tests check that all
 * three call styles write and read rows, that a failing statement rolls back and surfaces through
 * each style, and that building without a config fails. Each test names its own database, so their
 * rows never mix.
 */
package com.welvorio.devcore.database

import java.util.concurrent.ExecutionException
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlin.test.assertNotEquals
import kotlinx.coroutines.runBlocking
import org.jetbrains.exposed.v1.core.Table
import org.jetbrains.exposed.v1.core.Transaction
import org.jetbrains.exposed.v1.exceptions.ExposedSQLException
import org.jetbrains.exposed.v1.jdbc.insert
import org.jetbrains.exposed.v1.jdbc.selectAll

/**
 * A single-column table whose primary key makes a second insert of the same name fail.
 */
object Players : Table("players") {
    val name = varchar("name", 16)
    override val primaryKey = PrimaryKey(name)
}

class ExposedDatabaseTest {
    private fun provider(db: String) = ExposedDatabaseBuilder().apply {
        config(DatabaseConfig("no.such.Driver", "jdbc:none"))
        // Build only succeeds if this later config wins over the first, unusable one.
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so rows
        // persist across transactions.
        config("org.h2.Driver", "jdbc:h2:mem:$db;DB_CLOSE_DELAY=-1", "sa")
        table(Players)
    }.build()

    /**
     * Sorted so the assertions do not depend on the order in which the database returns rows.
     */
    private fun names(db: DatabaseProvider) = db.dbQuery { Players.selectAll().map { it[Players.name] }.sorted() }

    @Test
    fun `each call inserts and reads rows in a transaction`() {
        val db = provider("jobs")
        db.dbQuery { Players.insert { it[name] = "alice" } }
        db.dbQueryAsync { Players.insert { it[name] = "bob" } }.get()
        runBlocking { db.dbQuerySuspend { Players.insert { it[name] = "carol" } } }
        assertEquals(listOf("alice", "bob", "carol"), names(db))
        assertEquals(3, db.dbQueryAsync { Players.selectAll().count() }.get())
        assertEquals(3, runBlocking { db.dbQuerySuspend { Players.selectAll().count() } })
        // Shows that the async form runs the statement on a thread other than the test's.
        assertNotEquals(Thread.currentThread(), db.dbQueryAsync { Thread.currentThread() }.get())
    }

    @Test
    fun `a failing statement surfaces from each call and its transaction rolls back`() {
        val db = provider("errors")
        // The second insert repeats the primary key, so the statement fails after its first insert
        // has already run inside the same transaction.
        val fail: Transaction.() -> Unit = {
            Players.insert { it[name] = "dave" }
            Players.insert { it[name] = "dave" }
        }
        assertFailsWith<ExposedSQLException> { db.dbQuery(fail) }
        // The future wraps the failure, so the Exposed exception is found as the cause.
        assertIs<ExposedSQLException>(assertFailsWith<ExecutionException> { db.dbQueryAsync(fail).get() }.cause)
        assertFailsWith<ExposedSQLException> { runBlocking { db.dbQuerySuspend(fail) } }
        // No "dave" row is left, so every failed call rolled back its first insert.
        assertEquals(emptyList(), names(db))
    }

    @Test
    fun `building without config fails`() {
        assertFailsWith<IllegalArgumentException> { ExposedDatabaseBuilder().apply { table(Players) }.build() }
    }
}
