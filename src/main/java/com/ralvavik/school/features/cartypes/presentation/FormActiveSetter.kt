/*
 * Passes each toggled Boolean value straight to the view model's formActive.
 */
package com.ralvavik.school.features.cartypes.presentation

internal class FormActiveSetter(private val viewModel: CarTypesViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = viewModel.formActive(value)
}
