/*
 * Lets DriversViewModel.newDriver be passed as a plain () -> Unit callback.
 */
package com.ralvavik.school.features.drivers.presentation

/** Callable reference to [DriversViewModel.newDriver]. */
internal class NewDriverAction(
    private val viewModel: DriversViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.newDriver()
}
