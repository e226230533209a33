/*
 * Holds the academic calendar screen state for one school and an optional department, and loads a
 * year of entries through the repository into a single StateFlow. Each action changes that state
 * by copying it. A load sets the loading or refreshing flags and fetches inside viewModelScope. It
 * then drops any result whose year no longer matches the state. The selector methods read the
 * current snapshot to filter entries by month, status filters and search text, and to count
 * entries per status. Construction starts the first load for the state's default year.
 */
package com.ralvavik.school.ui.academiccalendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.network.toUserMessage
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AcademicCalendarViewModel(
    private val schoolId: Int,
    private val departmentId: Int,
    private val repo: AcademicCalendarRepository = AcademicCalendarRepository()
) : ViewModel() {

    private val _state = MutableStateFlow(CalendarUiState())
    val state: StateFlow<CalendarUiState> = _state.asStateFlow()

    /**
     * These are the same four strings that statsFor counts, each compared without regard to case.
     */
    val knownStatuses = listOf("Working", "Holiday", "Exam", "SpecialHoliday")

    init {
        load(state.value.year, initial = true)
    }

    // ---------- Loading & refresh ----------

    fun load(year: Int, initial: Boolean = false) {
        // A first load shows the full loading indicator, while later loads show refreshing
        // instead, and the entries already loaded stay in place until new data arrives.
        _state.update {
            it.copy(
                isLoading = initial,
                isRefreshing = !initial,
                error = null,
                year = year
            )
        }
        viewModelScope.launch {
            // If the department-specific load fails, retry with the school-wide calendar.
            val dept = if (departmentId > 0) departmentId else null
            val r = kotlin.runCatching {
                repo.loadYear(year = year, schoolId = schoolId, departmentId = dept)
            }.recoverCatching {
                // With no department to fall back from, the original failure is rethrown, so it
                // reaches onFailure unchanged.
                if (dept == null) throw it
                repo.loadYear(year = year, schoolId = schoolId, departmentId = null)
            }
            r.onSuccess { list ->
                _state.update {
                    // A stale response is dropped: after load(2024) and then setYear(2025), the
                    // 2024 result finds year 2025 in the state and leaves it untouched.
                    if (it.year != year) return@update it
                    // If several entries share a date, associateBy keeps the last one in byDate.
                    it.copy(
                        isLoading = false,
                        isRefreshing = false,
                        all = list,
                        byDate = list.associateBy { e -> e.date }
                    )
                }
            }.onFailure { t ->
                _state.update {
                    if (it.year != year) return@update it
                    it.copy(
                        isLoading = false,
                        isRefreshing = false,
                        error = t.toUserMessage()
                    )
                }
            }
        }
    }

    fun refresh() = load(state.value.year, initial = false)

    // ---------- Navigation & selection ----------

    fun setYear(y: Int) {
        // Choosing the year already shown does nothing, so refresh is the way to reload it.
        if (y == state.value.year) return
        load(year = y, initial = false)
    }

    fun setMonth(month: Int) {
        // Out-of-range months are clamped, so 13 becomes 12 and 0 becomes 1.
        _state.update { it.copy(currentMonth = month.coerceIn(1, 12)) }
    }

    fun jumpToToday() {
        _state.update { cur ->
            val today = LocalDate.now()
            if (today.year != cur.year) {
                load(today.year, initial = false)
                cur.copy(year = today.year, currentMonth = today.monthValue, selectedDate = today)
            } else {
                cur.copy(currentMonth = today.monthValue, selectedDate = today)
            }
        }
    }

    fun selectDate(date: LocalDate?) {
        _state.update { it.copy(selectedDate = date) }
    }

    // ---------- Filtering ----------

    fun toggleFilter(status: String) {
        _state.update { s ->
            val set = s.activeFilters.toMutableSet()
            // add returns false when the status is already present, so a second toggle removes it.
            if (!set.add(status)) set.remove(status)
            s.copy(activeFilters = set)
        }
    }

    fun clearFilters() = _state.update { it.copy(activeFilters = emptySet()) }

    // ---------- Search ----------

    fun toggleSearch() = _state.update {
        // Closing search clears the query, while opening it keeps whatever query was there.
        it.copy(searchOpen = !it.searchOpen, query = if (it.searchOpen) "" else it.query)
    }

    fun setQuery(q: String) = _state.update { it.copy(query = q) }

    // ---------- Derived selectors ----------

    fun monthEntries(month: Int): List<AcademicCalendarModel> =
        state.value.all.filter { it.monthIndex == month }

    fun visibleEntries(): List<AcademicCalendarModel> {
        val s = state.value
        var list = s.all.filter { it.monthIndex == s.currentMonth }
        if (s.activeFilters.isNotEmpty()) {
            // An entry passes if its status matches any active filter, ignoring case.
            list = list.filter { entry -> s.activeFilters.any { f -> f.equals(entry.status, true) } }
        }
        if (s.query.isNotBlank()) {
            // Dates are matched on their ISO text, so a query of "2024-03" matches every entry in
            // March 2024.
            val q = s.query.trim().lowercase()
            list = list.filter { e ->
                e.date.toString().contains(q) ||
                    e.dayName.lowercase().contains(q) ||
                    (e.description ?: "").lowercase().contains(q) ||
                    e.status.lowercase().contains(q)
            }
        }
        return list
    }

    fun statsFor(month: Int? = null): MonthStats {
        // A null month counts the whole loaded year.
        val src = if (month == null) state.value.all else state.value.all.filter { it.monthIndex == month }
        // totalDays counts entries rather than calendar days, and a status outside the four names
        // is counted only in totalDays.
        return MonthStats(
            totalDays = src.size,
            workingDays = src.count { it.status.equals("Working", true) },
            holidays   = src.count { it.status.equals("Holiday", true) },
            exams      = src.count { it.status.equals("Exam", true) },
            specialHolidays = src.count { it.status.equals("SpecialHoliday", true) }
        )
    }

    fun monthCount(m: Int): Int = state.value.all.count { it.monthIndex == m }

    class Factory(
        private val schoolId: Int,
        private val departmentId: Int
    ) : ViewModelProvider.Factory {
        /**
         * Every request builds this view model with the default repository, whatever class is
         * asked for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            AcademicCalendarViewModel(schoolId, departmentId) as T
    }
}
