/*
 * Lists the three priority strings, capitalised and ordered from lowest to highest.
 */
package com.ralvavik.school.features.announcement.domain.model

/**
 * Announcement priority values.
 */
object AnnouncementPriorities {
    val values = listOf("Low", "Normal", "High")
}
