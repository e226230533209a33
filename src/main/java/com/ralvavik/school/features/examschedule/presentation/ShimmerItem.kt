/*
 * Lazy-list item that draws one padded shimmer card.
 */
package com.ralvavik.school.features.examschedule.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ShimmerItem {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Each card gets 7 dp of vertical padding, which leaves 14 dp between two adjacent cards.
        ShimmerCard(Modifier.padding(horizontal = 16.dp, vertical = 7.dp))
    }
}
