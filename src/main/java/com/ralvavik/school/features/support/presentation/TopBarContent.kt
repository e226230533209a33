/*
 * Draws the support conversation header, choosing between a search row and the regular title bar
 * from the UI state held in the view model. Search input and navigation go straight to the view
 * model. The overflow menu shows mute or unmute depending on whether a mute end time is set.
 * Whether the menu and the mute dialog are open is kept in MutableState owned by the caller, so
 * both survive recomposition of this bar. Unmuting also shows a toast whose text the caller
 * supplies.
 */
package com.ralvavik.school.features.support.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.NotificationsOff
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.ChatRoomTopBar
import com.ralvavik.school.features.chatcommon.presentation.ChatSearchBar
import com.ralvavik.school.features.chatcommon.presentation.ChatToastState
import com.ralvavik.school.features.chatcommon.presentation.RoundIconButton
import com.ralvavik.school.localization.tr

/**
 * Top bar — normal (back + avatar + name + subtitle + search/more) or a
 * [ChatSearchBar] row while [SupportConversationUiState.searchOpen].
 */
@Composable
private fun TopBarContent(
    vm: SupportConversationViewModel,
    state: State<SupportConversationUiState>,
    name: String,
    otherImageUrl: String?,
    subtitle: String?,
    onBack: () -> Unit,
    haptics: ChatHaptics,
    menuOpen: androidx.compose.runtime.MutableState<Boolean>,
    muteOpen: androidx.compose.runtime.MutableState<Boolean>,
    toast: ChatToastState,
    unmutedToast: String,
) {
    // Reading state.value here subscribes this composable to the state, so the bar recomposes and
    // swaps layouts whenever search opens or closes.
    if (state.value.searchOpen) {
        ChatSearchBar(
            query = state.value.searchQuery,
            onQueryChange = vm::updateSearchQuery,
            onPrevious = vm::previousHit,
            hitCount = state.value.searchHits.size,
            onNext = vm::nextHit,
            onClose = vm::closeSearch,
            // No current hit while the search has no results.
            currentIndex = if (state.value.searchHits.isEmpty()) null else state.value.searchIndex,
        )
        // The early return keeps the title bar and its dropdown out of composition during search;
        // menuOpen keeps whatever value it had.
        return
    }

    ChatRoomTopBar(
        title = name,
        subtitle = subtitle,
        onBack = onBack,
        otherTyping = state.value.otherTyping,
        titleContent = {
            Avatar(url = otherImageUrl, name = name, size = 36.dp)
        },
        actions = {
            RoundIconButton(
                icon = Icons.Rounded.Search,
                contentDescription = tr("chat.action.search", "Search"),
                onClick = { haptics.tap(); vm.openSearch() },
            )
            Box(contentAlignment = Alignment.TopStart) {
                // The Box wraps the More button and the menu together so the DropdownMenu is
                // anchored to the button's top-start corner.
                RoundIconButton(
                    icon = Icons.Rounded.MoreVert,
                    contentDescription = tr("common.more", "More"),
                    onClick = { haptics.tap(); menuOpen.value = true },
                )
                // The menu's visibility depends only on menuOpen; tapping outside the menu sets it
                // back to false.
                DropdownMenu(expanded = menuOpen.value, onDismissRequest = { menuOpen.value = false }) {
                    // Mute status comes only from whether effectiveMutedUntil is non-blank; its
                    // contents are not parsed here.
                    val muted = state.value.effectiveMutedUntil.isNotBlank()
                    DropdownMenuItem(
                        text = {
                            if (muted) {
                                Text(tr("chat.action.unmute", "Unmute conversation"))
                            } else {
                                Text(tr("chat.action.mute", "Mute conversation"))
                            }
                        },
                        leadingIcon = {
                            if (!muted) {
                                // Only the mute option has an icon; the unmute row leaves the
                                // leading slot empty.
                                Icon(imageVector = Icons.Rounded.NotificationsOff, contentDescription = null)
                            }
                        },
                        onClick = {
                            menuOpen.value = false
                            if (muted) {
                                // Unmuting takes effect at once, while muting only sets muteOpen
                                // so the caller can show its own dialog.
                                vm.unmuteConversation()
                                // The toast text is passed in rather than looked up here, so the
                                // caller decides the wording.
                                toast.show(unmutedToast)
                            } else {
                                muteOpen.value = true
                            }
                        },
                    )
                }
            }
        },
    )
}
