/*
 * Animates the pager one page back, from group index groupIdx to the page before it.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.pager.PagerState

class ScrollToPreviousGroup(
    private val pagerState: PagerState,
    private val groupIdx: Int,
) {
    suspend operator fun invoke() {
        pagerState.animateScrollToPage(groupIdx - 1)
    }
}
