/*
 * Serializable request body that the create endpoint sends; it carries no id.
 */
package com.ralvavik.school.features.announcement.data

import kotlinx.serialization.Serializable

/**
 * The language fields default to null and isActive defaults to true, so callers supply only the
 * remaining fields.
 */
@Serializable
data class AnnouncementCreateRequest(
    val title: String,
    val body: String,
    // Per-language overrides, null when absent
    val titleAr: String? = null,
    val titleKu: String? = null,
    val bodyAr: String? = null,
    val bodyKu: String? = null,
    val announcementType: String,
    val targetType: String,
    val priority: String,
    val imageUrl: String?,
    val isPinned: Boolean,
    val isActive: Boolean = true,
    val createdBy: Int,
    val schoolId: Int
)
