/*
 * Room queries for a two-person support chat in support_messages: read one conversation in both
 * directions, track messages the local user has queued under negative ids, and replace server
 * copies on refresh. Pending rows take ids from nextPendingId. They are retried through
 * loadPendingDue and touchPending, moved to a failed status by failExpiredPending, and swapped for
 * the server row by replacePendingWithConfirmed. Callers pass the status strings in.
 */
package com.ralvavik.school.features.support.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SupportMessageDao {
    /**
     * Matches both directions between the two users and skips soft-deleted rows; id breaks ties
     * between equal createdAtMs so the order stays stable.
     */
    @Query("SELECT * FROM support_messages WHERE (senderUserId = :meUserId AND receiverUserId = :otherUserId AND isDeleted = 0) OR (senderUserId = :otherUserId AND receiverUserId = :meUserId AND isDeleted = 0) ORDER BY createdAtMs ASC, id ASC")
    fun observeConversation(meUserId: Int, otherUserId: Int): Flow<List<SupportMessageEntity>>

    /**
     * The query is wrapped in '%' on both sides, so an empty query matches every visible message,
     * and any '%' or '_' in it acts as a wildcard.
     */
    @Query("SELECT * FROM support_messages WHERE ((senderUserId = :meUserId AND receiverUserId = :otherUserId AND isDeleted = 0) OR (senderUserId = :otherUserId AND receiverUserId = :meUserId AND isDeleted = 0)) AND text LIKE '%' || :query || '%' ORDER BY createdAtMs ASC, id ASC")
    suspend fun search(meUserId: Int, otherUserId: Int, query: String): List<SupportMessageEntity>

    @Query("SELECT * FROM support_messages WHERE id = :id LIMIT 1")
    suspend fun getById(id: Int): SupportMessageEntity?

    @Query("SELECT COUNT(*) FROM support_messages WHERE senderUserId = :meUserId AND status = :pending")
    suspend fun countPending(meUserId: Int, pending: String): Int

    /**
     * Only rows whose lastSyncedMs is at or before `before` come back, so calling touchPending
     * after an attempt holds a row back until the caller's cutoff passes it.
     */
    @Query("SELECT * FROM support_messages WHERE senderUserId = :meUserId AND status = :pending AND lastSyncedMs <= :before ORDER BY createdAtMs ASC")
    suspend fun loadPendingDue(meUserId: Int, before: Long, pending: String): List<SupportMessageEntity>

    /**
     * Expiry is judged by createdAtMs, not lastSyncedMs; the return value is the number of rows
     * changed.
     */
    @Query("UPDATE support_messages SET status = :failed WHERE senderUserId = :meUserId AND status = :pending AND createdAtMs <= :cutoffMs")
    suspend fun failExpiredPending(meUserId: Int, cutoffMs: Long, pending: String, failed: String): Int

    // Local pending messages use negative ids; the next one is one below the current minimum.
    @Query("SELECT CASE WHEN MIN(id) IS NULL THEN -1 ELSE MIN(id) - 1 END FROM support_messages WHERE id < 0")
    suspend fun nextPendingId(): Int

    @Query("UPDATE support_messages SET isSeen = 1 WHERE id IN (:ids)")
    suspend fun markSeen(ids: List<Int>)

    @Query("UPDATE support_messages SET isDeleted = 1 WHERE id = :id")
    suspend fun markDeleted(id: Int)

    @Query("UPDATE support_messages SET isDeleted = 0 WHERE id = :id")
    suspend fun unmarkDeleted(id: Int)

    @Query("UPDATE support_messages SET text = :text, editedAtMs = :editedAtMs WHERE id = :id")
    suspend fun updateText(id: Int, text: String?, editedAtMs: Long?)

    @Query("UPDATE support_messages SET status = :status WHERE id = :id")
    suspend fun updateStatus(id: Int, status: String)

    @Query("DELETE FROM support_messages WHERE id = :id")
    suspend fun deleteById(id: Int)

    /**
     * Positive ids are server rows, so negative-id pending rows survive; soft-deleted server rows
     * are removed too, since isDeleted is not checked.
     */
    @Query("DELETE FROM support_messages WHERE ((senderUserId = :meUserId AND receiverUserId = :otherUserId) OR (senderUserId = :otherUserId AND receiverUserId = :meUserId)) AND id > 0")
    suspend fun deleteServerConversation(meUserId: Int, otherUserId: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(items: List<SupportMessageEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(item: SupportMessageEntity)

    /**
     * Runs as one transaction, so an observing Flow never sees both copies of the message or
     * neither.
     */
    @androidx.room.Transaction
    suspend fun replacePendingWithConfirmed(pendingId: Int, confirmed: SupportMessageEntity) {
        deleteById(pendingId)
        upsert(confirmed)
    }

    /**
     * Server rows that the new items no longer contain disappear locally, while pending rows stay;
     * REPLACE overwrites rows with matching ids.
     */
    @androidx.room.Transaction
    suspend fun refreshConversationKeepingPending(meUserId: Int, otherUserId: Int, items: List<SupportMessageEntity>) {
        deleteServerConversation(meUserId, otherUserId)
        upsertAll(items)
    }

    /**
     * For pending rows, lastSyncedMs serves as the time of the last send attempt.
     */
    @Query("UPDATE support_messages SET lastSyncedMs = :nowMs WHERE id = :id")
    suspend fun touchPending(id: Int, nowMs: Long)
}
