/*
 * Function object that passes each chosen LeaveFilter straight to the view model's setFilter.
 */
package com.ralvavik.school.features.employeeleave.presentation

internal class EmployeeLeaveFilterCallback(
    private val viewModel: EmployeeLeaveViewModel,
) : Function1<LeaveFilter, Unit> {
    override fun invoke(filter: LeaveFilter) {
        viewModel.setFilter(filter)
    }
}
