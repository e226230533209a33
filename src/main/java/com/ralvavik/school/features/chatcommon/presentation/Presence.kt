package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Locale.ENGLISH fixes month abbreviations and AM/PM markers whatever the device locale is.
 */
private val LastSeenTime = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)
private val LastSeenDay = DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH)
private val LastSeenDayYear = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)

/**
 * Presence line for a chat partner: "online" when [online] is true, otherwise a last-seen text
 * built from [lastSeen] in the system time zone. Without a timestamp it reads "last seen recently"
 * when [online] is false and is empty when [online] is null.
 */
@Composable
fun presenceSubtitle(online: Boolean?, lastSeen: Instant?): String {
    // Being online wins over any stored lastSeen.
    if (online == true) return tr("chat.presence.online", "online")
    if (lastSeen == null) {
        return if (online == false) tr("chat.presence.last_seen_recently", "last seen recently") else ""
    }
    // The timestamp and today use the same zone, so day boundaries follow the device clock.
    val zone = ZoneId.systemDefault()
    val ts = lastSeen.atZone(zone)
    val day = ts.toLocalDate()
    val today = LocalDate.now(zone)
    return when {
        day == today -> tr("chat.presence.last_seen_today", "last seen today at %s", ts.format(LastSeenTime))
        day == today.minusDays(1) -> tr("chat.presence.last_seen_yesterday", "last seen yesterday at %s", ts.format(LastSeenTime))
        // Older dates in the current year omit the year. A timestamp after today also lands in
        // these branches.
        day.year == today.year -> tr("chat.presence.last_seen", "last seen %s", day.format(LastSeenDay))
        else -> tr("chat.presence.last_seen", "last seen %s", day.format(LastSeenDayYear))
    }
}
