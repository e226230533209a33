package com.ralvavik.school.features.feed.presentation

import kotlinx.coroutines.flow.FlowCollector

internal class FeedViewModelMergeCollector<T>(private val viewModel: FeedViewModel) : FlowCollector<Unit> {
    /**
     * Emitted values carry nothing; each emission only signals a merge.
     */
    override suspend fun emit(value: Unit) {
        // Only merge once a load has set myUserId.
        if (viewModel._state.value.myUserId != 0) viewModel.mergeNewer()
    }
}
