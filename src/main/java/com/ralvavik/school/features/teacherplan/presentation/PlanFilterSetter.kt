/*
 * Callback that hands the chosen PlanFilter straight to the view model's setFilter.
 */
package com.ralvavik.school.features.teacherplan.presentation

private class PlanFilterSetter(private val viewModel: ManagerPlanReviewViewModel) : Function1<PlanFilter, Unit> {
    override fun invoke(filter: PlanFilter) {
        viewModel.setFilter(filter)
    }
}
