/*
 * Turns nullable instants into chat display strings and grouping decisions, judging each instant
 * in the device's default time zone against LocalDate.now(). A null instant yields an empty
 * string. All formatters use English patterns, so only the "yesterday" and weekday labels go
 * through TrGlobal translation. shouldGroup builds on sameChatDay for its day check.
 */
package com.ralvavik.school.features.chatcommon.presentation

import com.ralvavik.school.localization.TrGlobal
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.abs

/**
 * DateTimeFormatter is immutable, so these shared top-level instances can be reused from any
 * thread.
 */
private val hhmm = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)
private val mmmd = DateTimeFormatter.ofPattern("MMM d", Locale.ENGLISH)
private val fullD = DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.ENGLISH)
private val ddmmyyyy = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH)

fun chatTime(at: Instant?): String =
    at?.atZone(ZoneId.systemDefault())?.format(hhmm).orEmpty()

fun inboxTime(at: Instant?): String {
    if (at == null) return ""
    val z = at.atZone(ZoneId.systemDefault())
    val today = LocalDate.now()
    // Only today shows a clock time; any other day, past or future, shows just month and day.
    val pattern = if (z.toLocalDate() == today) hhmm else mmmd
    return z.format(pattern)
}

// Chat-list stamp: today → time; yesterday → word; within the past week → weekday
// (lowercase name as the translation key, capitalized as the fallback); older → dd/MM/yyyy.
fun chatListTime(at: Instant?): String {
    if (at == null) return ""
    val z = at.atZone(ZoneId.systemDefault())
    val d = z.toLocalDate()
    val today = LocalDate.now()
    return when {
        d == today -> z.format(hhmm)
        d == today.minusDays(1) ->
            TrGlobal.text("common.yesterday", "Yesterday")
        d.isAfter(today.minusDays(7)) && !d.isAfter(today) ->
            d.dayOfWeek.name.lowercase(Locale.ROOT)
                .let { key -> TrGlobal.text(key, key.replaceFirstChar { it.uppercase(Locale.ROOT) }) }
        else -> z.format(ddmmyyyy)
    }
}

// Calendar-day comparison (not a 24h window).
fun sameChatDay(a: Instant?, b: Instant?): Boolean {
    // Two nulls count as the same day; exactly one null never does.
    if (a == null || b == null) return a == b
    val z = ZoneId.systemDefault()
    return a.atZone(z).toLocalDate() == b.atZone(z).toLocalDate()
}

/**
 * The caller supplies already-localised "today" and "yesterday" labels; older or future days get
 * the full English date.
 */
fun dateChipLabel(at: Instant?, today: String, yesterday: String): String {
    if (at == null) return ""
    val d = at.atZone(ZoneId.systemDefault()).toLocalDate()
    val t = LocalDate.now()
    return when (d) {
        t -> today
        t.minusDays(1) -> yesterday
        else -> d.format(fullD)
    }
}

// Consecutive messages group when they share sender and side, fall on the same calendar day,
// and are less than 60s apart.
fun shouldGroup(prev: UiMessage?, cur: UiMessage): Boolean {
    if (prev == null) return false
    if (prev.senderUserId != cur.senderUserId || prev.mine != cur.mine) return false
    val pt = prev.createdAt ?: return false
    val ct = cur.createdAt ?: return false
    if (!sameChatDay(pt, ct)) return false
    // Order-independent: 59 seconds apart groups, 60 does not.
    return abs(ct.epochSecond - pt.epochSecond) < 60L
}

/**
 * 125 gives "2:05"; seconds are zero-padded, minutes are not.
 */
fun formatRecording(seconds: Int): String = "%d:%02d".format(seconds / 60, seconds % 60)
