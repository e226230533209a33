/*
 * Holds one student's report values: seven integer ratings that can't be null, plus a nullable
 * external code, quiz score, monthly exam, teacher comment and comment keys, and a hasDetail flag.
 */
package com.ralvavik.school.features.weeklyreport.domain.model

data class StudentReportDetailRow(
    val studentId: Int,
    val studentName: String,
    val externalCode: String?,
    val participation: Int,
    val homeworkCompletion: Int,
    val behaviorInClass: Int,
    val speaking: Int,
    val writing: Int,
    val reading: Int,
    val listening: Int,
    val quizScore: String?,
    val monthlyExam: String?,
    val teacherComment: String?,
    val teacherCommentKeys: String?,
    val hasDetail: Boolean,
)
