/*
 * Draws a full-width rounded bar in a colour the caller picks, with a bold white headline, an
 * optional dimmer detail line and a close button at the end. A tap on the bar outside the close
 * button runs onAction.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Colours of the save result bar: the save went through / it did not. */
val SAVE_BAR_GREEN = Color(0xFF16A34A)
val SAVE_BAR_RED = Color(0xFFDC2626)

/** The outcome of a save: [text], an optional [detail]; tapping runs [onAction], ✕ runs [onDismiss]. */
@Composable
fun SaveResultBarUi(text: String, detail: String?, color: Color, onAction: () -> Unit, onDismiss: () -> Unit) {
    // The modifier order matters. The outer padding comes before clip and background, so it
    // becomes a margin outside the coloured shape. The clickable comes after the clip, so its
    // ripple stays inside the rounded corners. The last padding insets the content on start, top
    // and bottom only, and the close button's own touch area fills the end.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(12.dp)).background(color).clickable(onClick = onAction)
            .padding(start = 14.dp, top = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the texts all the width the close button leaves, so long text wraps
        // instead of pushing the button off the bar.
        Column(Modifier.weight(1f)) {
            Text(text, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            // Null, empty or whitespace-only detail is skipped, and the bar then shows a single
            // line.
            if (!detail.isNullOrBlank()) Text(detail, color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp)
        }
        // The button handles its own tap, so pressing it runs onDismiss and not the bar's
        // onAction.
        IconButton(onClick = onDismiss) { Icon(Icons.Rounded.Close, null, tint = Color.White) }
    }
}
