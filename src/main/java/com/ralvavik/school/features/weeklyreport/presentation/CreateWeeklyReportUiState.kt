package com.ralvavik.school.features.weeklyreport.presentation

import com.ralvavik.school.features.weeklyreport.domain.model.CreateReportDetail
import com.ralvavik.school.features.weeklyreport.domain.model.FeedbackNote
import com.ralvavik.school.features.weeklyreport.domain.model.StudentPickerRow
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherClassSubject
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

/** State of the create weekly report screen; per-student data is keyed by student id. */
data class CreateWeeklyReportUiState(
    val classesLoading: Boolean = false,
    val classes: List<TeacherClassSubject> = emptyList(),
    val selectedClass: TeacherClassSubject? = null,

    val studentsLoading: Boolean = false,
    val students: List<StudentPickerRow> = emptyList(),

    val details: Map<Int, CreateReportDetail> = emptyMap(),

    /** Sunday that starts the current week. */
    val weekStartDate: LocalDate = LocalDate.now()
        .with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)),
    /** Saturday that ends the current week. */
    val weekEndDate: LocalDate = LocalDate.now()
        .with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).plusDays(6),
    val selectedDay: DayOfWeek = DayOfWeek.SUNDAY,
    val teacherComment: String = "",

    val quizFullMark: String = "",
    val examFullMark: String = "",

    /** Feedback notes available for selection. */
    val feedbackNotes: List<FeedbackNote> = emptyList(),
    val feedbackLoading: Boolean = false,

    /** Per-student selected feedback keys. */
    val selectedKeys: Map<Int, Set<String>> = emptyMap(),

    val submitting: Boolean = false,
    val errorCode: WrErrorCode? = null,
    val errorRaw: String? = null,
    val successReportId: Int? = null,
)
