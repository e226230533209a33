/*
 * Carries one student's weekly report as decoded from JSON by kotlinx.serialization: the week's
 * dates, subject, class, group and teacher labels, integer skill ratings, quiz and exam results,
 * comments and approval state. Every property has a default, so a missing key decodes as zero,
 * null or false.
 */
package com.ralvavik.school.features.weeklyreport.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * The generated serializer treats each defaulted property as optional. quizScore and monthlyExam
 * stay strings, so no number parsing happens here.
 */
@Serializable
data class StudentWeeklyReportDto(
    val reportId: Int = 0,
    val weekStartDate: String? = null,
    val weekEndDate: String? = null,
    val teacherComment: String? = null,
    val subjectName: String? = null,
    val className: String? = null,
    val groupName: String? = null,
    val teacherName: String? = null,
    val participation: Int = 0,
    val homeworkCompletion: Int = 0,
    val behaviorInClass: Int = 0,
    val speaking: Int = 0,
    val writing: Int = 0,
    val reading: Int = 0,
    val listening: Int = 0,
    val quizScore: String? = null,
    val monthlyExam: String? = null,
    val detailTeacherComment: String? = null,
    val teacherCommentKeys: String? = null,
    val isApproved: Boolean = false,
    val approvedAt: String? = null
)
