/*
 * Adds one lazy-list item to the broadcast composer that shows each picked recipient as a rounded
 * chip with a close icon. The chips come straight from state.picked, and tapping a chip's icon
 * hands that chip's id and label to the view model's removeRecipient.
 */
package com.ralvavik.school.features.chatbroadcast.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.ui.theme.ExtendedColors

/** Pastilles des destinataires choisis, chacune avec une croix pour la retirer. */
@OptIn(ExperimentalLayoutApi::class)
private fun LazyListScope.ChooseWhoContent(
    state: BroadcastComposerState,
    colors: ExtendedColors,
    model: BroadcastComposerViewModel,
) {
    // All chips share this single item, so they scroll together as one list entry rather than one
    // entry per recipient.
    item {
        // Chips wrap onto new lines when the row fills, with 6 dp gaps both across and down.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // An empty picked collection still emits the item, just with an empty FlowRow.
            for ((id, label) in state.picked) {
                Row(
                    modifier = Modifier.clip(RoundedCornerShape(50)).background(MaterialTheme.colorScheme.primary.copy(alpha = 0.12f)).padding(start = 10.dp, top = 4.dp, end = 6.dp, bottom = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // maxLines = 1 keeps every chip one line tall.
                    Text(label, color = colors.inkStrong, fontSize = 12.5.sp, maxLines = 1)
                    // Clickable comes after size, so only the 14 dp icon takes taps.
                    Icon(Icons.Outlined.Close, contentDescription = null, tint = colors.inkHint, modifier = Modifier.padding(start = 4.dp).size(14.dp).clickable { model.removeRecipient(id, label) })
                }
            }
        }
    }
}
