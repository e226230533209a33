/*
 * Pairs one report with a hide callback, so each invoke passes that same report to the callback.
 */
package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.data.repository.FeedReport

internal class HideReportAction(
    private val onHide: (FeedReport) -> Unit,
    private val report: FeedReport,
) : () -> Unit {
    override fun invoke() = onHide(report)
}
