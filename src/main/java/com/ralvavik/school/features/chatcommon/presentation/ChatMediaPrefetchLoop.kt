@file:JvmName("ChatMediaPrefetchKt")

package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Once the list position has rested for 150 ms, warms media caches for up to 27 messages
 * starting at that position. A newer position cancels a pending warm-up.
 */
@Composable
fun ChatMediaPrefetcher(
    listState: LazyListState,
    latest: State<List<UiMessage>>,
    context: android.content.Context,
    imagesEnabled: State<Boolean>,
    videosEnabled: State<Boolean>,
) {
    LaunchedEffect(Unit) {
        // Keyed on the middle visible index plus the message count, so new messages retrigger even
        // without scrolling; visible 4..10 gives 7.
        snapshotFlow {
            val v = listState.layoutInfo.visibleItemsInfo
            (if (v.isEmpty()) 0 else (v[0].index + v.last().index) / 2) to latest.value.size
        }.distinctUntilChanged().collectLatest {
            kotlinx.coroutines.delay(150)
            val snapshot = latest.value
            // The index is applied to the reversed snapshot, so index 0 is the newest message.
            val reversed = snapshot.asReversed()
            if (reversed.isEmpty()) return@collectLatest
            // Clamps in case the list shrank during the delay.
            val center = it.first.coerceIn(0, reversed.lastIndex)
            val from = center
            // Size 30 and center 10 give 10 until 30, only 20 messages.
            val to = (center + 27).coerceAtMost(reversed.size)
            try {
                ChatMediaPrefetch.run(context.applicationContext, reversed.subList(from, to), warmImages = imagesEnabled.value, warmVideos = videosEnabled.value)
            } catch (_: Throwable) {} // cache warming is strictly optional
        }
    }
}
