/*
 * Sends each capacity text value, unparsed, to the view model's formCapacity.
 */
package com.ralvavik.school.features.cartypes.presentation

internal class FormCapacitySetter2(private val viewModel: CarTypesViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.formCapacity(value)
}
