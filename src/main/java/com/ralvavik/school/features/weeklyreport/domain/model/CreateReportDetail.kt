package com.ralvavik.school.features.weeklyreport.domain.model

/** Input payload for a single student row when creating a report. */
data class CreateReportDetail(
    val studentId: Int,
    val participation: Int = 3,
    val homeworkCompletion: Int = 3,
    val behaviorInClass: Int = 3,
    val speaking: Int = 3,
    val writing: Int = 3,
    val reading: Int = 3,
    val listening: Int = 3,
    val quizScore: String = "",
    val monthlyExam: String = "",
    val teacherComment: String = "",
    /** JSON-serialized feedback-note keys behind the teacher comment. */
    val teacherCommentKeysJson: String? = null,
)
