/*
 * Wraps one leave row with the view model so that each call of this callback asks the view model
 * to delete that row.
 */
package com.ralvavik.school.features.employeeleave.presentation

import com.ralvavik.school.features.employeeleave.domain.model.EmployeeLeave

internal class AskDeleteAction(
    private val viewModel: EmployeeLeaveViewModel,
    private val row: EmployeeLeave,
) : () -> Unit {
    override fun invoke() {
        viewModel.askDelete(row)
    }
}
