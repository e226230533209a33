/*
 * Room access to the cached_assignments table: reads one employee's active rows sorted by class
 * and group name, and swaps an employee's whole set in one transaction.
 */
package com.ralvavik.school.features.sessionattendance.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface CachedAssignmentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<CachedAssignmentEntity>)

    @Query("SELECT * FROM cached_assignments WHERE employeeId = :employeeId AND isActive = 1 ORDER BY className, groupName")
    suspend fun getByEmployeeId(employeeId: Int): List<CachedAssignmentEntity>

    /**
     * Returns null on an empty table; with several employees cached, which one comes back is not
     * fixed by the query.
     */
    @Query("SELECT DISTINCT employeeId FROM cached_assignments LIMIT 1")
    suspend fun getAnyEmployeeId(): Int?

    @Query("DELETE FROM cached_assignments WHERE employeeId = :employeeId")
    suspend fun deleteByEmployeeId(employeeId: Int)

    @Transaction
    suspend fun replaceForEmployee(employeeId: Int, items: List<CachedAssignmentEntity>) {
        // Deleting first drops rows missing from the new list, which REPLACE on insert alone would
        // leave behind.
        deleteByEmployeeId(employeeId)
        insertAll(items)
    }
}
