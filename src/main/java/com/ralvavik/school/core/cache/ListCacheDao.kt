package com.ralvavik.school.core.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Each key holds one row; put overwrites it.
 */
@Dao
interface ListCacheDao {
    /**
     * The table names the key column cache_key, as KEY is an SQL keyword.
     */
    @Query("SELECT * FROM list_cache WHERE cache_key = :key")
    suspend fun get(key: String): ListCacheEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun put(row: ListCacheEntity)

    @Query("DELETE FROM list_cache WHERE cache_key = :key")
    suspend fun remove(key: String)

    /** Wipe the entire cache. */
    @Query("DELETE FROM list_cache")
    suspend fun clearAll()
}
