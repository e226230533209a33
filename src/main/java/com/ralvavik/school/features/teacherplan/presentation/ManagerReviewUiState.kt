package com.ralvavik.school.features.teacherplan.presentation

import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanDto
import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanReviewRowDto
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

/** Review list filter; the name is also the text key shown on its chip. */
enum class PlanFilter { All, Pending, Approved, Rejected, Missing }

/** The manager's review of one week: every teacher's row, the filter and the opened plan. */
data class ManagerReviewUiState(
    val loading: Boolean = true,
    val saving: Boolean = false,
    val weekStart: LocalDate = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY)),
    val filter: PlanFilter = PlanFilter.All,
    val reviews: List<TeacherPlanReviewRowDto> = emptyList(),
    val selected: TeacherPlanDto? = null,
) {
    val visible: List<TeacherPlanReviewRowDto>
        get() = if (filter == PlanFilter.All) reviews else reviews.filter { it.status.equals(filter.name, ignoreCase = true) }
}
