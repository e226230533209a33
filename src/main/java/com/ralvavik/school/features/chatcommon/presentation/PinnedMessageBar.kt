/*
 * Renders a slim pinned-message banner: a tappable row with a leading accent bar, pin icon, title
 * and one-line preview, an optional unpin button at the end, and a 1dp divider underneath. The
 * primary color is shared by the accent bar, icon and title so they always match, while
 * backgrounds, text inks and the divider come from the extended theme. Every visible string goes
 * through tr with an English fallback. The row click and the unpin button each play the haptic tap
 * before calling their own callback.
 */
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.PushPin
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * Thin tappable banner showing a pinned message's preview.
 *
 * When [count] is greater than 1 the title carries it as "Pinned message #<count>".
 */
@Composable
fun PinnedMessageBar(
    text: String,
    onClick: () -> Unit,
    // When null the ✕ is hidden.
    onClose: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    count: Int = 1,
) {
    val ext = MaterialTheme.extended
    // Read once here and reused by the accent bar, pin icon and title, so changing it recolors all
    // three together.
    val accent = MaterialTheme.colorScheme.primary
    // Tapping the banner or the ✕ gives a tap haptic.
    val haptics = rememberChatHaptics()
    // Solid fill plus a thin divider below.
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The clickable is applied before padding, so the padded margins are part of the tap
        // target. The end padding (4dp) is smaller than the start padding (12dp). The 0.94 alpha
        // leaves the card color slightly translucent.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(ext.cardElevated.copy(alpha = 0.94f))
                .clickable { haptics.tap(); onClick() }
                .padding(start = 12.dp, top = 6.dp, end = 4.dp, bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Colored accent bar on the leading edge.
            Box(
                Modifier
                    .width(3.dp)
                    .height(32.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(accent),
            )
            Spacer(Modifier.width(10.dp))
            // The icon is decorative; the title text beside it already says the message is pinned,
            // so no description is given.
            Icon(Icons.Rounded.PushPin, contentDescription = null, modifier = Modifier.size(16.dp), tint = accent)
            Spacer(Modifier.width(8.dp))
            // Weight 1f gives this column all leftover width, so the close button stays at the
            // trailing edge and long previews are cut off instead of pushing it out.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // With more than one pin the title carries the count.
                val title = if (count > 1) tr("chat.pinned.title_n", "Pinned message #%s", count)
                    else tr("chat.pinned.title", "Pinned message")
                // Example: count 3 shows "Pinned message #3", while count 1, 0 or any negative
                // value shows the plain title.
                Text(title, color = accent, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                // Blank text, including whitespace only such as "  ", falls back to "Attachment".
                // One line with an ellipsis keeps the bar's height fixed.
                Text(text.ifBlank { tr("d.e9cb2176", "Attachment") }, color = ext.inkStrong, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            // Only this button calls onClose; a tap elsewhere on the row calls onClick.
            if (onClose != null) {
                RoundIconButton(
                    Icons.Rounded.Close,
                    onClick = { haptics.tap(); onClose() },
                    tint = ext.inkMid,
                    contentDescription = tr("chat.action.unpin", "Unpin"),
                )
            }
        }
        // Hairline divider separating the bar from the content below.
        Box(Modifier.fillMaxWidth().height(1.dp).background(ext.glassBorder))
    }
}
