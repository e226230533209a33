package com.ralvavik.school.features.mentorreports.presentation

import com.ralvavik.school.features.mentorreports.data.MrClassDto
import com.ralvavik.school.features.mentorreports.data.MrStudentDto
import com.ralvavik.school.features.mentorreports.data.MrSubjectDto
import com.ralvavik.school.features.weeklyreport.presentation.EvalSymbol
import com.ralvavik.school.features.weeklyreport.presentation.overallOf
import java.time.LocalDate

// region — Screen state

internal data class MentorReportsUiState(
    val from: LocalDate,
    val to: LocalDate,
    val showPicker: Boolean,
    val loading: Boolean,
    val error: String?,
    val classes: List<MrClassDto>,
    val totalReports: Int,
    val totalSubjects: Int,
    val totalReported: Int,
    val current: MrClassDto?,
    val loadingSubjects: Boolean,
    val subjectsError: String?,
    val subjects: List<MrSubjectDto>,
    val filter: MrFilter,
    val open: Set<String>,
    val tab: MrTab,
    val students: List<MrStudentDto>,
    val loadingStudents: Boolean,
    val studentsError: String?,
    val studentsLoadedFor: Int?,
    val studentFilter: MrStudentFilter,
    val currentStudent: MrStudentDto?,
) {
    /** Subjects after the reported / not-reported filter (filtering is client-side). */
    val shown: List<MrSubjectDto>
        get() = when (filter) {
            MrFilter.All -> subjects
            // Sent and Missing split subjects only on whether the reports list is empty,
            // so together they cover every subject exactly once.
            MrFilter.Sent -> subjects.filter { it.reports.isNotEmpty() }
            MrFilter.Missing -> subjects.filter { it.reports.isEmpty() }
        }

    /** Students after the [studentFilter] chip — "needs attention" = overall NEEDS_WORK / POOR or 2+ weak skills. */
    val shownStudents: List<MrStudentDto>
        get() = when (studentFilter) {
            MrStudentFilter.All -> students
            // This getter re-filters on every read because nothing is cached in state.
            MrStudentFilter.NeedsHelp -> students.filter {
                val o = it.getAllMarks().overallOf()
                // One weak skill alone never qualifies a student; two or more weak skills qualify
                // whatever the overall symbol is.
                o == EvalSymbol.NEEDS_WORK || o == EvalSymbol.POOR || it.getWeakSkills() >= 2
            }
        }
}
// endregion
