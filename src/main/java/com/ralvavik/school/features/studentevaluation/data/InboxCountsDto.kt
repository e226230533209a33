/*
 * Holds serializable inbox tallies; missing integer counts decode as zero, while unreadStudents
 * and seenStudents stay null when absent.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

@Serializable
data class InboxCountsDto(
    val all: Int = 0,
    val weak: Int = 0,
    val psychological: Int = 0,
    val movement: Int = 0,
    val unread: Int = 0,
    val unreadStudents: Int? = null,
    val seenStudents: Int? = null,
)
