/*
 * Renders the main screen's tab area: a full-size Box takes the caller's padding, draws the tab
 * named by currentTab, and lays a connection status bar over the top. Navigation goes to the
 * constructor callbacks. The only state written here is currentTab, by the home screen's chat
 * shortcut. Saveable UI state is kept per tab name, so leaving a tab and coming back restores it.
 */
package com.ralvavik.school.features.main.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.calls.presentation.CallsScreen
import com.ralvavik.school.features.chat.presentation.ChatScreen
import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject
import com.ralvavik.school.features.home.presentation.HomeScreen
import com.ralvavik.school.features.profile.presentation.ProfileScreen
import com.ralvavik.school.features.social.presentation.SocialScreen
import com.ralvavik.school.features.support.domain.model.AdminContact
import com.ralvavik.school.features.support.domain.model.SupportSender
import com.ralvavik.school.ui.ConnectionStatusBar

/** Contenu de l'écran principal : host des onglets + barre de statut de connexion. */
internal class MainScreenContent(
    private val currentTab: MutableState<MainTab>,
    private val onSwitchAccount: () -> Unit,
    private val onNavigateToFeature: (String) -> Unit,
    private val tabsToShow: List<MainTab>,
    private val onCreatePost: () -> Unit,
    private val onOpenDm: (Int, String) -> Unit,
    private val onOpenGroup: (Int, String) -> Unit,
    private val onCreateGroup: () -> Unit,
    private val onOpenClassChat: (ClassChatSubject) -> Unit,
    private val onOpenSupportSender: (SupportSender) -> Unit,
    private val onOpenSupportAdmin: (AdminContact) -> Unit,
    private val onLogout: () -> Unit,
) {
    /**
     * Called like a composable; inner is the caller's padding, applied to the whole Box so both
     * the tab content and the status bar sit inside it.
     */
    @Composable
    operator fun invoke(inner: PaddingValues) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner),
            contentAlignment = Alignment.TopStart
        ) {
            // The holder survives recompositions, and the keyed provider below keeps each tab's
            // rememberSaveable state while that tab is not shown.
            val tabStateHolder = rememberSaveableStateHolder()
            // Reading the state here makes this composable recompose whenever currentTab changes,
            // including writes from the HOME chat shortcut.
            val tab = currentTab.value

            // Keys come from enum entry names, so renaming a MainTab entry drops that tab's saved
            // state.
            tabStateHolder.SaveableStateProvider(tab.name) {
                // The when covers every MainTab entry, so adding an entry means adding a branch
                // here.
                when (tab) {
                    // The chat shortcut is passed only when CHAT is in tabsToShow, so home can
                    // never switch to a hidden tab; otherwise it gets null.
                    MainTab.HOME -> HomeScreen(
                        onNavigateToSettings = onSwitchAccount,
                        onNavigateToFeature = onNavigateToFeature,
                        onOpenChat = if (tabsToShow.contains(MainTab.CHAT)) {
                            { currentTab.value = MainTab.CHAT }
                        } else null
                    )
                    MainTab.SOCIAL -> SocialScreen(onCreatePost = onCreatePost)
                    MainTab.CHAT -> ChatScreen(
                        onOpenDm           = onOpenDm,
                        onOpenGroup        = onOpenGroup,
                        onCreateGroup      = onCreateGroup,
                        onOpenClassChat    = onOpenClassChat,
                        onOpenSupportSender = onOpenSupportSender,
                        onOpenSupportAdmin = onOpenSupportAdmin
                    )
                    // The view model comes from Hilt for the current ViewModelStoreOwner, not from
                    // the constructor.
                    MainTab.CALLS -> CallsScreen(hiltViewModel(), onOpenDm)
                    MainTab.PROFILE -> ProfileScreen(
                        onLogout            = onLogout,
                        onNavigateToArchive = { onNavigateToFeature("notification_settings") }
                    )
                }
            }

            // Drawn after the tab content, so the Box places it on top, aligned to the top centre.
            ConnectionStatusBar(modifier = Modifier.align(Alignment.TopCenter))
        }
    }
}
