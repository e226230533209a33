/*
 * Forwards each raw text value unchanged to the view model's formDescription.
 */
package com.ralvavik.school.features.cartypes.presentation

internal class FormDescriptionSetter(private val viewModel: CarTypesViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.formDescription(value)
}
