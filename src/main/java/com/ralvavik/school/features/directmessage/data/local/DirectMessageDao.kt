/*
 * Room data access for direct messages between two users. Every conversation query matches rows in
 * both directions by swapping sender and receiver. Positive ids are server messages and negative
 * ids are local pending sends, so many queries filter on the sign of id. The Flow-returning
 * queries re-emit whenever Room sees the table change. The three transaction methods combine a
 * delete with an upsert so observers never see the midway state.
 */
package com.ralvavik.school.features.directmessage.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface DirectMessageDao {

    @Query(
        """
        SELECT * FROM direct_messages
        WHERE (senderUserId = :meUserId AND receiverUserId = :otherUserId)
           OR (senderUserId = :otherUserId AND receiverUserId = :meUserId)
        ORDER BY id ASC
        """,
    )
    /**
     * Sorted by id ascending, so pending rows with negative ids come before every server row.
     */
    fun observeConversation(meUserId: Int, otherUserId: Int): Flow<List<DirectMessageEntity>>

    @Query(
        """
        SELECT * FROM direct_messages
        WHERE (senderUserId = :meUserId AND receiverUserId = :otherUserId)
           OR (senderUserId = :otherUserId AND receiverUserId = :meUserId)
        ORDER BY id DESC
        LIMIT :limit
        """,
    )
    /**
     * Newest first, so callers get reverse order. Pending negative ids sort last, so a limit can
     * cut them off. With limit 50 and 60 server rows, no pending row is returned.
     */
    fun observeConversationLatest(meUserId: Int, otherUserId: Int, limit: Int): Flow<List<DirectMessageEntity>>

    @Query("SELECT * FROM direct_messages WHERE id = :id LIMIT 1")
    suspend fun getById(id: Int): DirectMessageEntity?

    @Query(
        """
        SELECT * FROM direct_messages
        WHERE senderUserId = :meUserId
          AND status = :pending
          AND id < 0
          AND ((COALESCE(clientCreatedAtMs, createdAtMs) <= :before) OR (clientCreatedAtMs IS NULL AND createdAtMs <= :before))
        ORDER BY id DESC
        """,
    )
    /**
     * A row's time is clientCreatedAtMs when set, else createdAtMs, and the row is due when that
     * time is at most before. With clientCreatedAtMs 1000, createdAtMs 500 and before 800, the row
     * is not due.
     */
    suspend fun loadPendingDue(meUserId: Int, before: Long, pending: String): List<DirectMessageEntity>

    /**
     * Counts only my own negative-id rows with the given status, across all conversations.
     */
    @Query("SELECT COUNT(*) FROM direct_messages WHERE senderUserId = :meUserId AND status = :pending AND id < 0")
    suspend fun countPending(meUserId: Int, pending: String): Int

    @Query(
        """
        SELECT COUNT(*) FROM direct_messages
        WHERE ((senderUserId = :meUserId AND receiverUserId = :otherUserId)
           OR (senderUserId = :otherUserId AND receiverUserId = :meUserId))
          AND id > :id AND id > 0
        """,
    )
    /**
     * The id > 0 filter leaves out pending rows. Passing a negative id counts every server row in
     * the conversation.
     */
    suspend fun countNewerThan(meUserId: Int, otherUserId: Int, id: Int): Int

    @Query(
        """
        SELECT COUNT(*) FROM direct_messages
        WHERE ((senderUserId = :meUserId AND receiverUserId = :otherUserId)
           OR (senderUserId = :otherUserId AND receiverUserId = :meUserId))
          AND id = :id
        """,
    )
    /**
     * A nonzero result means the id exists in this conversation. The same id in another
     * conversation gives 0.
     */
    suspend fun containsId(meUserId: Int, otherUserId: Int, id: Int): Int

    @Query(
        """
        SELECT COUNT(*) FROM direct_messages
        WHERE ((senderUserId = :meUserId AND receiverUserId = :otherUserId)
           OR (senderUserId = :otherUserId AND receiverUserId = :meUserId))
        """,
    )
    suspend fun countConversation(meUserId: Int, otherUserId: Int): Int

    @Query(
        """
        SELECT * FROM direct_messages
        WHERE ((senderUserId = :meUserId AND receiverUserId = :otherUserId)
           OR (senderUserId = :otherUserId AND receiverUserId = :meUserId))
          AND (isDeleted = 0)
          AND messageText LIKE '%' || :query || '%'
        ORDER BY id DESC
        """,
    )
    /**
     * The query is placed inside LIKE, so % and _ in it act as wildcards. An empty query matches
     * every non-deleted row with non-null text.
     */
    suspend fun search(meUserId: Int, otherUserId: Int, query: String): List<DirectMessageEntity>

    /**
     * Null when the conversation has no server rows, because MIN over no rows is NULL.
     */
    @Query("SELECT MIN(id) FROM direct_messages WHERE ((senderUserId = :meUserId AND receiverUserId = :otherUserId) OR (senderUserId = :otherUserId AND receiverUserId = :meUserId)) AND id > 0")
    suspend fun oldestServerId(meUserId: Int, otherUserId: Int): Int?

    @Query(
        """
        SELECT MIN(id) FROM direct_messages
        WHERE senderUserId = :otherUserId
          AND receiverUserId = :meUserId
          AND id > 0
          AND isRead = 0
          AND isDeleted = 0
        """,
    )
    /**
     * Only incoming messages count: the other user sent them, and they are not yet read or
     * deleted.
     */
    suspend fun firstUnreadId(meUserId: Int, otherUserId: Int): Int?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(items: List<DirectMessageEntity>)

    /**
     * REPLACE overwrites any row that conflicts with the inserted one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(item: DirectMessageEntity)

    @Query("UPDATE direct_messages SET status = :status WHERE id = :id")
    suspend fun updateStatus(id: Int, status: String)

    @Query("UPDATE direct_messages SET isRead = 1 WHERE id = :id")
    suspend fun markReadById(id: Int)

    /**
     * Moving clientCreatedAtMs to nowMs restarts the row's due and expiry time for loadPendingDue
     * and failExpiredPending.
     */
    @Query("UPDATE direct_messages SET clientCreatedAtMs = :nowMs WHERE id = :id")
    suspend fun touchPending(id: Int, nowMs: Long)

    @Query(
        """
        UPDATE direct_messages
        SET status = :failed, sendState = NULL
        WHERE senderUserId = :meUserId
          AND status = :pending
          AND id < 0
          AND ((COALESCE(clientCreatedAtMs, createdAtMs) <= :cutoffMs) OR (clientCreatedAtMs IS NULL AND createdAtMs <= :cutoffMs))
        """,
    )
    /**
     * Uses the same time rule as loadPendingDue, clears sendState and returns how many rows
     * changed.
     */
    suspend fun failExpiredPending(meUserId: Int, cutoffMs: Long, pending: String, failed: String): Int

    @Query("UPDATE direct_messages SET messageText = :text, editedAtMs = :editedAtMs WHERE id = :id")
    suspend fun updateText(id: Int, text: String, editedAtMs: Long?)

    @Query("UPDATE direct_messages SET isPinned = :pinned WHERE id = :id")
    suspend fun setPinned(id: Int, pinned: Boolean)

    @Query("UPDATE direct_messages SET isDeleted = :deleted WHERE id = :id")
    suspend fun setDeleted(id: Int, deleted: Boolean)

    /**
     * Unlike setDeleted, this also blanks the text.
     */
    @Query("UPDATE direct_messages SET isDeleted = 1, messageText = '' WHERE id = :id")
    suspend fun markDeleted(id: Int)

    @Query("DELETE FROM direct_messages WHERE ((senderUserId = :meUserId AND receiverUserId = :otherUserId) OR (senderUserId = :otherUserId AND receiverUserId = :meUserId)) AND id > 0")
    suspend fun deleteServerConversation(meUserId: Int, otherUserId: Int)

    @Query(
        """
        DELETE FROM direct_messages
        WHERE ((senderUserId = :meUserId AND receiverUserId = :otherUserId)
           OR (senderUserId = :otherUserId AND receiverUserId = :meUserId))
          AND id >= :minId
          AND id > 0
        """,
    )
    /**
     * A minId of zero or less removes all server rows of the conversation. Pending rows are never
     * touched.
     */
    suspend fun deleteServerRowsFrom(meUserId: Int, otherUserId: Int, minId: Int)

    @Query("DELETE FROM direct_messages WHERE id = :id")
    suspend fun deleteById(id: Int)

    @Query(
        """
        UPDATE direct_messages
        SET isRead = 1
        WHERE senderUserId = :meUserId
          AND receiverUserId = :readerUserId
          AND id > 0
        """,
    )
    /**
     * Here meUserId is the sender, so this marks my outgoing messages as read once readerUserId
     * has read them.
     */
    suspend fun markConversationReadBy(meUserId: Int, readerUserId: Int)

    /**
     * Smallest id across the whole table, not only this user or conversation. Null when the table
     * is empty.
     */
    @Query("SELECT MIN(id) FROM direct_messages")
    suspend fun nextPendingId(): Int?

    @Query(
        """
        SELECT * FROM direct_messages
        WHERE ((senderUserId = :meUserId AND receiverUserId = :otherUserId)
           OR (senderUserId = :otherUserId AND receiverUserId = :meUserId))
          AND isPinned = 1
          AND isDeleted = 0
        ORDER BY id ASC
        """,
    )
    /**
     * Only pinned rows that are not deleted, oldest first.
     */
    fun observePinned(meUserId: Int, otherUserId: Int): Flow<List<DirectMessageEntity>>

    // Replaces server rows from the oldest fetched server id upward; older cached rows are kept.
    @Transaction
    suspend fun refreshConversationKeepingOlder(meUserId: Int, otherUserId: Int, items: List<DirectMessageEntity>) {
        // Only positive ids count. With items 120, 121 and -3, min is 120: server rows from 120 up
        // are deleted, older ones stay, and then all three items are written.
        val min = items.filter { it.id > 0 }.minOfOrNull { it.id }
        // With no server ids in the batch, every server row of the conversation is dropped.
        if (min == null) deleteServerConversation(meUserId, otherUserId)
        else deleteServerRowsFrom(meUserId, otherUserId, min)
        upsertAll(items)
    }

    @Transaction
    suspend fun refreshConversationKeepingPending(meUserId: Int, otherUserId: Int, items: List<DirectMessageEntity>) {
        // Every server row goes, but negative-id pending rows survive until the new items are
        // written.
        deleteServerConversation(meUserId, otherUserId)
        upsertAll(items)
    }

    @Transaction
    suspend fun replacePendingWithConfirmed(pendingId: Int, confirmed: DirectMessageEntity) {
        // Both steps run in one transaction, so observers never see the message twice or not at
        // all.
        deleteById(pendingId)
        upsert(confirmed)
    }
}
