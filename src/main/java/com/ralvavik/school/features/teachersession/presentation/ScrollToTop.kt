/*
 * Animates the list back to its first item, suspending until the scroll ends.
 */
package com.ralvavik.school.features.teachersession.presentation

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToTop(listState: LazyListState) {
    listState.animateScrollToItem(0)
}
