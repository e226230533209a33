package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.flow.FlowCollector

/** Rafraîchit si la liste est déjà tout en haut, sinon y remonte ; puis acquitte les nouveaux posts. */
internal class RefreshOnPull(
    private val listState: LazyListState,
    private val vm: FeedViewModel,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // The list counts as at the top only with the first item at offset zero; otherwise it only
        // scrolls back and does not refresh.
        if (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0) {
            vm.refresh()
        } else {
            listState.animateScrollToItem(0)
        }
        // Runs after either branch, so new posts are acknowledged whether refreshed or just
        // scrolled to.
        vm.consumeNewPosts()
    }
}
