/*
 * Room access to cached_students, scoped by class group: reads a group's roster and swaps it
 * wholesale inside one transaction.
 */
package com.ralvavik.school.features.sessionattendance.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface CachedStudentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<CachedStudentEntity>)

    /**
     * Rows left at the default rowNumber 0 sort ahead of numbered ones, ordered among themselves
     * by fullName.
     */
    @Query("SELECT * FROM cached_students WHERE classGroupId = :classGroupId ORDER BY rowNumber, fullName")
    suspend fun getByClassGroup(classGroupId: Int): List<CachedStudentEntity>

    @Query("DELETE FROM cached_students WHERE classGroupId = :classGroupId")
    suspend fun deleteByClassGroup(classGroupId: Int)

    @Transaction
    suspend fun replaceForClassGroup(classGroupId: Int, items: List<CachedStudentEntity>) {
        // Clearing first removes students absent from the new list.
        deleteByClassGroup(classGroupId)
        insertAll(items)
    }
}
