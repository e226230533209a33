/*
 * A no-argument callback that calls the view model's refresh each time it runs.
 */
package com.ralvavik.school.features.employeeleave.presentation

private class RefreshReference(
    private val receiver: EmployeeLeaveViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.refresh()
    }
}
