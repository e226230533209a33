/*
 * Renders the details card as a lazy list item, passing the current form state value and the view
 * model to DetailsCard.
 */
package com.ralvavik.school.features.salaryadjustment.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
private fun LazyItemScope.SalaryAdjustmentDetailsItem(
    viewModel: SalaryAdjustmentFormViewModel,
    state: State<SalaryAdjustmentFormState>
) {
    DetailsCard(state = state.value, vm = viewModel)
}
