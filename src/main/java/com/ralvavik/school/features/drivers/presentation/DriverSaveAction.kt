/*
 * Adapts the view model's save call to a no-argument callback.
 */
package com.ralvavik.school.features.drivers.presentation

private class DriverSaveAction(private val viewModel: DriversViewModel) : () -> Unit {
    override fun invoke() = viewModel.save()
}
