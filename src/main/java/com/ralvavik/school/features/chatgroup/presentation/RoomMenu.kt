/*
 * Builds the room's overflow menu from flags alone. muted picks one of two notification entries,
 * iAmAdmin adds two entries, and canSchedule enables or greys out one entry. The caller owns the
 * expanded flag and clears it through onDismiss.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Collections
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.EventNote
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.NotificationsOff
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import com.ralvavik.school.localization.tr

/**
 * The group room's ⋮ menu: members, media, mute or unmute, edit (admins), schedule (when
 * [canSchedule]), scheduled messages and chat settings (admins). Each entry closes the menu first.
 */
@Composable
internal fun RoomMenu(
    expanded: Boolean,
    onDismiss: () -> Unit,
    onMembers: () -> Unit,
    onMedia: () -> Unit,
    onMute: () -> Unit,
    onUnmute: () -> Unit,
    onEdit: () -> Unit,
    onSchedule: () -> Unit,
    onScheduled: () -> Unit,
    onChatSettings: () -> Unit,
    muted: Boolean,
    iAmAdmin: Boolean,
    canSchedule: Boolean,
) {
    // Calls onDismiss before the action, so the menu is already closing when the action opens a
    // sheet or a screen. Icons have no content description; the label stands for them.
    @Composable
    fun entry(label: String, icon: ImageVector, enabled: Boolean = true, onClick: () -> Unit) = DropdownMenuItem(
        text = { Text(label) }, onClick = { onDismiss(); onClick() }, leadingIcon = { Icon(icon, null) }, enabled = enabled,
    )
    DropdownMenu(expanded = expanded, onDismissRequest = onDismiss) {
        entry(tr("chat.menu.members", "Members"), Icons.Rounded.Groups, onClick = onMembers)
        entry(tr("chat.gallery.open", "Media"), Icons.Rounded.Collections, onClick = onMedia)
        // Only one of mute or unmute is shown, chosen by the current muted flag.
        if (muted) entry(tr("chat.menu.unmute", "Unmute notifications"), Icons.Rounded.Notifications, onClick = onUnmute)
        else entry(tr("chat.menu.mute", "Mute notifications"), Icons.Rounded.NotificationsOff, onClick = onMute)
        // Left out entirely for non-admins, as is Chat settings below.
        if (iAmAdmin) entry(tr("chat.group.edit", "Edit group"), Icons.Rounded.Edit, onClick = onEdit)
        // Unlike the admin entries, this one is always listed; it is greyed out rather than hidden
        // when canSchedule is false.
        entry(tr("chat.menu.schedule", "Schedule a message"), Icons.Rounded.Schedule, canSchedule, onSchedule)
        entry(tr("chat.scheduled.title", "Scheduled messages"), Icons.Rounded.EventNote, onClick = onScheduled)
        if (iAmAdmin) entry(tr("chat.menu.chat_settings", "Chat settings"), Icons.Rounded.Settings, onClick = onChatSettings)
    }
}
