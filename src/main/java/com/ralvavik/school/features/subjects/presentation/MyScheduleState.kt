package com.ralvavik.school.features.subjects.presentation

// ─── State ────────────────────────────────────────────────────────────────────

data class MyScheduleState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val mode: ScheduleMode = ScheduleMode.Teacher,
    val days: List<DayBucket> = emptyList(),
    val selectedWeekDayId: Int? = null,
    val totalLessons: Int = 0,
)
