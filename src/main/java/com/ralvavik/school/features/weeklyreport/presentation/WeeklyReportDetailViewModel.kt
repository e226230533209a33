/*
 * Loads the student rows of one weekly report and publishes them through a single state flow. At
 * construction it reads the row from SelectedReportHolder, stores it as the header and starts a
 * load with its id. Refresh repeats that load from the stored header. Each load sets loading
 * first, then replaces it with either the rows or an error code chosen by exception type.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.weeklyreport.data.repository.WeeklyReportRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

private const val TAG = "WrDetailVM"

@HiltViewModel
internal class WeeklyReportDetailViewModel @Inject constructor(
    private val repo: WeeklyReportRepository
) : ViewModel() {

    private val _state = MutableStateFlow(WeeklyReportDetailUiState())
    val state: StateFlow<WeeklyReportDetailUiState> = _state.asStateFlow()

    init {
        val h = SelectedReportHolder.row
        _state.value = _state.value.copy(header = h)

        // With no selected row no load runs and the state shows UNKNOWN; refresh then returns
        // early, because the header stays null.
        if (h == null) {
            _state.value = _state.value.copy(errorCode = WrErrorCode.UNKNOWN)
        } else {
            load(h.id)
        }
    }

    fun refresh() {
        val h = _state.value.header ?: return
        load(h.id)
    }

    private fun load(reportId: Int) = viewModelScope.launch {
        _state.value = _state.value.copy(loading = true, errorCode = null)

        try {
            val students = repo.reportStudents(reportId)
            _state.value = _state.value.copy(
                loading = false,
                students = students
            )
        } catch (e: IOException) {
            Log.e(TAG, "load: io", e)
            _state.value = _state.value.copy(
                loading = false,
                errorCode = WrErrorCode.NO_INTERNET,
                errorRaw = e.message
            )
        } catch (e: Exception) {
            Log.e(TAG, "load: failed", e)
            _state.value = _state.value.copy(
                loading = false,
                errorCode = WrErrorCode.SERVER_ERROR,
                errorRaw = e.message
            )
        }
    }

}
