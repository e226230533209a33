/*
 * Builds the entries of the room's overflow dropdown. Each click handler first sets menuOpen to
 * false so the menu closes before its action runs. Gallery and mute only flip caller-owned flags,
 * so the caller opens their sheets. Members, schedule, the scheduled list and settings call the
 * view model instead. Handlers are remembered lambdas, so recomposition reuses them.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Collections
import androidx.compose.material.icons.rounded.EventNote
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.ralvavik.school.features.chatcommon.presentation.ChatToastState
import com.ralvavik.school.localization.tr

/** Tous les items d'action du menu déroulant de la room (participants / galerie /
 *  sourdine / planifier / programmés / paramètres classe ; participants et paramètres
 *  réservés au teacher). */
@Composable
internal fun ColumnScope.ChatRoomMenuItems(
    vm: ClassChatRoomViewModel,
    toast: ChatToastState,
    typeFirstText: String,
    state: State<ClassChatRoomUiState>,
    menuOpen: MutableState<Boolean>,
    galleryOpen: MutableState<Boolean>,
    muteOpen: MutableState<Boolean>,
) {
    // Reading state.value here subscribes this composable to the UI state, so the teacher-only
    // entries appear or vanish on recomposition whenever isTeacher changes.
    if (state.value.isTeacher) {
        val openMembers = remember(vm) { { menuOpen.value = false; vm.openMembers() } }
        DropdownMenuItem(text = { Text(tr("chat.menu.members", "Members")) }, onClick = openMembers, leadingIcon = { Icon(Icons.Rounded.Groups, null) })
    }
    val openGallery = remember { { menuOpen.value = false; galleryOpen.value = true } }
    DropdownMenuItem(text = { Text(tr("chat.menu.gallery", "Gallery")) }, onClick = openGallery, leadingIcon = { Icon(Icons.Rounded.Collections, null) })
    val openMute = remember { { menuOpen.value = false; muteOpen.value = true } }
    // Label and icon receive the State itself and read muted inside their own slots, so both
    // switch between their mute and unmute forms as the flag changes.
    DropdownMenuItem(text = { MuteMenuLabel(state) }, onClick = openMute, leadingIcon = { MuteMenuIcon(state) })
    // openSchedule returns whether scheduling could start. On false the menu still closes and
    // typeFirstText is shown as a toast. The lambda is keyed on typeFirstText so a changed message
    // replaces the stale one.
    val openSchedule = remember(vm, toast, typeFirstText) {
        { menuOpen.value = false; if (!vm.openSchedule()) toast.show(typeFirstText) }
    }
    DropdownMenuItem(text = { Text(tr("chat.menu.schedule", "Schedule a message")) }, onClick = openSchedule, leadingIcon = { Icon(Icons.Rounded.Schedule, null) })
    val openScheduledList = remember(vm) { { menuOpen.value = false; vm.openScheduledList() } }
    DropdownMenuItem(text = { Text(tr("chat.scheduled.title", "Scheduled messages")) }, onClick = openScheduledList, leadingIcon = { Icon(Icons.Rounded.EventNote, null) })
    if (state.value.isTeacher) {
        val openChatSettings = remember(vm) { { menuOpen.value = false; vm.openChatSettings() } }
        DropdownMenuItem(text = { Text(tr("chat.menu.chat_settings", "Chat settings")) }, onClick = openChatSettings, leadingIcon = { Icon(Icons.Rounded.Settings, null) })
    }
}
