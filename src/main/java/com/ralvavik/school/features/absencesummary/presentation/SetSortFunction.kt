/*
 * Adapts the view model's setSort into an (AbsSort) -> Unit function object that can be passed as
 * a sort callback.
 */
package com.ralvavik.school.features.absencesummary.presentation

internal class SetSortFunction(
    private val viewModel: AbsenceSummaryViewModel,
) : (AbsSort) -> Unit {
    override fun invoke(sort: AbsSort) {
        viewModel.setSort(sort)
    }
}
