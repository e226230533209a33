/*
 * Holds the screen state for a teacher's weekly plan (the targeted week, a note, files being
 * uploaded and the loaded plans) and derives from it the plan already filed for that week and
 * whether submitting is allowed.
 */
package com.ralvavik.school.features.teacherplan.presentation

import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanDto
import java.time.LocalDate

data class TeacherPlanUiState(
    val loading: Boolean = true,
    /** Semaine ciblée : commence un samedi. */
    val weekStart: LocalDate = thisSaturday(),
    val note: String = "",
    val pending: List<PendingFile> = emptyList(),
    val plans: List<TeacherPlanDto> = emptyList(),
    val submitting: Boolean = false,
    val openPlan: TeacherPlanDto? = null,
) {
    /** Plan existant pour la semaine ciblée. */
    val existingForWeek: TeacherPlanDto?
        get() = plans.find { it.weekStart.startsWith(weekStart.toString()) }

    /**
     * Submitting needs at least one uploaded file and no file still uploading, so an empty pending
     * list gives false.
     */
    val canSubmit: Boolean
        get() = !submitting && pending.any { it.uploaded != null } &&
            pending.none { it.uploading }
}
