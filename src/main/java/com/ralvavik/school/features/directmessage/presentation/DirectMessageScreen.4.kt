package com.ralvavik.school.features.directmessage.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Note
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.chatcommon.presentation.UiAttachmentType
import com.ralvavik.school.features.chatcommon.presentation.UiReplyPreview
import com.ralvavik.school.features.chatcommon.presentation.uiAttachmentType
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.ui.theme.extended

@Composable
private fun ContactNoteStrip(
    text: String,
    onClick: () -> Unit
) {
    val extended = MaterialTheme.extended
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(extended.cardElevated.copy(alpha = 0.92f))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Rounded.Note,
            contentDescription = null,
            tint = extended.gold,
            modifier = Modifier.size(12.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        // Kept to one ellipsized line so the strip's height never grows.
        Text(
            text     = text,
            color    = extended.inkSub,
            fontSize = 11.sp,
            fontStyle = FontStyle.Italic,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
    // The divider is emitted beside the Row rather than inside it, so it relies on the caller's
    // vertical layout to sit beneath the strip.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(extended.glassBorder)
    )
}

// Builds the quoted preview for a replied-to message; the attachment type falls back
// to the message type when the first attachment gives none.
private fun replyPreviewOf(
    r: DirectMessage,
    myUserId: Int,
    myName: String,
    otherName: String,
    fileLabel: String
): UiReplyPreview {
    val att = r.attachments.firstOrNull()
    // With no attachment, a plain "text" message yields a null type.
    val type = att?.let { uiAttachmentType(it.attachmentType, it.fileName) }
        ?: r.messageType.takeIf { it != "text" }?.let { uiAttachmentType(it) }
    // Blank message text counts as absent. Only FILE previews get substitute text (the first
    // attachment's file name, else fileLabel), so other attachment types are left with null text.
    val text = r.messageText?.takeIf { it.isNotBlank() }
        ?: if (type == UiAttachmentType.FILE) "📎 ${att?.fileName ?: fileLabel}" else null
    return UiReplyPreview(
        id = r.id,
        senderName = if (r.senderUserId == myUserId) myName.ifBlank { r.senderName } else (r.senderName ?: otherName),
        text = text,
        attachmentType = type
    )
}
