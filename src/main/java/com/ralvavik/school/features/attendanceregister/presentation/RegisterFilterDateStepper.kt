/*
 * Builds the register filter's date stepper as a composable fixed by classId at construction.
 * Previous and next go through RegisterFilterStepAction, where codes 1 and 3 call step(-1) and
 * codes 2 and 4 call step(+1); a date tap goes to HomeScreenPickAction.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.foundation.pager.DateStepper
import androidx.compose.foundation.pager.pillMonth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ralvavik.school.features.home.presentation.HomeScreenPickAction

/**
 * Date stepper over `state.date`: by day (id 0) or by month (otherwise).
 */
private class RegisterFilterDateStepper(
    private val state: RegisterUiState,
    private val canNext: Boolean,
    private val vm: RegisterFilterActions,
    private val onPickDate: OnPickDate,
    private val classId: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Keyed remember keeps each handler the same object across recompositions until vm or
        // onPickDate changes.
        when (classId) {
            0 -> {
                // The day label is wrapped in Unicode isolate marks, so its text direction cannot
                // reorder the text around it.
                DateStepper(
                    label = "\u2068" + RegisterStep.dayLabel(state.date) + "\u2069",
                    canNext = canNext,
                    onPrev = remember(vm) { RegisterFilterStepAction(vm, 1) },
                    onNext = remember(vm) { RegisterFilterStepAction(vm, 2) },
                    onDateClick = remember(onPickDate) { HomeScreenPickAction(2, onPickDate) },
                )
            }

            else -> {
                DateStepper(
                    label = pillMonth(state.date),
                    canNext = canNext,
                    onPrev = remember(vm) { RegisterFilterStepAction(vm, 3) },
                    onNext = remember(vm) { RegisterFilterStepAction(vm, 4) },
                    onDateClick = remember(onPickDate) { HomeScreenPickAction(3, onPickDate) },
                )
            }
        }
    }
}
