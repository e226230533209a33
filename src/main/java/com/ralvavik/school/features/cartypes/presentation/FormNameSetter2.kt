/*
 * Sends each name text value, as typed, to the view model's formName.
 */
package com.ralvavik.school.features.cartypes.presentation

internal class FormNameSetter2(private val viewModel: CarTypesViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.formName(value)
}
