/*
 * Adapts a BusAssignmentViewModel to a no-argument function; each invocation calls its refresh
 * method.
 */
package com.ralvavik.school.features.busassignment.presentation

/** Bound reference to [BusAssignmentViewModel.refresh]. */
private class RefreshDriverAction(
    private val viewModel: com.ralvavik.school.features.busassignment.presentation.BusAssignmentViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
