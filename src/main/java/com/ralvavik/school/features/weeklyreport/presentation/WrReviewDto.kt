package com.ralvavik.school.features.weeklyreport.presentation

import kotlinx.serialization.Serializable

/**
 * Weekly report review summary: counts per state, sent vs. expected totals and one row per teacher.
 */
@Serializable
public data class WrReviewDto(
    val teachers: Int = 0,
    val complete: Int = 0,
    val partly: Int = 0,
    val missing: Int = 0,
    val sentTotal: Int = 0,
    val expectedTotal: Int = 0,
    val rows: List<WrReviewRowDto> = emptyList(),
)

/**
 * One row per **active teacher assigned to the class** (only). Teachers not assigned to the class are Reminders
 * only — they **don't** appear here, and `teachers` (the assigned-teacher count / summary) doesn't include them.
 * `projected` = missing-but-auto-filled (not actually sent).
 */
@Serializable
public data class WrReviewRowDto(
    val teacherId: String = "",
    val name: String = "",
    val initials: String = "?",
    val avatarColor: String? = null,
    val state: String = "missing",          // complete | partly | missing
    val sent: Int = 0,
    val expected: Int = 0,
    val projected: Boolean = false,
    val latest: String? = "—",
)
