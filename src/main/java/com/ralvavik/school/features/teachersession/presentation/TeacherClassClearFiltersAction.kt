/*
 * Wraps the view model's filter reset as a plain no-argument function value, so it can be passed
 * wherever a callback is expected.
 */
package com.ralvavik.school.features.teachersession.presentation

internal class TeacherClassClearFiltersAction(
    private val viewModel: TeacherClassSessionsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.clearFilters()
    }
}
