package com.ralvavik.school.features.chat.presentation

import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerState

/**
 * Jumps straight to [idx] when it is more than one page away from the current page; otherwise
 * animates there with a short 160 ms tween.
 */
private suspend fun scrollPagerToPage(
    idx: Int,
    pagerState: PagerState,
) {
    // Example: from page 0, idx 2 is two pages away and jumps; idx 1 animates.
    if (kotlin.math.abs(idx - pagerState.currentPage) > 1) {
        pagerState.scrollToPage(idx)
    } else {
        pagerState.animateScrollToPage(
            page = idx,
            animationSpec = tween(160),
        )
    }
}
