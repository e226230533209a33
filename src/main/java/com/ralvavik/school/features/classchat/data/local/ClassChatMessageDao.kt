/*
 * Room data access for cached class chat messages, where a room is a class group plus an optional
 * subject. Rows with a positive id mirror server messages, and optimistic sends use negative ids.
 * nextPendingId returns one less than the smaller of zero and the lowest existing id, so an empty
 * table or one holding only server ids gives -1, and a lowest id of -3 gives -4. Flows re-emit
 * whenever the table changes. loadPendingDue, touchPending and replacePendingWithConfirmed let a
 * sender re-submit due pending rows and swap each for its confirmed copy, and the refresh
 * transactions merge server pages without dropping pending rows.
 */
package com.ralvavik.school.features.classchat.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface ClassChatMessageDao {

    /**
     * The subject test is a null-safe equality: a null subjectId matches only rows whose
     * subject_id is null, since SQL's = never matches NULL. The id tie-break keeps rows with equal
     * display times in a stable order.
     */
    @Query(
        """
        SELECT * FROM class_chat_message
        WHERE class_group_id = :classGroupId
        AND ((:subjectId IS NULL AND subject_id IS NULL) OR subject_id = :subjectId)
        ORDER BY display_date_ms ASC, id ASC
        """,
    )
    fun observeRoom(classGroupId: Int, subjectId: Int?): Flow<List<ClassChatMessageEntity>>

    /** Observe the newest [limit] messages in a room. */
    @Query(
        """
        SELECT * FROM class_chat_message
        WHERE class_group_id = :classGroupId
        AND ((:subjectId IS NULL AND subject_id IS NULL) OR subject_id = :subjectId)
        ORDER BY display_date_ms DESC, id DESC LIMIT :limit
        """,
    )
    /**
     * Rows arrive newest first, so a caller that wants chronological order must reverse the list.
     * With limit 50 and 80 rows in the room, only the 50 latest are emitted.
     */
    fun observeRoomLatest(classGroupId: Int, subjectId: Int?, limit: Int): Flow<List<ClassChatMessageEntity>>

    @Query(
        """
        SELECT * FROM class_chat_message
        WHERE class_group_id = :classGroupId
        AND ((:subjectId IS NULL AND subject_id IS NULL) OR subject_id = :subjectId)
        AND is_pinned = 1
        ORDER BY display_date_ms ASC, id ASC
        """,
    )
    fun observePinned(classGroupId: Int, subjectId: Int?): Flow<List<ClassChatMessageEntity>>

    /** Pinned messages of a class; a null [subjectId] covers all of the class's rooms. */
    @Query(
        """
        SELECT * FROM class_chat_message
        WHERE class_group_id = :classGroupId
        AND (:subjectId IS NULL OR subject_id = :subjectId)
        AND is_pinned = 1
        ORDER BY display_date_ms DESC, id DESC
        """,
    )
    /**
     * Unlike the other room queries, a null subjectId here acts as a wildcard rather than matching
     * a null subject_id, and results come newest first.
     */
    fun observeAllPinned(classGroupId: Int, subjectId: Int?): Flow<List<ClassChatMessageEntity>>

    @Query(
        """
        SELECT id FROM class_chat_message
        WHERE class_group_id = :classGroupId
        AND ((:subjectId IS NULL AND subject_id IS NULL) OR subject_id = :subjectId)
        AND is_pinned = 1
        """,
    )
    /**
     * There is no id > 0 filter, so pinned optimistic rows are returned along with server rows.
     */
    suspend fun pinnedIds(classGroupId: Int, subjectId: Int?): List<Int>

    /** Substring search within a room. */
    @Query(
        """
        SELECT * FROM class_chat_message
        WHERE class_group_id = :classGroupId
        AND ((:subjectId IS NULL AND subject_id IS NULL) OR subject_id = :subjectId)
        AND text LIKE '%' || :query || '%'
        ORDER BY display_date_ms DESC, id DESC
        """,
    )
    /**
     * SQLite LIKE matches ASCII letters without regard to case, and a % or _ inside query acts as
     * a wildcard. Rows flagged as deleted are not excluded.
     */
    suspend fun search(classGroupId: Int, subjectId: Int?, query: String): List<ClassChatMessageEntity>

    /**
     * REPLACE deletes any row with the same primary key before inserting, so a repeated id
     * overwrites the cached copy instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(item: ClassChatMessageEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(items: List<ClassChatMessageEntity>)

    @Query(
        """
        DELETE FROM class_chat_message
        WHERE class_group_id = :classGroupId
        AND ((:subjectId IS NULL AND subject_id IS NULL) OR subject_id = :subjectId)
        """,
    )
    /**
     * Removes the room's optimistic rows too, unlike deleteServerRoom.
     */
    suspend fun deleteRoom(classGroupId: Int, subjectId: Int?)

    /** Evicts only server-backed rows for a room, leaving optimistic outbox rows untouched. */
    @Query(
        """
        DELETE FROM class_chat_message
        WHERE class_group_id = :classGroupId
        AND ((:subjectId IS NULL AND subject_id IS NULL) OR subject_id = :subjectId)
        AND id > 0
        """,
    )
    suspend fun deleteServerRoom(classGroupId: Int, subjectId: Int?)

    /**
     * Evicts only server-backed rows for a room that overlap the newest fetched
     * window. Older cached messages stay available when the server returns a
     * partial newest page because [upsertAll] replaces by id.
     */
    @Query(
        """
        DELETE FROM class_chat_message
        WHERE class_group_id = :classGroupId
        AND ((:subjectId IS NULL AND subject_id IS NULL) OR subject_id = :subjectId)
        AND id > 0
        AND id >= :minId
        """,
    )
    suspend fun deleteServerRoomFrom(classGroupId: Int, subjectId: Int?, minId: Int)

    /**
     * Runs as one transaction so observers never see the message twice or not at all. The pending
     * row's negative id differs from the server id, so upsert alone would leave the optimistic
     * copy behind.
     */
    @Transaction
    suspend fun replacePendingWithConfirmed(pendingId: Int, confirmed: ClassChatMessageEntity) {
        deleteById(pendingId)
        upsert(confirmed)
    }

    /**
     * Clears every row of the room, pending ones included, before inserting the page; an empty
     * items list leaves the room empty.
     */
    @Transaction
    suspend fun replaceRoom(classGroupId: Int, subjectId: Int?, items: List<ClassChatMessageEntity>) {
        deleteRoom(classGroupId, subjectId)
        upsertAll(items)
    }

    /**
     * Refreshes a room with a server page while keeping cached server rows
     * older than the page's lowest id.
     */
    @Transaction
    suspend fun refreshRoomKeepingOlder(
        classGroupId: Int,
        subjectId: Int?,
        items: List<ClassChatMessageEntity>,
    ) {
        // Example: a page with ids 120 and 125 plus a pending -2 gives minId 120. Cached server
        // rows from 120 up, such as 130 that is no longer returned, are dropped, while 100 and
        // every row with a non-positive id stay.
        val minId = items.filter { it.id > 0 }.minOfOrNull { it.id }
        // A page with no server ids gives no lower bound, so all of the room's server rows are
        // evicted before the insert.
        if (minId == null) {
            deleteServerRoom(classGroupId, subjectId)
        } else {
            deleteServerRoomFrom(classGroupId, subjectId, minId)
        }
        upsertAll(items)
    }

    /**
     * Replaces a room's server rows with the given page while keeping
     * optimistic (not yet confirmed) rows.
     */
    @Transaction
    suspend fun refreshRoomKeepingPending(
        classGroupId: Int,
        subjectId: Int?,
        items: List<ClassChatMessageEntity>,
    ) {
        // Unlike refreshRoomKeepingOlder, this also drops cached server history older than the
        // page.
        deleteServerRoom(classGroupId, subjectId)
        upsertAll(items)
    }

    /**
     * Gives the lowest server id in the room, or null when the room holds none; id > 0 leaves
     * pending rows out.
     */
    @Query("SELECT MIN(id) FROM class_chat_message WHERE class_group_id = :classGroupId AND ((:subjectId IS NULL AND subject_id IS NULL) OR subject_id = :subjectId) AND id > 0")
    suspend fun oldestServerId(classGroupId: Int, subjectId: Int?): Int?

    @Query("SELECT id FROM class_chat_message WHERE class_group_id = :classGroupId AND ((:subjectId IS NULL AND subject_id IS NULL) OR subject_id = :subjectId) AND id = :id LIMIT 1")
    suspend fun containsId(classGroupId: Int, subjectId: Int?, id: Int): Int?

    /** IDs of the newest unpinned server messages sent by other users. */
    @Query(
        """
        SELECT id FROM class_chat_message
        WHERE class_group_id = :classGroupId
        AND ((:subjectId IS NULL AND subject_id IS NULL) OR subject_id = :subjectId)
        AND id > 0 AND sender_id != :meUserId AND is_pinned = 0
        ORDER BY id DESC LIMIT :limit
        """,
    )
    /**
     * Identifies other users by sender_id, whereas countNewerThan relies on the is_mine column.
     */
    suspend fun newestIdsFromOthers(
        classGroupId: Int,
        subjectId: Int?,
        meUserId: Int,
        limit: Int,
    ): List<Int>

    /**
     * Counts unpinned server messages not marked as mine whose id is above the given one; passing
     * 0 counts all of them.
     */
    @Query("SELECT COUNT(*) FROM class_chat_message WHERE id > 0 AND id > :id AND is_mine = 0 AND is_pinned = 0 AND ((:subjectId IS NULL AND subject_id IS NULL) OR subject_id = :subjectId) AND class_group_id = :classGroupId")
    suspend fun countNewerThan(classGroupId: Int, subjectId: Int?, id: Int): Int?

    @Query("SELECT COUNT(*) FROM class_chat_message WHERE class_group_id = :classGroupId AND ((:subjectId IS NULL AND subject_id IS NULL) OR subject_id = :subjectId)")
    suspend fun countRoom(classGroupId: Int, subjectId: Int?): Int?

    @Query("UPDATE class_chat_message SET is_deleted = :deleted WHERE id = :id")
    suspend fun setDeleted(id: Int, deleted: Boolean)

    /**
     * Soft delete: the row stays and only its flag changes, unlike deleteById, which removes the
     * row.
     */
    @Query("UPDATE class_chat_message SET is_deleted = 1 WHERE id = :id")
    suspend fun markDeleted(id: Int)

    /**
     * A null editedAtMs clears edited_at.
     */
    @Query("UPDATE class_chat_message SET text = :text, edited_at = :editedAtMs WHERE id = :id")
    suspend fun updateText(id: Int, text: String, editedAtMs: Long?)

    @Query("DELETE FROM class_chat_message WHERE id = :id")
    suspend fun deleteById(id: Int)

    @Query("UPDATE class_chat_message SET is_pinned = :pinned WHERE id = :id")
    suspend fun setPinned(id: Int, pinned: Boolean)

    /**
     * Returns the user's rows still in the caller-supplied pending status and created before the
     * cutoff, oldest first, across all rooms.
     */
    @Query(
        """
        SELECT * FROM class_chat_message
        WHERE retry_status = :pending
        AND my_user_id = :meUserId
        AND created_at_ms < :before
        ORDER BY created_at_ms
    """,
    )
    suspend fun loadPendingDue(meUserId: Int, before: Long, pending: String): List<ClassChatMessageEntity>

    /** Bumps an optimistic row's age so another pass does not re-submit it right away. */
    @Query("UPDATE class_chat_message SET created_at_ms = :nowMs WHERE id = :id")
    suspend fun touchPending(id: Int, nowMs: Long)

    @Query("UPDATE class_chat_message SET retry_status = :status WHERE id = :id")
    suspend fun updateStatus(id: Int, status: String)

    /**
     * Returns how many rows moved from pending to failed, across all of the user's rooms.
     */
    @Query(
        """
        UPDATE class_chat_message
        SET retry_status = :failed
        WHERE my_user_id = :meUserId
        AND retry_status = :pending
        AND created_at_ms < :cutoffMs
    """,
    )
    suspend fun failExpiredPending(meUserId: Int, cutoffMs: Long, pending: String, failed: String): Int

    /** Marks one conversation's pending sends older than [cutoffMs] as failed. */
    @Query(
        """
        UPDATE class_chat_message
        SET retry_status = :failed
        WHERE class_group_id = :classGroupId
        AND ((:subjectId IS NULL AND subject_id IS NULL) OR subject_id = :subjectId)
        AND retry_status = :pending
        AND created_at_ms < :cutoffMs
    """,
    )
    /**
     * Unlike failExpiredPending, this does not filter by my_user_id, so stale pending rows of any
     * user in the room are failed.
     */
    suspend fun failStalePending(
        classGroupId: Int,
        subjectId: Int?,
        cutoffMs: Long,
        pending: String,
        failed: String,
    ): Int

    @Query("SELECT * FROM class_chat_message WHERE id = :id")
    suspend fun getById(id: Int): ClassChatMessageEntity?

    /** Optimistic rows use negative ids, below every existing one. */
    @Query("SELECT MIN(COALESCE(MIN(id), 0), 0) - 1 FROM class_chat_message")
    suspend fun nextPendingId(): Int

    /**
     * Counts the user's rows in the given pending status across every room; rows already failed
     * are not counted.
     */
    @Query(
        """
        SELECT COUNT(*) FROM class_chat_message
        WHERE my_user_id = :meUserId AND retry_status = :pending
    """,
    )
    suspend fun countPending(meUserId: Int, pending: String): Int
}
