package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.ralvavik.school.ui.ErrorState

// Whole-feed failure: the branded error with a Retry that refreshes the feed,
// limited to 60% of the list's height.
@Composable
internal fun LazyItemScope.FeedErrorItem(vm: FeedViewModel, state: State<FeedUiState>) {
    // A null error still shows the error state, with an empty message; Retry always calls refresh.
    ErrorState(
        state.value.error ?: "",
        Modifier.fillParentMaxHeight(0.6f),
    ) { vm.refresh() }
}
