/*
 * Renders the two moderation tabs and ties them to one shared tab index: 0 stands for pending
 * items, 1 for reports. Clicking a tab writes its index into that state. Each label reads the
 * current list size from the UI state.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ralvavik.school.localization.tr

/** Les onglets de la file de modération (en attente / signalements). */
@Composable
internal fun ModerationTabs(
    tab: MutableIntState,
    state: State<ModerationUiState>,
) {
    // The pending list size is passed as a string for the %s placeholder, so three pending items
    // should show as "Pending (3)".
    Tab(
        selected = tab.intValue == 0,
        onClick = { tab.intValue = 0 },
        text = {
            Text(
                tr(
                    "social.moderation.tab.pending",
                    "Pending (%s)",
                    state.value.pending.size.toString(),
                ),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            )
        },
    )
    // An index other than 0 or 1 leaves both tabs unselected.
    Tab(
        selected = tab.intValue == 1,
        onClick = { tab.intValue = 1 },
        text = {
            Text(
                tr(
                    "social.moderation.tab.reports",
                    "Reports (%s)",
                    state.value.reports.size.toString(),
                ),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            )
        },
    )
}
