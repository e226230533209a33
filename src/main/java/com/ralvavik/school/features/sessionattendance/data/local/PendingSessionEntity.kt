package com.ralvavik.school.features.sessionattendance.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Entité Room représentant une session en attente de synchronisation avec le backend.
 */
@Entity(
    tableName = "pending_sessions",
    indices = [Index(value = ["clientUuid"], unique = true), Index(value = ["status"])]
)
/**
 * A unique index on clientUuid makes inserting a second row with the same value conflict. status
 * holds a SyncStatus name in lower case, as PendingSessionDao's SQL reads it. createdAt and updatedAt
 * default to object construction time.
 */
data class PendingSessionEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val clientUuid: String,
    val userId: Int,
    val schoolId: Int,
    val classGroupId: Int,
    val subjectId: Int,
    val date: String,
    val startTime: String,
    val endTime: String? = null,
    val classesCount: Int = 1,
    val note: String? = null,
    val studentsJson: String,
    val status: String = SyncStatus.PENDING.name.lowercase(),
    val serverSessionId: Int? = null,
    val errorMessage: String? = null,
    val attemptCount: Int = 0,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val lastAttemptAt: Long? = null
)
