/*
 * Bundles the feed view model, the feed and stories state and colors, so a lazy list item can draw
 * the feed's top bar.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ralvavik.school.ui.theme.ExtendedColors

private class FeedTopBarItem(
    private val vm: FeedViewModel,
    private val onCreatePost: () -> Unit,
    private val ext: ExtendedColors,
    private val state: State<FeedUiState>,
    private val storiesState: State<StoriesUiState>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Both states are read inside composition, so the bar follows the refreshing flag, the
        // stories canPost flag and the post count, and refresh calls go to the view model.
        TopBar(state.value.refreshing, { vm.refresh() }, onCreatePost, storiesState.value.canPost, state.value.posts.size, ext)
    }
}
