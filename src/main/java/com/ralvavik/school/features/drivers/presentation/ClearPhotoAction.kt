/*
 * Wraps the view model's clearPhoto call as a no-argument callback.
 */
package com.ralvavik.school.features.drivers.presentation

private class ClearPhotoAction(private val viewModel: DriversViewModel) : () -> Unit {
    override fun invoke() = viewModel.clearPhoto()
}
