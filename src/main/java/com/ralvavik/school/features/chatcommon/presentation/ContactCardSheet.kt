package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Chat
import androidx.compose.material.icons.rounded.Call
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.calls.presentation.CallColors
import com.ralvavik.school.features.calls.presentation.ChatCall
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import com.ralvavik.school.ui.theme.iosPageBg

/**
 * Contact card of one person: avatar, name, role, a message button (when [ContactCard.canMessage]),
 * the call button of [call] and the detail lines. Tapping the avatar runs [onOpen] when given.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ContactCardSheet(
    card: ContactCard,
    onDismiss: () -> Unit,
    onMessage: () -> Unit,
    call: ChatCall?,
    onOpen: (() -> Unit)?,
) {
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = iosPageBg()) {
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(bottom = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(if (onOpen != null) Modifier.clip(CircleShape).clickable(onClick = onOpen) else Modifier) {
                ChatAvatar(card.imageUrl, card.name, 72.dp, card.brush ?: CallColors.avatar)
            }
            Spacer(Modifier.height(10.dp))
            Text(card.name, color = extended.inkStrong, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
            card.role?.let { Text(it, color = extended.inkMid, fontSize = 14.sp) }
            Spacer(Modifier.height(14.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                if (card.canMessage) {
                    ContactRoundButton(Icons.AutoMirrored.Rounded.Chat, tr("chat.dir.message", "Message"), CallColors.green, onMessage)
                }
                // A locked call keeps its button; its tap tells why.
                call?.let {
                    ContactRoundButton(
                        if (it.locked) Icons.Rounded.Lock else Icons.Rounded.Call,
                        tr("calls.call", "Call"),
                        if (it.locked) extended.inkMid else CallColors.blue,
                    ) { it.tap.invoke() }
                }
            }
            card.details.forEach { (label, value) ->
                Spacer(Modifier.height(12.dp))
                Text(label, color = extended.inkMid, fontSize = 13.sp)
                Text(value, color = extended.inkStrong, fontSize = 15.sp)
            }
        }
    }
}

/** Round tinted button with an icon; [label] names the action for screen readers. */
@Composable
fun ContactRoundButton(icon: ImageVector, label: String, color: Color, onClick: () -> Unit) {
    Box(
        Modifier.size(36.dp).clip(CircleShape).background(color.copy(alpha = 0.12f))
            .clickable(onClickLabel = label, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription = label, modifier = Modifier.size(18.dp), tint = color)
    }
}
