/*
 * Room row for one cached student in a class group, keyed by id; rowNumber defaults to 0 and
 * lastSyncedAt to the object's creation time.
 */
package com.ralvavik.school.features.sessionattendance.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cached_students")
data class CachedStudentEntity(
    @PrimaryKey
    val id: Int,
    val fullName: String?,
    val userCode: String?,
    val externalCode: String?,
    val classGroupId: Int,
    val schoolId: Int,
    val rowNumber: Int = 0,
    val lastSyncedAt: Long = System.currentTimeMillis()
)
