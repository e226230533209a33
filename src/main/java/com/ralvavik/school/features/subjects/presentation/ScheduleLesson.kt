/*
 * Holds one timetable lesson's number, subject, class, optional group and teacher, plus its
 * display colour.
 */
package com.ralvavik.school.features.subjects.presentation

import androidx.compose.ui.graphics.Color

data class ScheduleLesson(
    val id: Int,
    val lessonNumber: Int,
    val subjectName: String,
    val className: String,
    val groupName: String?,
    val teacherName: String?,
    val color: Color,
)
