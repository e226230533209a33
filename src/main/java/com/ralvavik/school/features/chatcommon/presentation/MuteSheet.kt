/*
 * Shows a modal bottom sheet from which the user picks how long to mute a chat, plus an unmute row
 * when the chat is already muted. Each row is a MuteRow whose click goes through the local choose
 * helper. That helper plays a haptic tap, waits for the sheet to animate closed, runs the chosen
 * action and then calls onDismiss. Durations reach onPick as lengths in milliseconds, with null
 * for no end.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.NotificationsOff
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import kotlinx.coroutines.launch

/**
 * Duration picker for muting a chat. A `null` pick means "until I turn it
 * back on".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MuteSheet(
    onDismiss: () -> Unit,
    onPick: (Long?) -> Unit,
    isMuted: Boolean = false,
    onUnmute: () -> Unit = {},
) {
    val ext = MaterialTheme.extended
    // Setting skipPartiallyExpanded opens the sheet fully, with no half-expanded stop in between.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    val haptics = rememberChatHaptics()

    // The order inside the coroutine matters: the hide animation finishes before the callbacks
    // run, and onDismiss comes last, so the caller learns of the pick before it removes the sheet.
    fun choose(block: () -> Unit) {
        haptics.tap()
        scope.launch {
            // If hide() throws, for example because the animation is interrupted, the exception is
            // swallowed so that block and onDismiss still run.
            runCatching { sheetState.hide() }
            block()
            onDismiss()
        }
    }

    // A swipe-down or an outside tap calls onDismiss directly and never calls onPick, so
    // dismissing the sheet this way picks nothing.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState, containerColor = ext.cardElevated) {
        Column(Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
            Text(
                tr("chat.mute.title", "Mute notifications"),
                color = ext.inkStrong, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
            )
            Spacer(Modifier.height(4.dp))
            // MUTE_8H_MS = 8 * 60 * 60 * 1000 = 28,800,000 ms.
            MuteRow(Icons.Rounded.Schedule, tr("chat.mute.8h", "For 8 hours")) { choose { onPick(MUTE_8H_MS) } }
            // MUTE_1W_MS = 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms.
            MuteRow(Icons.Rounded.Schedule, tr("chat.mute.1w", "For 1 week")) { choose { onPick(MUTE_1W_MS) } }
            MuteRow(Icons.Rounded.NotificationsOff, tr("chat.mute.forever", "Until I turn it back on")) { choose { onPick(null) } }
            // The unmute row appears only when isMuted is true; otherwise onUnmute cannot be
            // reached from this sheet.
            if (isMuted) {
                MuteRow(Icons.Rounded.Notifications, tr("chat.mute.unmute", "Unmute"), tint = ChatTokens.onlineGreen) { choose(onUnmute) }
            }
        }
    }
}

/**
 * The 8L literal makes the whole product a Long, which matches onPick's Long? parameter.
 */
const val MUTE_8H_MS = 8L * 60 * 60 * 1000

const val MUTE_1W_MS = 7L * 24 * 60 * 60 * 1000

@Composable
private fun MuteRow(icon: ImageVector, title: String, tint: Color? = null, onClick: () -> Unit) {
    val ext = MaterialTheme.extended
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description, so accessibility services read only the title Text
        // next to it.
        Icon(icon, contentDescription = null, tint = tint ?: ext.inkMid, modifier = Modifier.size(22.dp))
        Spacer(Modifier.width(16.dp))
        Text(title, color = tint ?: ext.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.Medium)
    }
}
