/*
 * Room row holding one JSON payload per unique cache_key, with the epoch-millisecond time it was
 * saved.
 */
package com.ralvavik.school.core.cache

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "list_cache")
data class ListCacheEntity(
    @PrimaryKey @ColumnInfo(name = "cache_key") val key: String,
    val json: String,
    @ColumnInfo(name = "saved_at_ms") val savedAtMs: Long,
)
