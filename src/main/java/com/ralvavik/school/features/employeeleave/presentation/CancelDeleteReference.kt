/*
 * A no-argument callback that forwards each call to the view model's cancelDelete.
 */
package com.ralvavik.school.features.employeeleave.presentation

private class CancelDeleteReference(
    private val receiver: EmployeeLeaveViewModel,
) : () -> Unit {
    override fun invoke() = receiver.cancelDelete()
}
