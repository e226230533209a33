/*
 * Adapts a BusAssignmentViewModel to a no-argument function that calls closeDriver on every
 * invocation.
 */
package com.ralvavik.school.features.busassignment.presentation

/** Bound reference to [BusAssignmentViewModel.closeDriver]. */
private class CloseDriverAction(
    private val viewModel: com.ralvavik.school.features.busassignment.presentation.BusAssignmentViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.closeDriver()
    }
}
