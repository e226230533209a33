/*
 * Holds one student's weekly report detail row as decoded by kotlinx.serialization; absent keys
 * fall back to zero, null or false instead of failing.
 */
package com.ralvavik.school.features.weeklyreport.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a partial payload still decodes; quizScore and monthlyExam stay
 * strings and are never parsed as numbers here.
 */
@Serializable
data class StudentDetailRowDto(
    val studentId: Int = 0,
    val studentName: String? = null,
    val externalCode: String? = null,
    val participation: Int = 0,
    val homeworkCompletion: Int = 0,
    val behaviorInClass: Int = 0,
    val speaking: Int = 0,
    val writing: Int = 0,
    val reading: Int = 0,
    val listening: Int = 0,
    val quizScore: String? = null,
    val monthlyExam: String? = null,
    val teacherComment: String? = null,
    val teacherCommentKeys: String? = null,
    val hasDetail: Boolean = false,
)
