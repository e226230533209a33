/*
 * Function object that starts a plan submission through the view model.
 */
package com.ralvavik.school.features.teacherplan.presentation

private class SubmitAction(private val viewModel: TeacherPlanViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.submit()
    }
}
