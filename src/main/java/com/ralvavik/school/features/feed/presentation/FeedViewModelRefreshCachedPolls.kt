package com.ralvavik.school.features.feed.presentation

internal class FeedViewModelRefreshCachedPolls(private val viewModel: FeedViewModel, private val ids: List<Int>) {
    /**
     * Polls refresh one after another in list order; empty ids do nothing.
     */
    suspend operator fun invoke() {
        // Refresh each cached poll in turn.
        ids.forEach { viewModel.refreshPoll(it) }
    }
}
