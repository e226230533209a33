package com.ralvavik.school.features.chatbroadcast.presentation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.ralvavik.school.features.chatbroadcast.data.BroadcastRow
import com.ralvavik.school.features.chatbroadcast.data.ChatBroadcastRules
import com.ralvavik.school.localization.tr

/** Title of the confirm dialog: cancel while the broadcast can still be cancelled, delete otherwise. */
@Composable internal fun BroadcastRowCardTitle(row: BroadcastRow) {
    // Title and body both branch on canCancel, so the dialog never pairs a cancel title with a
    // delete body.
    val title = if (ChatBroadcastRules.canCancel(row)) tr("chat.bc.cancel_title", "Cancel this scheduled broadcast?")
        else tr("chat.bc.delete_title", "Delete this broadcast for everyone?")
    Text(title)
}

/** Body of the confirm dialog, matching its title. */
@Composable internal fun BroadcastRowCardBody(row: BroadcastRow) {
    // Same test as the title; change both together.
    Text(if (ChatBroadcastRules.canCancel(row)) tr("chat.bc.cancel_body", "Nobody gets it.")
        else tr("chat.bc.delete_body", "Each person's copy shows as deleted."))
}
