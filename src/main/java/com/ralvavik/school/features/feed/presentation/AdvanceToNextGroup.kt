/*
 * Animates the pager to the page after groupIdx, suspending until the scroll ends.
 */
package com.ralvavik.school.features.feed.presentation

internal suspend fun advanceToNextGroup(pagerState: androidx.compose.foundation.pager.PagerState, groupIdx: Int) {
    pagerState.animateScrollToPage(groupIdx + 1)
}
