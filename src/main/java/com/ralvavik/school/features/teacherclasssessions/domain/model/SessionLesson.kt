/*
 * Describes one lesson slot with its times, class and subject, recording state, live-lesson flags
 * and session type. Most fields are nullable, so callers must handle missing values.
 */
package com.ralvavik.school.features.teacherclasssessions.domain.model

import com.ralvavik.school.features.sessiontype.SessionType
import java.time.LocalTime

/**
 * As a data class, equality and copy cover every constructor property, including the times and
 * flags.
 */
data class SessionLesson(
    val number: Int?,
    val start: LocalTime?,
    val end: LocalTime?,
    val className: String?,
    val subject: String?,
    val state: SessionLessonState,
    val sessionId: Int?,
    val note: String?,
    val counts: SessionCounts?,
    val lateStatus: String?,
    val savedAt: LocalTime?,
    val editedAt: LocalTime?,
    val savedBy: String?,
    val lateMinutes: Int?,
    val classGroupId: Int?,
    val subjectId: Int?,
    val liveLessonId: Long?,
    val liveCanStart: Boolean,
    val liveIsLive: Boolean,
    val sessionType: SessionType,
    val sessionTypeNote: String?,
    val sessionTypeText: String?,
)
