/*
 * Assembles the signed-in shell from several view models: four unread flows are summed into one
 * Chat badge flow, the calls config decides which tabs are visible, and connectivity triggers
 * prefetching. The selected tab is one saveable state handed to both the bottom bar and the tab
 * content, so a change made through either is seen by the other. Keyed effects react to a calls
 * request, a pending share and each tab change. A tab that drops out of the visible list is
 * replaced with Home during composition.
 */
package com.ralvavik.school.features.main.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.core.notifications.PendingShare
import com.ralvavik.school.core.poll.SwitchTiming
import com.ralvavik.school.core.prefetch.PrefetchViewModel
import com.ralvavik.school.core.unread.ChatUnreadViewModel
import com.ralvavik.school.features.calls.presentation.CallsTabRequest
import com.ralvavik.school.features.calls.presentation.CallsViewModel
import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject
import com.ralvavik.school.features.feed.presentation.FeedEventsViewModel
import com.ralvavik.school.features.permissions.PermissionsViewModel
import com.ralvavik.school.features.support.domain.model.AdminContact
import com.ralvavik.school.features.support.domain.model.SupportSender
import com.ralvavik.school.network.ConnectivityViewModel
import com.ralvavik.school.ui.ConnectionStatusBar
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * The signed-in shell: the visible tabs (Calls only while calling is enabled), the bottom bar and
 * the connection bar. Permissions are refreshed on entry; a pending share opens Chat and a calls
 * request opens Calls.
 */
@Composable
fun MainScreen(
    onLogout: () -> Unit,
    onSwitchUser: () -> Unit,
    onFeatureSelected: (String) -> Unit,
    onChatConversation: (Int, String) -> Unit,
    onOpenGroup: (Int, String) -> Unit,
    onCreateGroup: () -> Unit,
    onCreatePost: () -> Unit,
    onOpenClassChat: (ClassChatSubject) -> Unit,
    onOpenSupportChat: (SupportSender) -> Unit,
    onOpenAdminChat: (AdminContact) -> Unit,
    permVm: PermissionsViewModel = hiltViewModel(),
    connectivityVm: ConnectivityViewModel = hiltViewModel(),
    prefetchVm: PrefetchViewModel = hiltViewModel(),
) {
    val callsVm: CallsViewModel = hiltViewModel()
    val feedEvents = hiltViewModel<FeedEventsViewModel>().events
    val unread = hiltViewModel<ChatUnreadViewModel>()
    val uiScope = rememberCoroutineScope()
    // The Chat badge counts every inbox kind.
    val chatUnread = remember(unread) {
        // combine emits only after each of the four flows has emitted once, so the badge stays at
        // the stateIn initial 0 until then; for 2 direct, 1 group, 0 class and 3 support the badge
        // is 6.
        combine(unread.dm, unread.group, unread.cls, unread.support) { a, b, c, d -> a + b + c + d }
            .stateIn(uiScope, SharingStarted.Eagerly, 0)
    }
    val callsConfig by callsVm.config.collectAsState()
    val online by connectivityVm.isOnline.collectAsState()
    // Recomputed only when enabled changes, and the order always follows MainTab.entries.
    val tabsToShow = remember(callsConfig.enabled) {
        MainTab.entries.filter { it != MainTab.CALLS || callsConfig.enabled }
    }
    // Starts on Home and, being saveable, survives recreation of the activity.
    val currentTab = rememberSaveable { mutableStateOf(MainTab.HOME) }
    val liveTabs = remember { mutableStateListOf(MainTab.HOME) }
    val switchTiming = remember { SwitchTiming("MainTabSwitch") }
    val tabStates = rememberSaveableStateHolder()
    val callsTabWanted = remember { mutableStateOf(false) }
    val pendingShare = remember { mutableStateOf<PendingShare.Share?>(null) }
    val wanted by CallsTabRequest._pending.collectAsState()
    val share by PendingShare.pending.collectAsState()
    // Both values are copied into MutableState holders on every recomposition, and the effects
    // below receive those holders rather than the plain values.
    callsTabWanted.value = wanted
    pendingShare.value = share

    // Keyed on Unit, so it runs once when the screen enters composition, not on recompositions.
    LaunchedEffect(Unit) { refreshPermissionsEffect(permVm) }
    // Restarts whenever connectivity flips but warms only when online is true, including the first
    // composition if already online.
    LaunchedEffect(online) { if (online) prefetchVm.warmNow() }
    LaunchedEffect(tabsToShow) { LiveTabsReveal(tabsToShow, liveTabs) }
    // Also keyed on the visible tabs, so it runs again when Calls becomes visible after a request
    // has arrived.
    LaunchedEffect(wanted, tabsToShow) { CallsTabSelectionEffect(tabsToShow, callsTabWanted, currentTab) }
    LaunchedEffect(share, tabsToShow) { PendingShareTabEffect(tabsToShow, pendingShare, currentTab) }
    // Each change of the selected tab restarts this, closing the timing that the bottom bar passes
    // along.
    LaunchedEffect(currentTab.value) { FinishSwitchTiming(switchTiming) }
    // A tab that is no longer visible (e.g. calling switched off) falls back to Home.
    if (currentTab.value !in tabsToShow) currentTab.value = MainTab.HOME

    Scaffold(
        bottomBar = {
            MainBottomBar(tabsToShow, currentTab, feedEvents, switchTiming, LocalFocusManager.current, chatUnread, callsVm, liveTabs)
        },
    ) { inner ->
        Box(Modifier.fillMaxSize().padding(inner)) {
            // Gets the selected tab both as a value and as the state holder.
            MainTabContent(
                tabStates, currentTab.value, onSwitchUser, onFeatureSelected, tabsToShow, currentTab,
                onCreatePost, onChatConversation, onOpenGroup, onCreateGroup, onOpenClassChat,
                onOpenSupportChat, onOpenAdminChat, callsVm, onLogout,
            )
            // Placed after the tab content in the Box, so it draws on top of it.
            ConnectionStatusBar(modifier = Modifier.align(Alignment.TopCenter))
        }
    }
}
