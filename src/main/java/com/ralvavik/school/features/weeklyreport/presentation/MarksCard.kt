package com.ralvavik.school.features.weeklyreport.presentation

/** A subject marks card: its mini-marks plus its held semesters. */
internal data class MarksCard(
    val subjectId: Int?,
    val subjectName: String?,
    val teacherName: String?,
    val marks: MiniMarks?,
    val held: List<HeldSemester>,
)
