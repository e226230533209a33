/*
 * Adapts the view model's toggleShowPassword call to a no-argument callback.
 */
package com.ralvavik.school.features.drivers.presentation

private class ToggleShowPasswordAction(private val viewModel: DriversViewModel) : () -> Unit {
    override fun invoke() = viewModel.toggleShowPassword()
}
