package com.ralvavik.school.features.chatgroup.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

/**
 * Rows with id > 0 come from the server, and rows with id <= 0 are local sends awaiting
 * confirmation. New local ids count down: with local ids 0 and -2 the next is -3, and with none it
 * is -1. Status values are strings supplied by callers.
 */
@Dao
interface ChatGroupMessageDao {

    /* ===================== Writes ===================== */

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(item: ChatGroupMessageEntity)

    /**
     * On a duplicate id, REPLACE removes the old row and inserts the new one, so every column
     * takes the incoming value, including isPinned and status.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(items: List<ChatGroupMessageEntity>)

    /* ===================== Reads (Flow) ===================== */

    @Query("""
        SELECT * FROM chat_group_messages
        WHERE chatGroupId = :chatGroupId AND isDeleted = 0
        ORDER BY createdAtMs ASC, id ASC
    """)
    /**
     * The id tiebreak keeps messages with equal timestamps in a stable order across emissions.
     */
    fun observeRoom(chatGroupId: Int): Flow<List<ChatGroupMessageEntity>>

    @Query("""
        SELECT * FROM chat_group_messages
        WHERE chatGroupId = :chatGroupId AND isPinned = 1 AND isDeleted = 0
        ORDER BY createdAtMs DESC, id DESC
    """)
    fun observePinned(chatGroupId: Int): Flow<List<ChatGroupMessageEntity>>

    // Latest N messages of a room.
    @Query("""
        SELECT * FROM chat_group_messages
        WHERE chatGroupId = :chatGroupId AND isDeleted = 0
        ORDER BY createdAtMs DESC, id DESC
        LIMIT :limit
    """)
    /**
     * Rows arrive newest first, so chronological display needs a reverse. In SQLite a negative
     * limit means no limit.
     */
    fun observeRoomLatest(
        chatGroupId: Int,
        limit: Int,
    ): Flow<List<ChatGroupMessageEntity>>

    /* ===================== Snapshot helpers ===================== */

    @Query("SELECT * FROM chat_group_messages WHERE id = :id LIMIT 1")
    suspend fun getById(id: Int): ChatGroupMessageEntity?

    /**
     * Case-insensitive (LIKE) in-room search over the locally cached
     * messages only. The query is expected to be escaped with '\'.
     */
    @Query("""
        SELECT * FROM chat_group_messages
        WHERE chatGroupId = :chatGroupId AND isDeleted = 0 AND (
               messageText LIKE :query ESCAPE '\'
            OR replyToText LIKE :query ESCAPE '\'
            OR replyToSender LIKE :query ESCAPE '\'
            OR attachmentsJson LIKE :query ESCAPE '\'
        )
        ORDER BY createdAtMs DESC, id DESC
    """)
    /**
     * LIKE ignores case only for ASCII letters. attachmentsJson is matched as raw text, so a term
     * can hit anywhere in the JSON, keys included.
     */
    suspend fun search(
        chatGroupId: Int,
        query: String,
    ): List<ChatGroupMessageEntity>

    /**
     * Local sends are skipped, and soft-deleted rows still count. Returns null when the room has
     * no server rows.
     */
    @Query("SELECT MIN(id) FROM chat_group_messages WHERE chatGroupId = :chatGroupId AND id > 0")
    suspend fun oldestServerId(chatGroupId: Int): Int?

    // Server messages (id > 0) newer than the given id.
    @Query("""
        SELECT COUNT(*) FROM chat_group_messages
        WHERE chatGroupId = :chatGroupId
          AND isDeleted = 0
          AND id > :id
    """)
    suspend fun countNewerThan(
        chatGroupId: Int,
        id: Int,
    ): Int

    /**
     * Local sends and soft-deleted rows never appear. Ids come newest first.
     */
    @Query("""
        SELECT id FROM chat_group_messages
        WHERE chatGroupId = :chatGroupId
          AND isDeleted = 0
          AND id > 0
          AND senderUserId != :meUserId
        ORDER BY id DESC
        LIMIT :limit
    """)
    suspend fun newestIdsFromOthers(
        chatGroupId: Int,
        meUserId: Int,
        limit: Int,
    ): List<Int>

    // Number of the user's own sends still waiting for the server.
    @Query("""
        SELECT COUNT(*) FROM chat_group_messages
        WHERE senderUserId = :meUserId
          AND status = :pending
          AND isDeleted = 0
    """)
    /**
     * Counts across every room, not one chat group.
     */
    suspend fun countPending(
        meUserId: Int,
        pending: String,
    ): Int

    // Marks pending sends not touched since the cutoff as failed.
    @Query("""
        UPDATE chat_group_messages SET status = :failed
        WHERE senderUserId = :meUserId AND status = :pending
          AND isDeleted = 0 AND lastSyncedMs < :cutoffMs
    """)
    /**
     * Returns the number of rows changed. The cutoff is strict, so a row whose lastSyncedMs equals
     * cutoffMs stays pending, while loadPendingDue's <= would include it.
     */
    suspend fun failExpiredPending(
        meUserId: Int,
        cutoffMs: Long,
        pending: String,
        failed: String,
    ): Int

    // Next free local id for an optimistic send; server ids are always > 0.
    @Query("SELECT COALESCE(MIN(id), 0) - 1 FROM chat_group_messages WHERE id <= 0")
    suspend fun nextPendingId(): Int

    /**
     * Soft-deleted and local rows are counted too.
     */
    @Query("SELECT COUNT(*) FROM chat_group_messages WHERE chatGroupId = :chatGroupId")
    suspend fun countRoom(chatGroupId: Int): Int

    // Toggles the pin of one message without touching other rows.
    @Query("UPDATE chat_group_messages SET isPinned = :pinned WHERE id = :id")
    suspend fun setPinned(
        id: Int,
        pinned: Boolean,
    )

    // Bumps a pending row's clock when its send starts.
    @Query("UPDATE chat_group_messages SET lastSyncedMs = :nowMs WHERE id = :id")
    suspend fun touchPending(
        id: Int,
        nowMs: Long,
    )

    @Query("UPDATE chat_group_messages SET status = :status WHERE id = :id")
    suspend fun updateStatus(
        id: Int,
        status: String,
    )

    /**
     * A null editedAtMs clears the edited mark.
     */
    @Query("UPDATE chat_group_messages SET messageText = :text, editedAtMs = :editedAtMs WHERE id = :id")
    suspend fun updateText(
        id: Int,
        text: String?,
        editedAtMs: Long?,
    )

    /**
     * Removes the row entirely, whereas markDeleted only hides it from the filtered reads.
     */
    @Query("DELETE FROM chat_group_messages WHERE id = :id")
    suspend fun deleteById(id: Int)

    @Query("UPDATE chat_group_messages SET isDeleted = 1 WHERE id = :id")
    suspend fun markDeleted(id: Int)

    /**
     * SQLite yields 1 or 0, and soft-deleted rows still count as present.
     */
    @Query("""
        SELECT EXISTS(
            SELECT 1 FROM chat_group_messages WHERE chatGroupId = :chatGroupId AND id = :id
        )
    """)
    suspend fun containsId(
        chatGroupId: Int,
        id: Int,
    ): Int

    /* ===================== Replace semantics ===================== */

    @Query("DELETE FROM chat_group_messages WHERE chatGroupId = :chatGroupId AND id > 0")
    suspend fun deleteServerRoom(chatGroupId: Int)

    // Only wipes server rows at/above the given oldest id; older history
    // below it stays untouched.
    @Query("""
        DELETE FROM chat_group_messages
        WHERE chatGroupId = :chatGroupId AND id >= :minId AND id > 0
    """)
    /**
     * With server ids 10..30 cached and minId 20, ids 20..30 go and 10..19 stay. Rows with id <= 0
     * are never touched.
     */
    suspend fun deleteServerRoomFrom(
        chatGroupId: Int,
        minId: Int,
    )

    /**
     * Local sends (id <= 0) survive, and both steps commit together, so observers never see the
     * room emptied in between.
     */
    @Transaction
    suspend fun refreshRoomKeepingPending(
        chatGroupId: Int,
        items: List<ChatGroupMessageEntity>,
    ) {
        // Must run before the insert, or the fresh items would be wiped.
        deleteServerRoom(chatGroupId)
        upsertAll(items)
    }

    // Drops only the server ids at/above the oldest server id in `items`;
    // with no server ids in `items` the whole server side of the room goes.
    @Transaction
    suspend fun refreshRoomKeepingOlder(
        chatGroupId: Int,
        items: List<ChatGroupMessageEntity>,
    ) {
        // Items with ids 20, 25 and -3 give minId 20.
        val minId = items.filter { it.id > 0 }.minOfOrNull { it.id }
        if (minId == null) {
            deleteServerRoom(chatGroupId)
        } else {
            deleteServerRoomFrom(chatGroupId, minId)
        }
        // Local rows in items are written too, replacing any local row with the same id.
        upsertAll(items)
    }

    // Pending sends of the user last touched before `before`, oldest first.
    @Query("""
        SELECT * FROM chat_group_messages
        WHERE senderUserId = :meUserId AND status = :pending
          AND isDeleted = 0 AND lastSyncedMs <= :before
        ORDER BY id DESC
    """)
    /**
     * The before bound is inclusive.
     */
    suspend fun loadPendingDue(
        meUserId: Int,
        before: Long,
        pending: String,
    ): List<ChatGroupMessageEntity>

    /* ===================== Convenience ===================== */

    @Transaction
    suspend fun replacePendingWithConfirmed(
        pendingId: Int,
        confirmed: ChatGroupMessageEntity,
    ) {
        // Sharing one transaction means readers never see both copies, or neither.
        deleteById(pendingId)
        upsert(confirmed)
    }
}
