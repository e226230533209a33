/*
 * Draws a tappable rounded pill in the primary colour with an up arrow and a localised label. The
 * caller supplies the tap action and sets the pill's placement through the modifier.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowUpward
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr

/** "New posts" pill shown over the feed when a poll found newer posts; a tap goes to the top. */
@Composable
fun NewPostsPill(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // RoundedCornerShape(50) is a percentage, so the corners are half the height and the ends stay
    // fully round whatever the label length.
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(50),
        color = MaterialTheme.colorScheme.primary,
        shadowElevation = 4.dp,
    ) {
        Row(
            Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no content description because the label next to it already says what
            // the pill does.
            Icon(Icons.Rounded.ArrowUpward, null, Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onPrimary)
            // The icon and the text both use onPrimary so they contrast with the primary fill.
            Text(tr("social.feed.new_posts", "New posts"), color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.labelLarge)
        }
    }
}
