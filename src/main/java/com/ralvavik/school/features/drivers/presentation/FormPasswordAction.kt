/*
 * Forwards each edited password string to the view model's formPassword.
 */
package com.ralvavik.school.features.drivers.presentation

private class FormPasswordAction(private val viewModel: DriversViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.formPassword(value)
}
