/*
 * Supplies the trailing top-bar buttons of a group room: a search button and a "more" button that
 * opens the room menu. Menu visibility and the gallery and mute dialogs live in MutableState owned
 * by the caller. This class only sets that state to true, and the menu's onDismiss closes the menu
 * again. The other menu entries call straight into the view model. The menu flags are read from
 * the room state on each recomposition.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.RoundIconButton
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

internal class GroupRoomTopBarActions(
    private val haptics: ChatHaptics,
    private val viewModel: GroupRoomViewModel,
    private val menuOpen: MutableState<Boolean>,
    private val roomState: State<GroupRoomUiState>,
    private val galleryOpen: MutableState<Boolean>,
    private val muteOpen: MutableState<Boolean>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
            RoundIconButton(
                icon = Icons.Rounded.Search,
                onClick = {
                    haptics.tap()
                    viewModel.openSearch()
                },
                tint = MaterialTheme.extended.inkStrong,
                contentDescription = tr("chat.search.title", "Search")
            )

        // The menu is anchored to the "more" button inside this box.
        Box(contentAlignment = Alignment.TopStart) {
            RoundIconButton(
                icon = Icons.Rounded.MoreVert,
                onClick = {
                    haptics.tap()
                    menuOpen.value = true
                },
                tint = MaterialTheme.extended.inkStrong,
                contentDescription = tr("common.more", "More")
            )

            RoomMenu(
                expanded = menuOpen.value,
                onDismiss = { menuOpen.value = false },
                onMembers = { viewModel.openMembers() },
                onMedia = { galleryOpen.value = true },
                onMute = { muteOpen.value = true },
                onUnmute = { viewModel.unmute() },
                onEdit = { viewModel.openEditGroup() },
                onSchedule = { viewModel.openSchedule() },
                onScheduled = { viewModel.openScheduled() },
                onChatSettings = { viewModel.openChatSettings() },
                muted = roomState.value.muted,
                iAmAdmin = roomState.value.iAmAdmin,
                canSchedule = roomState.value.draft.isNotBlank() &&
                    roomState.value.editingMessageId == null
            )
        }
    }
}
