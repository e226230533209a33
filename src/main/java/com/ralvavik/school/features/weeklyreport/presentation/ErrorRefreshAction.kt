/*
 * Zero-argument callback that forwards to the view model's refresh.
 */
package com.ralvavik.school.features.weeklyreport.presentation

internal class ErrorRefreshAction(
    private val viewModel: WeeklyReportDetailViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.refresh()
}
