/*
 * Click handler that shows a picker by setting the shared visibility state. Variant 0 checks the
 * departments and any other variant checks the items.
 */
package com.ralvavik.school.features.timetable.presentation

import androidx.compose.runtime.MutableState

class OpenPickerAction(
    val state: TimetableUiState,
    val pickerVisible: MutableState<Boolean>,
    val variant: Int,
) : Function0<Any?> {

    // Opens the picker only when there is something to pick from.
    override fun invoke(): Any? {
        when (variant) {
            0 -> {
                if (!state.departments.isEmpty()) {
                    pickerVisible.value = true
                }
                // Returns Unit either way, so with an empty list the click does nothing.
                return Unit
            }
            else -> {
                if (!state.items.isEmpty()) {
                    pickerVisible.value = true
                }
                return Unit
            }
        }
    }
}
