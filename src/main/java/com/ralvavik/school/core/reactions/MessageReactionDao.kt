/*
 * Reads and writes cached reaction rows in Room, keyed by context and message id. The replace
 * methods delete a message's rows and then upsert the new ones inside one transaction, so both
 * steps commit together. clearAll empties the whole table.
 */
package com.ralvavik.school.core.reactions

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface MessageReactionDao {

    @Query("SELECT * FROM message_reaction WHERE context = :context AND messageId = :messageId ORDER BY emoji")
    suspend fun forMessage(context: String, messageId: Int): List<MessageReactionEntity>

    @Query("SELECT * FROM message_reaction WHERE context = :context AND messageId IN (:messageIds)")
    fun observe(context: String, messageIds: List<Int>): Flow<List<MessageReactionEntity>>

    /**
     * REPLACE overwrites a row with the same context, messageId and emoji key, which updates its
     * count and mine flag.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(rows: List<MessageReactionEntity>)

    @Query("DELETE FROM message_reaction WHERE context = :context AND messageId = :messageId")
    suspend fun deleteForMessage(context: String, messageId: Int)

    @Query("DELETE FROM message_reaction WHERE context = :context AND messageId IN (:messageIds)")
    suspend fun deleteForMessages(context: String, messageIds: List<Int>)

    @Transaction
    suspend fun replaceForMessage(
        context: String,
        messageId: Int,
        rows: List<MessageReactionEntity>,
    ) {
        deleteForMessage(context, messageId)
        // An empty list still clears the message, so a message whose reactions all went away ends
        // with no rows.
        if (rows.isEmpty()) return
        upsertAll(rows)
    }

    @Transaction
    suspend fun replaceForMessages(
        context: String,
        messageIds: List<Int>,
        rows: List<MessageReactionEntity>,
    ) {
        // With no ids given, nothing is deleted and rows are only upserted.
        if (messageIds.isNotEmpty()) {
            deleteForMessages(context, messageIds)
        }
        if (rows.isEmpty()) return
        upsertAll(rows)
    }

    @Query("DELETE FROM message_reaction")
    suspend fun clearAll()
}
