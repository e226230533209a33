/*
 * Room table row that stores one translated string for one language.
 */
package com.ralvavik.school.localization.data

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The composite primary key allows each key only once per language.
 */
@Entity(tableName = "translations", primaryKeys = ["lang", "key"])
data class TranslationEntity(
    @ColumnInfo(name = "lang") val langCode: String,
    val key: String,
    val value: String,
    val category: String? = null
)
