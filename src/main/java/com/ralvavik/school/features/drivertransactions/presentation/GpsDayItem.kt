/*
 * Serves as the per-index body of a lazy list, looking each day up in the list it was built with.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.drivertransactions.data.repository.GpsDay

/** Renders the day at the given index of [items] as a [DayCard]. */
private class GpsDayItem(
    private val items: List<GpsDay>,
    private val labels: com.ralvavik.school.features.drivertransactions.presentation.ReportLabels
) : @Composable LazyItemScope.(Int) -> Unit {
    /**
     * The index must lie within items or the lookup throws; each card gets 8dp of bottom padding
     * to space the list.
     */
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) = DayCard(items[index], labels, true, Modifier.padding(bottom = 8.dp))
}
