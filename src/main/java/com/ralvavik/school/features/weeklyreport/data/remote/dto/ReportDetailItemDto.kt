/*
 * Holds one student's row of a weekly report: seven integer ratings plus optional quiz, exam and
 * comment text.
 */
package com.ralvavik.school.features.weeklyreport.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * When decoding, each Int field must be present, while the nullable fields may be absent and
 * become null.
 */
@Serializable
data class ReportDetailItemDto(
    val studentId: Int,
    val participation: Int,
    val homeworkCompletion: Int,
    val behaviorInClass: Int,
    val speaking: Int,
    val writing: Int,
    val reading: Int,
    val listening: Int,
    val quizScore: String? = null,
    val monthlyExam: String? = null,
    val teacherComment: String? = null,
    val teacherCommentKeys: String? = null
)
