/*
 * Forwards each raw text value unchanged to the view model's formCapacity.
 */
package com.ralvavik.school.features.cartypes.presentation

internal class FormCapacitySetter(private val viewModel: CarTypesViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.formCapacity(value)
}
