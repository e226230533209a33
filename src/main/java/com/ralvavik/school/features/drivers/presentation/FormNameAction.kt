/*
 * Forwards each edited name string to the view model's formName.
 */
package com.ralvavik.school.features.drivers.presentation

private class FormNameAction(private val viewModel: DriversViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.formName(value)
}
