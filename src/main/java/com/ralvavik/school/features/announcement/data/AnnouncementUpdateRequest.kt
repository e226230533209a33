/*
 * Holds the fields sent to update one announcement, identified by id, and is deprecated in favour
 * of Announcement itself.
 */
package com.ralvavik.school.features.announcement.data

import kotlinx.serialization.Serializable

/**
 * Request DTO for updating an announcement.
 */
@Deprecated(
    "Use Announcement directly with the AnnouncementApi.update endpoint",
    ReplaceWith("Announcement")
)
/**
 * Only imageUrl may be null, and isActive, createdBy and schoolId fall back to true, 0 and 0 when
 * omitted.
 */
@Serializable
data class AnnouncementUpdateRequest(
    val id: Int,
    val title: String,
    val body: String,
    val announcementType: String,
    val targetType: String,
    val priority: String,
    val imageUrl: String?,
    val isPinned: Boolean,
    val isActive: Boolean = true,
    val createdBy: Int = 0,
    val schoolId: Int = 0
)
