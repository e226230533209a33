/*
 * Renders the chat room's top bar actions: a search button and an overflow button that anchors a
 * dropdown of room menu items. The caller owns the menuOpen, galleryOpen and muteOpen states. The
 * overflow button and the menu's dismissal toggle menuOpen, and ChatRoomMenuItems receives all
 * three states plus the UI state.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.ChatToastState
import com.ralvavik.school.features.chatcommon.presentation.RoundIconButton
import com.ralvavik.school.localization.tr

@Composable
internal fun RowScope.ChatRoomTopBarActions(
    haptics: ChatHaptics,
    vm: ClassChatRoomViewModel,
    menuOpen: MutableState<Boolean>,
    toast: ChatToastState,
    typeFirstText: String,
    uiState: State<ClassChatRoomUiState>,
    galleryOpen: MutableState<Boolean>,
    muteOpen: MutableState<Boolean>,
) {
    RoundIconButton(
        icon = Icons.Rounded.Search,
        onClick = remember(haptics, vm) { { haptics.tap(); vm.openSearch() } },
        contentDescription = tr("chat.search.placeholder", "Search messages…"),
    )

    // TopStart alignment anchors the dropdown to the overflow button's box.
    Box(contentAlignment = Alignment.TopStart) {
        RoundIconButton(
            icon = Icons.Rounded.MoreVert,
            onClick = remember(haptics) { { haptics.tap(); menuOpen.value = true } },
        )

        // Expansion follows menuOpen directly, so a dismissal sets it false and collapses the
        // menu.
        DropdownMenu(expanded = menuOpen.value, onDismissRequest = remember { { menuOpen.value = false } }) {
            ChatRoomMenuItems(
                vm = vm,
                toast = toast,
                typeFirstText = typeFirstText,
                state = uiState,
                menuOpen = menuOpen,
                galleryOpen = galleryOpen,
                muteOpen = muteOpen,
            )
        }
    }
}
