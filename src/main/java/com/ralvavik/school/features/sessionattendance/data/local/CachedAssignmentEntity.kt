/*
 * Room row for one cached assignment of an employee to a subject in a class group, keyed by id,
 * with isActive true and lastSyncedAt at object creation by default.
 */
package com.ralvavik.school.features.sessionattendance.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cached_assignments")
data class CachedAssignmentEntity(
    @PrimaryKey
    val id: Int,
    val classGroupId: Int,
    val className: String?,
    val groupName: String?,
    val subjectId: Int,
    val subjectName: String?,
    val employeeId: Int,
    val schoolId: Int,
    val isActive: Boolean = true,
    val lastSyncedAt: Long = System.currentTimeMillis()
)
