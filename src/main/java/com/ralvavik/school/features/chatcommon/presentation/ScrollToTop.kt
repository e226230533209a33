package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.lazy.LazyListState

/**
 * Suspends while animating the list to its first item; cancelling the caller stops the scroll.
 */
internal class ScrollToTop(private val listState: LazyListState) {
    suspend operator fun invoke() {
        listState.animateScrollToItem(0)
    }
}
