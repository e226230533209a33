/*
 * Renders the body for one bottom-bar tab by choosing its screen in a `when` and wrapping it in a
 * saveable state slot keyed by the tab's name. Most caller callbacks pass straight through to the
 * screens. A few are turned into argument-free lambdas that either set `currentTab` or call
 * `onNavigateToFeature` with a fixed route string.
 */
package com.ralvavik.school.features.main.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import com.ralvavik.school.features.calls.presentation.CallsScreen
import com.ralvavik.school.features.calls.presentation.CallsViewModel
import com.ralvavik.school.features.chat.presentation.ChatScreen
import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject
import com.ralvavik.school.features.social.presentation.SocialScreen
import com.ralvavik.school.features.home.presentation.HomeScreen
import com.ralvavik.school.features.profile.presentation.ProfileScreen
import com.ralvavik.school.features.support.domain.model.AdminContact
import com.ralvavik.school.features.support.domain.model.SupportSender

@Composable
internal fun MainTabContent(
    tabStates: SaveableStateHolder,
    tab: MainTab,
    onSwitchAccount: () -> Unit,
    onNavigateToFeature: (String) -> Unit,
    tabsToShow: List<MainTab>,
    currentTab: MutableState<MainTab>,
    onCreatePost: () -> Unit,
    onOpenDm: (Int, String) -> Unit,
    onOpenGroup: (Int, String) -> Unit,
    onCreateGroup: () -> Unit,
    onOpenClassChat: (ClassChatSubject) -> Unit,
    onOpenSupportSender: (SupportSender) -> Unit,
    onOpenSupportAdmin: (AdminContact) -> Unit,
    callsVm: CallsViewModel,
    onLogout: () -> Unit,
) {
    // Un SaveableStateProvider por tab, con el nombre del tab como clave,
    // para que el estado guardado de cada pantalla sobreviva al cambio de tab.
    tabStates.SaveableStateProvider(key = tab.name) {
        when (tab) {
            MainTab.HOME -> HomeScreen(
                onSwitchAccount,
                onNavigateToFeature,
                if (MainTab.CHAT in tabsToShow) {
                    // Remembered per `currentTab` state so HomeScreen gets the same lambda across
                    // recompositions; when CHAT is not in `tabsToShow`, null is passed, so Home
                    // offers no shortcut to a hidden tab.
                    remember(currentTab) { { currentTab.value = MainTab.CHAT } }
                } else null,
            )
            MainTab.SOCIAL -> SocialScreen(onCreatePost)
            // The last argument fixes the "saved_messages" route and is rebuilt only when
            // `onNavigateToFeature` changes.
            MainTab.CHAT -> ChatScreen(
                onOpenDm,
                onOpenGroup,
                onCreateGroup,
                onOpenClassChat,
                onOpenSupportSender,
                onOpenSupportAdmin,
                remember(onNavigateToFeature) { { onNavigateToFeature("saved_messages") } },
            )
            // CallsScreen receives the same `callsVm` the bottom bar reads its config from, so
            // both observe one view model.
            MainTab.CALLS -> CallsScreen(
                callsVm,
                onOpenDm,
            )
            // Same pattern as the chat screen, with the "settings" route.
            MainTab.PROFILE -> ProfileScreen(
                onLogout,
                remember(onNavigateToFeature) {
                    { onNavigateToFeature("settings") }
                },
            )
        }
    }
}
