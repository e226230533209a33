package com.ralvavik.school.features.announcement.domain.model

import kotlinx.serialization.Serializable

/**
 * Pick the announcement's title in the given language, falling back to
 * the default `title` when no translation exists or it is blank.
 * Known languages: `"ar"`, `"ku"`. Anything else returns the default `title`.
 */
fun Announcement.localizedTitle(lang: String): String = when (lang.lowercase()) {
    "ar" -> titleAr?.takeIf { it.isNotBlank() } ?: title
    "ku" -> titleKu?.takeIf { it.isNotBlank() } ?: title
    else -> title
}

/**
 * Pick the announcement's body in the given language, falling back to
 * the default `body` when no translation exists or it is blank.
 */
fun Announcement.localizedBody(lang: String): String = when (lang.lowercase()) {
    "ar" -> bodyAr?.takeIf { it.isNotBlank() } ?: body
    "ku" -> bodyKu?.takeIf { it.isNotBlank() } ?: body
    else -> body
}

/**
 * Every property has a default, so decoding accepts JSON that omits any field. Under default
 * kotlinx.serialization settings, values equal to their defaults are left out when encoding.
 */
@Serializable
data class Announcement(
    val id: Int = 0,
    val title: String = "",
    val body: String = "",
    val titleAr: String? = null,
    val titleKu: String? = null,
    val bodyAr: String? = null,
    val bodyKu: String? = null,
    val imageUrl: String? = null,
    val announcementType: String = "info",
    val targetType: String = "all",
    val priority: String = "Normal",
    val isPinned: Boolean = false,
    val isActive: Boolean = true,
    val readCount: Int = 0,
    val isRead: Boolean = false,
    val createdByName: String? = null,
    val createdBy: Int = 0,
    val schoolId: Int = 0,
    val startDate: String? = null,
    val endDate: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val deletedAt: String? = null,
)
