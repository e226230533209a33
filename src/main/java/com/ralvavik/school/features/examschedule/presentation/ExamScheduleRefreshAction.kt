/*
 * A no-argument action that calls the view model's refresh, which reloads the whole list.
 */
package com.ralvavik.school.features.examschedule.presentation

@Suppress("FunctionName")
internal class ExamScheduleRefreshAction(
    private val viewModel: ExamScheduleViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
