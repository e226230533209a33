package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.lazy.LazyListState

/** Ramène la liste tout en haut (toute la page remonte avec la barre). */
internal suspend fun scrollToTop(listState: LazyListState) {
    // Suspends until the animated scroll to index 0 ends.
    listState.animateScrollToItem(0)
}
