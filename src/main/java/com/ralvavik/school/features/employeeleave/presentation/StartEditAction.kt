/*
 * Binds one leave row to the view model so that each call starts editing that row through
 * startEdit.
 */
package com.ralvavik.school.features.employeeleave.presentation

import com.ralvavik.school.features.employeeleave.domain.model.EmployeeLeave

internal class StartEditAction(
    private val viewModel: EmployeeLeaveViewModel,
    private val row: EmployeeLeave,
) : () -> Unit {
    override fun invoke() {
        viewModel.startEdit(row)
    }
}
