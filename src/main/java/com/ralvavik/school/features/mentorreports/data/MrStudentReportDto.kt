package com.ralvavik.school.features.mentorreports.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** One weekly report for a single subject. */
@Serializable
data class MrStudentReportDto(
    val reportId: Int = 0,
    val subjectId: Int = 0,
    val subjectName: String? = null,
    val teacherName: String? = null,
    val weekStart: String? = null,
    val weekEnd: String? = null,
    val sentAt: String? = null,
    val isApproved: Boolean = false,
    // The seven behavior metrics.
    val participation: Int = 0,
    val homework: Int = 0,
    val behavior: Int = 0,
    val speaking: Int = 0,
    val writing: Int = 0,
    val reading: Int = 0,
    val listening: Int = 0,
    val quizScore: String? = null,
    val monthlyExam: String? = null,
    val comment: String? = null,
    // Structured comment data, kept as raw JSON.
    val commentLines: JsonElement? = null,
    val commentLineKeys: JsonElement? = null,
    val teacherCommentKeys: String? = null,
) {
    /** The seven behavior metric values in declaration order. */
    val marks: List<Int>
        get() = listOf(participation, homework, behavior, speaking, writing, reading, listening)
}
