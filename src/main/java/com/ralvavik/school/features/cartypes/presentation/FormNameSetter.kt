/*
 * Forwards each raw text value unchanged to the view model's formName.
 */
package com.ralvavik.school.features.cartypes.presentation

internal class FormNameSetter(private val viewModel: CarTypesViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.formName(value)
}
