package com.ralvavik.school.features.mysalary.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.mysalary.data.MySalaryApi
import com.ralvavik.school.features.mysalary.data.MySalaryDto
import com.ralvavik.school.network.toUserMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MySalaryViewModel @Inject constructor(
    private val api: MySalaryApi
) : ViewModel() {

    private val _state = MutableStateFlow(MySalaryUiState())
    val state: StateFlow<MySalaryUiState> = _state.asStateFlow()

    private var loadGeneration = 0

    init { refresh() }

    /**
     * Each call starts a new load and returns its Job; earlier loads keep running,
     * but only the latest load updates the state.
     */
    fun refresh(): Job = viewModelScope.launch {
        val generation = ++loadGeneration
        // Clears the previous error so a stale message is not shown while reloading.
        _state.value = _state.value.copy(loading = true, error = null)
        runCatching { api.my(12) }
            .onSuccess { env ->
                if (generation != loadGeneration) return@onSuccess
                var months = env.data ?: emptyList()
                // Always show the current calendar month on top, even when it has no data yet.
                val now = LocalDate.now()
                // Zero-padded to match monthKey, so month 3 gives "-03" rather than "-3".
                val currentKey = "%04d-%02d".format(Locale.ROOT, now.year, now.monthValue)
                // An empty list stays empty, so no placeholder month appears when the server
                // returns nothing.
                if (months.isNotEmpty() && months.none { it.monthKey == currentKey }) {
                    months = listOf(MySalaryDto("$currentKey-01")) + months
                }
                // On refresh the old cursor is clamped to the new size: cursor 4 with 3 months
                // becomes 2.
                _state.value = _state.value.copy(
                    loading = false,
                    enabled = env.enabled,
                    months = months,
                    // keep the user's month cursor on refresh instead of snapping to current
                    selected = if (_state.value.months.isNotEmpty())
                        _state.value.selected.coerceIn(0, (months.size - 1).coerceAtLeast(0))
                    else
                        months.indexOfFirst { it.hasData }
                            .coerceAtLeast(0),   // open on the first month that has data
                    error = if (env.success) null else env.message
                )
            }
            .onFailure {
                if (generation != loadGeneration) return@onFailure
                // Months and selection are kept on failure; only loading and the error change.
                _state.value = _state.value.copy(loading = false, error = it.toUserMessage())
            }
    }

    fun select(index: Int) {
        _state.value = _state.value.copy(selected = index)
    }
}
