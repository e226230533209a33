/*
 * Lists the five lowercase announcement type strings; Announcement defaults to info.
 */
package com.ralvavik.school.features.announcement.domain.model

/**
 * Every announcement type.
 */
object AnnouncementTypes {

    val values = listOf("info", "exam", "holiday", "warning", "urgent")
}
