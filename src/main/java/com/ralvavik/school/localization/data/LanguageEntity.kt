package com.ralvavik.school.localization.data

import androidx.room.Entity
import androidx.room.PrimaryKey

// ─── Entities ─────────────────────────────────────────────────────────────────

@Entity(tableName = "languages")
data class LanguageEntity(
    @PrimaryKey val code: String,
    val name: String,
    val nativeName: String? = null,
    val direction: String = "ltr",
    val flag: String? = null,
    val isDefault: Boolean = false,
    val sortOrder: Int = 0
)
