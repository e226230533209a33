/*
 * Holds one immutable snapshot of the academic calendar screen. It carries load and refresh flags,
 * an error, fetched entries with a per-date index, the shown year and month, filters, search text
 * and selection.
 */
package com.ralvavik.school.ui.academiccalendar

import java.time.LocalDate

data class CalendarUiState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val error: String? = null,
    val all: List<AcademicCalendarModel> = emptyList(),
    val byDate: Map<LocalDate, AcademicCalendarModel> = emptyMap(),
    val year: Int = LocalDate.now().year,
    val currentMonth: Int = LocalDate.now().monthValue, // 1..12
    val activeFilters: Set<String> = emptySet(),
    val query: String = "",
    val searchOpen: Boolean = false,
    val selectedDate: LocalDate? = null
)
