/*
 * Room access to pending_sessions, a queue whose rows carry a status string that the queries test
 * for 'pending', 'failed' and 'synced'. Rows are inserted once, then their status and attempt
 * fields are changed through targeted updates. Two reads return Flows that re-emit as the table
 * changes, one of them joining names from cached_assignments.
 */
package com.ralvavik.school.features.sessionattendance.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface PendingSessionDao {

    /**
     * Returns the new rowid; with REPLACE, an existing id is deleted and reinserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: PendingSessionEntity): Long

    @Update
    suspend fun update(entity: PendingSessionEntity)

    @Query("SELECT * FROM pending_sessions WHERE id = :id")
    suspend fun getById(id: Long): PendingSessionEntity?

    @Query("SELECT * FROM pending_sessions WHERE status IN (:statuses) ORDER BY attemptCount ASC, createdAt ASC")
    suspend fun getByStatus(statuses: List<String>): List<PendingSessionEntity>

    /**
     * Unlike getByStatus, sorts newest date first and ignores attempt counts.
     */
    @Query("SELECT * FROM pending_sessions WHERE status = 'pending' OR status = 'failed' ORDER BY date DESC")
    suspend fun getPending(): List<PendingSessionEntity>

    /**
     * LEFT JOIN keeps sessions with no matching assignment, their names null; if several
     * assignment rows match, such as for different employees, the session appears once per match.
     */
    @Query("SELECT p.*, a.className AS _class, a.groupName AS _group, a.subjectName AS _subject FROM pending_sessions p LEFT JOIN cached_assignments a ON a.classGroupId = p.classGroupId AND a.subjectId = p.subjectId ORDER BY p.date DESC")
    fun observeWithNames(): Flow<List<PendingWithNames>>

    @Query("DELETE FROM pending_sessions WHERE id = :id")
    suspend fun deleteById(id: Long)

    // Defaults to entries synced more than a week ago.
    @Query("DELETE FROM pending_sessions WHERE status = 'synced' AND createdAt < :olderThan")
    suspend fun deleteOldSynced(olderThan: Long = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000)

    @Query("SELECT COUNT(*) FROM pending_sessions WHERE status = 'pending' OR status = 'failed'")
    fun observePendingCount(): Flow<Int>

    @Query("UPDATE pending_sessions SET status = :status, lastAttemptAt = :now WHERE id = :id")
    suspend fun updateStatus(id: Long, status: String, now: Long)

    /**
     * Only this update bumps attemptCount, which getByStatus sorts on, so rows with more failures
     * are picked later.
     */
    @Query("UPDATE pending_sessions SET status = :status, errorMessage = :err, lastAttemptAt = :now, attemptCount = attemptCount + 1 WHERE id = :id")
    suspend fun updateStatusWithError(id: Long, status: String, err: String, now: Long)

    /**
     * Keeps errorMessage and attemptCount, so a reset row still sorts behind fresher ones in
     * getByStatus.
     */
    @Query("UPDATE pending_sessions SET status = 'pending', lastAttemptAt = :now WHERE id = :id")
    suspend fun resetFailedToPending(id: Long, now: Long)

    /**
     * Writes updatedAt rather than lastAttemptAt and leaves errorMessage and attemptCount
     * untouched.
     */
    @Query("UPDATE pending_sessions SET status = :status, updatedAt = :now WHERE id = :id")
    suspend fun setStatus(id: Long, status: String, now: Long = System.currentTimeMillis())

    /**
     * Same count as observePendingCount, read once.
     */
    @Query("SELECT COUNT(*) FROM pending_sessions WHERE status = 'pending' OR status = 'failed'")
    suspend fun countWaiting(): Int
}
