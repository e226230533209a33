/*
 * Builds the date tab as one lazy-list item: a centered group, at most 640 dp wide, with one
 * DayRow per given day. Tapping a row calls the view model's toggleDay. The row whose date equals
 * state.openDay is drawn open, with the shared dayGrid or a spinner beneath it.
 */
package com.ralvavik.school.features.missingsessions.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.missingsessions.data.MsDay
import com.ralvavik.school.localization.tr

/**
 * DATE tab: one row per day. The open row shows that day's grid, or a
 * spinner while it loads.
 */
internal fun LazyListScope.dayTab(
    days: List<MsDay>,
    state: MsUiState,
    vm: MissingSessionsViewModel,
    onCell: (MsClassOption?, MsDay?) -> Unit,
) {
    item {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            IosGroup(modifier = Modifier.widthIn(max = 640.dp).padding(top = 10.dp)) {
                days.forEachIndexed { i, day ->
                    if (i > 0) IosSeparator()
                    DayRow(day, open = state.openDay == day.date, onClick = { vm.toggleDay(day) })
                    // State holds a single dayGrid, so it is drawn under whichever row matches
                    // openDay; if no date matches, no grid shows.
                    if (state.openDay == day.date) {
                        val g = state.dayGrid
                        when {
                            // The day that GridBlock passes back is ignored, and onCell gets this
                            // row's day instead.
                            g != null -> GridBlock(
                                g,
                                tr("register.class", "Class"),
                                { it.method },
                                { cell, _ -> onCell(cell, day) },
                            )
                            // The spinner shows only while dayGrid is still null, because a loaded
                            // grid takes precedence over the loading flag.
                            state.dayGridLoading -> Box(
                                Modifier.fillMaxWidth().padding(16.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                CircularProgressIndicator(Modifier.size(22.dp), color = iosBlue(), strokeWidth = 2.dp)
                            }
                        }
                    }
                }
            }
        }
    }
}
