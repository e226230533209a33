/*
 * Draws the navigation bar from two state flows collected here, so a new unread count or calls
 * config recomposes the bar. It stores no selection of its own: it highlights selected and reports
 * taps through onSelect.
 */
package com.ralvavik.school.features.main.presentation

import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import com.ralvavik.school.features.calls.domain.CallsConfig
import kotlinx.coroutines.flow.StateFlow

/**
 * Bottom bar of the main shell: one item per visible tab; Chat shows the unread chat count and
 * Calls the missed calls.
 */
@Composable
fun SlimBottomNav(
    tabs: List<MainTab>,
    selected: MainTab,
    onSelect: (MainTab) -> Unit,
    chatUnread: StateFlow<Int>,
    callsConfig: StateFlow<CallsConfig>,
) {
    val unread by chatUnread.collectAsState()
    val config by callsConfig.collectAsState()
    NavigationBar {
        tabs.forEach { tab ->
            val count = when (tab) {
                MainTab.CHAT -> unread
                MainTab.CALLS -> config.missed
                else -> 0
            }
            // Only Chat and Calls carry a count. A count of 0 hides the badge, 42 shows "42" and
            // 150 shows "99+".
            NavigationBarItem(
                selected = tab == selected,
                onClick = { onSelect(tab) },
                icon = {
                    BadgedBox(badge = { if (count > 0) Badge { Text(if (count > 99) "99+" else "$count") } }) {
                        // The filled or outline icon follows selection, and no content description
                        // is given.
                        Icon(if (tab == selected) tab.iconSelected else tab.iconUnselected, null)
                    }
                },
                label = { Text(stringResource(tab.labelRes)) },
            )
        }
    }
}
