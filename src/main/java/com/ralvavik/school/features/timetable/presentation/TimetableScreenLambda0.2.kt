package com.ralvavik.school.features.timetable.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Builds the PDF export callback: the current week, or all timetables of the department when [all] is set.
internal fun timetablePdfAction(vm: TimetableViewModel, all: Boolean): (Boolean) -> Unit = { share ->
    val stateFlow = vm._state
    if (!all) {
        val week = stateFlow.value.week
        if (week != null && !stateFlow.value.pdfBusy) {
            // Set before launching, so a repeated tap is ignored while the export runs; with a
            // null week nothing happens and no error is shown.
            stateFlow.update { it.copy(pdfBusy = true, pdfError = null, pdfBusyLabel = "one") }
            vm.viewModelScope.launch {
                vm.exportWeekPdf(week, share)
            }
        }
    } else {
        val current = stateFlow.value
        val departmentId = current.departmentId
        if (departmentId != null && !current.pdfBusy) {
            val isClassMode = current.mode == TimetableMode.CLASS
            stateFlow.update { it.copy(pdfBusy = true, pdfError = null, pdfBusyLabel = "all") }
            vm.viewModelScope.launch {
                // Passes the state read before the update, so that copy still holds pdfBusy false.
                vm.exportAllPdf(departmentId, isClassMode, current, share)
            }
        }
    }
}
