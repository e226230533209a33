package com.ralvavik.school.features.main.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import com.ralvavik.school.core.poll.SwitchTiming
import com.ralvavik.school.features.calls.presentation.CallsViewModel
import com.ralvavik.school.features.feed.data.FeedEvents
import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun MainBottomBar(
    tabsToShow: List<MainTab>,
    currentTab: MutableState<MainTab>,
    feedEvents: FeedEvents,
    switchTiming: SwitchTiming,
    focusManager: FocusManager,
    chatUnreadFlow: StateFlow<Int>,
    callsVm: CallsViewModel,
    liveTabs: SnapshotStateList<MainTab>,
) {
    // Barra de abajo; la lambda de selección se recuerda mientras no
    // cambien sus capturas.
    SlimBottomNav(
        tabsToShow,
        currentTab.value,
        remember(currentTab, feedEvents, switchTiming, focusManager) {
            {
                    // Picking the tab that is already current still runs every step below. Nothing
                    // here filters repeat selections.
                    tab: MainTab ->
                // Quita el foco para que el teclado no quede abierto al
                // cambiar de tab.
                focusManager.clearFocus()
                feedEvents.notifyFeedChanged(tab)
                switchTiming.launchRevealFor(tab)
                // The tab is written last, after the feed is notified and the reveal is launched
                // for the same tab.
                currentTab.value = tab
            }
        },
        chatUnreadFlow,
        callsVm.config,
    )
}
