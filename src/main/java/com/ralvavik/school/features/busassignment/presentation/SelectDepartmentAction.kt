/*
 * Click callback that narrows the picker to one department by passing that department's id to
 * pickerDepartment.
 */
package com.ralvavik.school.features.busassignment.presentation

import com.ralvavik.school.features.busassignment.domain.model.BaDepartment

internal class SelectDepartmentAction(
    private val vm: BusAssignmentViewModel,
    private val department: BaDepartment
) : () -> Unit {
    override fun invoke() {
        vm.pickerDepartment(department.id)
    }
}
