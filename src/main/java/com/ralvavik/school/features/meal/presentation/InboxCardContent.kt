/*
 * Renders one saved-message entry inside a caller's Row: an avatar, a text column, and a trailing
 * gold bookmark icon. The column stacks a header line, a two-line preview of the body, and an
 * optional sender line. The header holds the chat name with a tag capsule, followed by the saved
 * time. The caller supplies the resolved body text, tag text and tag color, so this function only
 * lays them out.
 */
package com.ralvavik.school.features.meal.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Bookmark
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.core.chat.SavedMessage
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.chatcommon.presentation.MiniCapsule
import com.ralvavik.school.features.chatcommon.presentation.inboxTime
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

@Composable
private fun RowScope.InboxCardContent(
    message: SavedMessage,
    grad: LinearGradient,
    icon: ImageVector,
    colors: ExtendedColors,
    resolvedBody: String,
    tagColor: Color,
    tagText: String
) {
    // Direct messages (context "dm") pass no icon to the avatar, while every other context passes
    // the caller's icon.
    ChatAvatar(
        null,
        message.chatName,
        46.dp,
        grad,
        icon = if (message.context == "dm") null else icon
    )
    Spacer(Modifier.width(12.dp))
    // Weight 1f gives the column all the width left after the avatar, the spacers and the 16dp
    // bookmark, so long text ellipsizes instead of pushing the bookmark off the row.
    Column(modifier = Modifier.weight(1f)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The inner weighted row keeps the saved time visible. Because the name uses fill =
            // false, it shrinks to its own width and the capsule sits right after it, and the name
            // ellipsizes only when it runs out of room.
            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                // A null or blank chat name falls back to the tag text, so a chatName of " " with
                // tagText "Group" shows "Group".
                Text(
                    text = (message.chatName ?: "").ifBlank { tagText },
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = colors.inkStrong,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f, fill = false)
                )
                Spacer(Modifier.width(6.dp))
                MiniCapsule(tagText.uppercase(), tagColor)
            }
            Spacer(Modifier.width(8.dp))
            Text(
                text = inboxTime(message.savedAt),
                fontSize = 11.sp,
                color = colors.inkHint,
                maxLines = 1
            )
        }
        Spacer(Modifier.height(3.dp))
        // A blank body shows the localized "chat.saved.no_text" string, whose default is
        // "Message", so the preview line is never empty.
        Text(
            text = if (resolvedBody.isBlank()) tr("chat.saved.no_text", "Message") else resolvedBody,
            fontSize = 14.sp,
            color = colors.inkMid,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        // The sender line and its 2dp spacer appear only when senderName has visible text, and the
        // line is tinted with the same tagColor as the capsule.
        if (!message.senderName.isNullOrBlank()) {
            Spacer(Modifier.height(2.dp))
            Text(
                text = message.senderName,
                fontSize = 11.sp,
                color = tagColor,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
    Spacer(Modifier.width(8.dp))
    Icon(Icons.Rounded.Bookmark, null, tint = colors.gold, modifier = Modifier.size(16.dp))
}
