/*
 * Turns an instant into a short elapsed-time label, with one plain version and one Compose version
 * that looks up localized text through tr. Both count whole minutes up to now and pick minutes,
 * hours or days by integer division. For example, 90 minutes gives "1h" and 3000 minutes gives
 * "2d". From seven days on, both show an absolute date in the device's time zone. A future instant
 * gives a negative count and so reads as just now.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

private val absDateFmt = DateTimeFormatter.ofPattern("MMM d, h:mm a")

/** Framework-free "x ago" for non-Compose callers. */
fun relativeTime(t: Instant): String {
    val now = Instant.now()
    val min = ChronoUnit.MINUTES.between(t, now)
    return when {
        min < 1 -> "just now"
        min < 60 -> "${min}m"
        min < 24 * 60 -> "${min / 60}h"
        min < 24 * 60 * 7 -> "${min / (24 * 60)}d"
        else -> absDateFmt.format(t.atZone(ZoneId.systemDefault()))
    }
}

/** "2m", "3h", "5d" style relative time, localized. */
@Composable
fun relativeTimeC(t: Instant): String {
    val now = Instant.now()
    val min = ChronoUnit.MINUTES.between(t, now)
    return when {
        min < 1 -> tr("time.just_now", "just now")
        min < 60 -> tr("time.minutes_short", "%sm", min.toString())
        min < 24 * 60 -> tr("time.hours_short", "%sh", (min / 60).toString())
        min < 24 * 60 * 7 -> tr("time.days_short", "%sd", (min / (24 * 60)).toString())
        else -> absDateFmt.format(t.atZone(ZoneId.systemDefault()))
    }
}
