/*
 * Click callback bound to one student, passing that student to the view model's pickerToggle each
 * time it runs.
 */
package com.ralvavik.school.features.busassignment.presentation

import com.ralvavik.school.features.busassignment.domain.model.AssignableStudent

internal class ToggleStudentAction(
    private val vm: BusAssignmentViewModel,
    private val student: AssignableStudent
) : () -> Unit {
    override fun invoke() {
        vm.pickerToggle(student)
    }
}
