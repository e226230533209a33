/*
 * Holds the attendance screen's state: loading, fetching and saving flags, an error code and
 * message, ids, flat class-group/subject rows, the current selections and the students. Getters
 * work from these rows to give one entry per class group, a subject list for the selected class
 * that puts today's subjects first, and present and absent totals.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import com.ralvavik.school.features.sessionattendance.domain.model.ClassGroupSubject
import com.ralvavik.school.features.sessionattendance.domain.model.StudentAttendanceItem

data class SessionAttendanceUiState(
    val initLoading: Boolean = true,
    val fetchingStudents: Boolean = false,
    val saving: Boolean = false,
    val saved: Boolean = false,
    val errorCode: SessionErrorCode = SessionErrorCode.NONE,
    val message: String = "",
    val userId:     Int = 0,
    val schoolId:   Int = 0,
    val employeeId: Int = 0,
    val items: List<ClassGroupSubject> = emptyList(),
    val selectedClass:   ClassGroupSubject? = null,
    val selectedSubject: ClassGroupSubject? = null,
    val students: List<StudentAttendanceItem> = emptyList(),
) {
    /**
     * Keeps the first row for each classGroupId, in items order.
     */
    val classGroups get() = items.distinctBy { it.classGroupId }

    /**
     * Subjects for [selectedClass], deduped by [subjectId] and enriched with
     * schedule info (days + lesson numbers) across every period listed for
     * that class+subject.
     *
     * Scheduled-today subjects sort to the top, then the rest by label.
     */
    val subjectsForClass get(): List<ClassGroupSubject> {
        val cls = selectedClass ?: return emptyList()
        // Calendar numbers days from Sunday = 1 to Saturday = 7; a subject counts as scheduled
        // today only if a weekDayId equals this.
        val today = java.util.Calendar.getInstance()
            .get(java.util.Calendar.DAY_OF_WEEK)

        // E.g. one subject's rows (day 2, L1), (day 2, L1), (day 4, L3) become two slots; with no
        // dated rows the label is null.
        return items
            .filter { it.classGroupId == cls.classGroupId }
            .groupBy { it.subjectId }
            .map { (_, periods) ->
                // Dedupe by (weekDayId, lessonNumber), skipping periods without a day.
                val distinct = periods
                    .filter { it.weekDayId != null }
                    .distinctBy { it.weekDayId to it.lessonNumber }
                    .sortedWith(compareBy({ it.weekDayId }, { it.lessonNumber ?: 0 }))

                // Other fields come from the subject's first row; groupBy never makes an empty
                // group.
                val representative = periods.first()
                representative.copy(
                    slotsLabel = distinct.joinToString(" · ") { p ->
                        listOfNotNull(
                            p.weekDayShort,
                            p.lessonNumber?.let { "L$it" }
                        ).joinToString(" ")
                    }.ifBlank { null },
                    scheduledToday  = distinct.any { it.weekDayId == today },
                )
            }
            .sortedWith(
                compareByDescending<ClassGroupSubject> { it.scheduledToday }
                    .thenBy { it.subjectLabel.lowercase() }
            )
    }

    /**
     * Only exact status matches count, so other statuses are in neither total.
     */
    val presentCount get() = students.count { it.status == "حاضر" }
    val absentCount  get() = students.count { it.status == "غايب" }
}
