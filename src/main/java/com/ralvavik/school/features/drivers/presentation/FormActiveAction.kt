/*
 * Passes each Boolean to the view model's formActive as a callback.
 */
package com.ralvavik.school.features.drivers.presentation

private class FormActiveAction(private val viewModel: DriversViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = viewModel.formActive(value)
}
