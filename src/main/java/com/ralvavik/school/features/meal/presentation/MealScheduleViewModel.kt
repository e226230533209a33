/*
 * Loads meal schedules for the signed-in user's school and department and publishes them through
 * one MealUiState flow. load runs on creation and on refresh: it reads the session user, calls the
 * repository, narrows the data to one department, derives the week list, then applyFilter narrows
 * it to the selected week. selectWeek only changes the week and refilters, with no reload.
 */
package com.ralvavik.school.features.meal.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralvavik.school.features.meal.data.repository.MealScheduleRepository
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class MealScheduleViewModel @Inject constructor(
    private val repo: MealScheduleRepository,
    private val session: SessionManager
) : ViewModel() {

    private val _state = MutableStateFlow(MealUiState())
    val state: StateFlow<MealUiState> = _state.asStateFlow()

    init { load() }

    fun refresh() = load()

    fun selectWeek(week: Int?) {
        _state.value = _state.value.copy(selectedWeek = week)
        applyFilter()
    }

    private fun load(): Job = viewModelScope.launch {
        _state.value = _state.value.copy(isLoading = true, error = null)
        // first() takes only the current session value, so later session changes do not start a
        // new load.
        val user = session.user.first()
        if (user == null) {
            _state.value = _state.value.copy(isLoading = false, error = "No user session")
            return@launch
        }
        when (val r = repo.getAll(user.schoolId, departmentId = user.departmentId)) {
            is ApiResult.Success -> {
                // Fallback: if user has no department, pick the lowest department id from the data
                val effectiveDept = user.departmentId
                    ?: r.data.mapNotNull { it.departmentId }.minOrNull()
                // Example: a user with no department and rows from departments 3 and 5 gives
                // effectiveDept 3, and only department-3 rows are kept. If no row has a
                // department, all rows are kept.
                val deptFiltered = effectiveDept?.let { d ->
                    r.data.filter { it.departmentId == d }
                } ?: r.data
                val weeks = deptFiltered.map { it.weekNumber }.toSet().sorted()
                // An earlier week choice survives a refresh even when the new weeks lack it, which
                // leaves filtered empty. Otherwise the lowest week is chosen.
                _state.value = _state.value.copy(
                    isLoading = false,
                    all = deptFiltered,
                    weeks = weeks,
                    selectedWeek = _state.value.selectedWeek ?: weeks.firstOrNull(),
                    departmentId = effectiveDept,
                    departmentName = user.departmentName
                )
                // applyFilter reads _state, so it must run after the copy above to see the new all
                // and selectedWeek.
                applyFilter()
            }
            is ApiResult.Error   -> _state.value = _state.value.copy(isLoading = false, error = r.message ?: "Failed to load")
            else                 -> _state.value = _state.value.copy(isLoading = false)
        }
    }

    private fun applyFilter() {
        val s = _state.value
        // A null selectedWeek keeps every row.
        val filtered = s.all.filter { ms ->
            (s.selectedWeek == null || ms.weekNumber == s.selectedWeek)
        }
        _state.value = s.copy(filtered = filtered)
    }
}
