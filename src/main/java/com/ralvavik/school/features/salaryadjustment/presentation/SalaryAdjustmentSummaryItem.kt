/*
 * Renders the employee summary card as a lazy list item from the current form state; its pick
 * action only sets the caller's showPicker flag to true, never back to false.
 */
package com.ralvavik.school.features.salaryadjustment.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

@Composable
private fun LazyItemScope.SalaryAdjustmentSummaryItem(
    state: State<SalaryAdjustmentFormState>,
    showPicker: MutableState<Boolean>
) {
    val s = state.value
    EmployeesSummaryCard(
        state        = s,
        onPickClick  = { showPicker.value = true }
    )
}
