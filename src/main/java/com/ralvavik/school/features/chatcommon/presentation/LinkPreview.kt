package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ralvavik.school.ui.theme.extended

/**
 * Renders a Telegram-style link-preview card for [url]. Reads from
 * [LinkPreviewCache] — first paint shows nothing if the URL hasn't
 * been resolved yet, then swaps in the real card when the fetch returns.
 *
 * Safe-fail: if the fetch returns null, the card is hidden entirely.
 * We never show a broken preview.
 */
@Composable
fun LinkPreviewCard(
    url: String,
    modifier: Modifier = Modifier,
    isOwn: Boolean = false,
) {
    // Initial value reads synchronous cache; a side-effect kicks off the
    // suspending fetch when not yet cached. Composable re-renders when the
    // result lands.
    val initial = LinkPreviewCache.peek(url)
    // The producer restarts whenever url changes. It only fetches while the state still holds
    // null, so a cache hit from peek skips the fetch.
    val data by key(url) {
        produceState<LinkPreviewData?>(initialValue = initial, url) {
            // If the fetch returns null, value stays null and the card remains hidden.
            if (value == null) value = LinkPreviewCache.get(url)
        }
    }
    // Returning early emits nothing, so no card is shown while the fetch is pending or after it
    // yields null.
    val ready = data ?: return
    val ext = MaterialTheme.extended
    val context = androidx.compose.ui.platform.LocalContext.current
    // The same accent colours the stripe and host text, and tints the card background at 8% alpha.
    val accent = if (isOwn) MaterialTheme.colorScheme.primary else ChatTokens.tgBlue
    // Tap haptic via the shared chat haptics helper.
    val haptics = rememberChatHaptics()

    // Inner surface uses a soft accent-tinted background so the card reads
    // as part of the bubble's color story instead of a stark white box.
    Column(
        modifier = modifier
            .width(bubbleInnerMaxWidth)
            .clip(RoundedCornerShape(10.dp))
            .background(accent.copy(alpha = 0.08f))
            .clickable {
                haptics.tap()
                // If no app handles the URL, the failure is swallowed and the tap does nothing
                // beyond the haptic.
                runCatching {
                    // FLAG_ACTIVITY_NEW_TASK lets this launch work when the context is not an
                    // Activity.
                    context.startActivity(
                        android.content.Intent(
                            android.content.Intent.ACTION_VIEW,
                            android.net.Uri.parse(ready.url),
                        ).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                }
            },
    ) {
        // An image URL that is null or blank drops the 120dp banner entirely, and the text row
        // moves to the top.
        if (!ready.imageUrl.isNullOrBlank()) {
            AsyncImage(
                model = ready.imageUrl,
                contentDescription = null,
                contentScale = androidx.compose.ui.layout.ContentScale.Crop,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp)
                    .background(Color.Black.copy(alpha = 0.06f)),
            )
        }
        // Body row: thin accent stripe + text content. The stripe height
        // depends on whether a description line is shown.
        Row(
            modifier = Modifier.padding(start = 8.dp, top = 6.dp, end = 10.dp, bottom = 8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // These are fixed heights, not measured from the text. Only the description's presence
            // switches between 52dp and 34dp, so a missing or two-line title leaves the stripe
            // unchanged.
            Spacer(
                modifier = Modifier
                    .width(3.dp)
                    .height(if (!ready.description.isNullOrBlank()) 52.dp else 34.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(accent),
            )
            Spacer(Modifier.width(8.dp))
            Column {
                Text(
                    ready.host,
                    color = accent,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // A blank title is skipped rather than rendered as an empty line.
                if (!ready.title.isNullOrBlank()) {
                    Text(
                        ready.title,
                        color = ext.inkStrong,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        lineHeight = 17.sp,
                    )
                }
                if (!ready.description.isNullOrBlank()) {
                    Text(
                        ready.description,
                        color = ext.inkSub,
                        fontSize = 12.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        lineHeight = 15.sp,
                    )
                }
            }
        }
    }
}
