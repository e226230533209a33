/*
 * Holds one row of a student's weekly report, pairing the week's start and end date strings with
 * optional names and comments, seven integer ratings, two optional exam strings and an approval
 * flag with its optional time.
 */
package com.ralvavik.school.features.weeklyreport.domain.model

data class StudentWeeklyReportRow(
    val reportId: Int,
    val weekStartDate: String,
    val weekEndDate: String,
    val teacherComment: String?,
    val subjectName: String?,
    val className: String?,
    val groupName: String?,
    val teacherName: String?,
    val participation: Int,
    val homeworkCompletion: Int,
    val behaviorInClass: Int,
    val speaking: Int,
    val writing: Int,
    val reading: Int,
    val listening: Int,
    val quizScore: String?,
    val monthlyExam: String?,
    val detailComment: String?,
    val commentKeys: String?,
    val isApproved: Boolean,
    val approvedAt: String?
)
