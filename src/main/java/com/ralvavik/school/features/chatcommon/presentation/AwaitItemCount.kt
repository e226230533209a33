/*
 * Suspends until the lazy list's laid-out item total reaches target, re-reading it on each
 * snapshot change, and returns the first count that qualifies.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first

internal class AwaitItemCount(private val listState: LazyListState, private val target: Int) {
    suspend operator fun invoke(): Int = snapshotFlow { listState.layoutInfo.totalItemsCount }
        .first(ItemCountReached(target))
}
