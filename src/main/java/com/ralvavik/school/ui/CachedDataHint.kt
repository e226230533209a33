/*
 * Renders a one-line banner telling the user the screen shows offline-cached data, made of a
 * cloud-off icon and a localized label. When a save time is known, the label gets an "updated"
 * suffix. formatCacheTime formats that time in the device's zone, as clock time only for today and
 * with month and day otherwise, and the composable caches its result per savedAtMillis.
 */
package com.ralvavik.school.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Both formatters are immutable and shared across compositions; ofPattern without a locale takes
 * the default locale, so the month abbreviation follows it.
 */
private val hintTimeFmt: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
private val hintDateFmt: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, HH:mm")

/**
 * Hint shown when the data on screen came from the offline cache,
 * optionally with the time it was saved.
 */
@Composable
fun CachedDataHint(savedAtMillis: Long?, modifier: Modifier = Modifier) {
    val cs = MaterialTheme.colorScheme
    // Formatting reruns only when savedAtMillis changes, not on every recomposition.
    val timeText = remember(savedAtMillis) { formatCacheTime(savedAtMillis) }
    // Yields "Showing saved data" alone, or for example "Showing saved data · updated 14:05" when
    // a time is known.
    val label = buildString {
        append(tr("cache.showing_saved", "Showing saved data"))
        if (timeText != null) {
            append(" · ")
            append(tr("cache.updated_at", "updated %s", timeText))
        }
    }
    // The outer padding insets the pill from the screen edges before clipping, and the padding
    // after background spaces the content inside the tinted pill, so swapping them changes the
    // look.
    Row(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(cs.surfaceVariant.copy(alpha = 0.55f))
            .padding(horizontal = 12.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The null content description marks the icon as decorative, since the label carries the
        // meaning.
        Icon(
            Icons.Rounded.CloudOff,
            null,
            modifier = Modifier.size(14.dp),
            tint = cs.onSurfaceVariant,
        )
        Spacer(Modifier.width(8.dp))
        // Kept to one line with an ellipsis, so long translations are cut short instead of making
        // the banner taller.
        Text(
            label,
            style = MaterialTheme.typography.labelMedium,
            color = cs.onSurfaceVariant,
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

private fun formatCacheTime(ms: Long?): String? {
    // Null, zero or negative timestamps count as having no save time, so the label drops the
    // suffix.
    if (ms == null || ms <= 0L) return null
    return try {
        val zone = ZoneId.systemDefault()
        val dt = Instant.ofEpochMilli(ms).atZone(zone)
        val today = LocalDate.now(zone)
        if (dt.toLocalDate() == today) hintTimeFmt.format(dt) else hintDateFmt.format(dt)
    } catch (e: Throwable) {
        // Any error while formatting also drops the time instead of failing composition.
        null
    }
}
