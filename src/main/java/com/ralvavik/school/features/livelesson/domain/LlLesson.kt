package com.ralvavik.school.features.livelesson.domain

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

/** درسٌ مباشر كما يراه المستخدم. */
data class LlLesson(
    val id: Long,
    val classGroupId: Int,
    val subjectId: Int,
    val className: String,
    val subjectName: String,
    val teacherUserId: Int,
    val teacherName: String,
    val lessonNumber: Int?,
    val date: LocalDate?,
    val bellStart: LocalTime?,
    val bellEnd: LocalTime?,
    val startedAt: LocalDateTime?,
    val inCount: Int,
    val totalCount: Int,
    val chatOn: Boolean,
    val ended: Boolean,
)
