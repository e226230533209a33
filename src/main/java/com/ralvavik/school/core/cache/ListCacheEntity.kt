package com.ralvavik.school.core.cache

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The key is unique per row. savedAtMs is epoch milliseconds at write.
 */
@Entity(tableName = "list_cache")
data class ListCacheEntity(
    @PrimaryKey val key: String,
    val json: String,
    val savedAtMs: Long,
)
