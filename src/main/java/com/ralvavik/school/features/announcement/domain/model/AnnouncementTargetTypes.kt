package com.ralvavik.school.features.announcement.domain.model

/**
 * Target group types for announcements.
 */
object AnnouncementTargetTypes {
    /**
     * These are all lowercase, and "classgroup" is written as one word with no separator.
     */
    val values = listOf("all", "students", "employees", "classgroup", "department")
}
