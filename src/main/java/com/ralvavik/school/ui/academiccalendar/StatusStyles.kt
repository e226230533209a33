/*
 * Maps a calendar entry's status text to one of five fixed styles, each pairing Tokens colours
 * with a label and a rounded Material icon. Callers pass raw text to of, which normalizes it and
 * hands the key to ofKey.
 */
package com.ralvavik.school.ui.academiccalendar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.CheckCircleOutline
import androidx.compose.material.icons.rounded.Event
import androidx.compose.material.icons.rounded.Quiz
import androidx.compose.material.icons.rounded.WbSunny
import java.util.Locale

internal object StatusStyles {
    val Working = StatusStyle(
        bg = Tokens.workingBg,
        fg = Tokens.workingFg,
        dot = Tokens.workingDot,
        label = "Working",
        icon = Icons.Rounded.CheckCircleOutline
    )
    val Holiday = StatusStyle(
        bg = Tokens.holidayBg,
        fg = Tokens.holidayFg,
        dot = Tokens.holidayDot,
        label = "Holiday",
        icon = Icons.Rounded.WbSunny
    )
    val Exam = StatusStyle(
        bg = Tokens.examBg,
        fg = Tokens.examFg,
        dot = Tokens.examDot,
        label = "Exam",
        icon = Icons.Rounded.Quiz
    )
    val Special = StatusStyle(
        bg = Tokens.specialBg,
        fg = Tokens.specialFg,
        dot = Tokens.specialDot,
        label = "Special",
        icon = Icons.Rounded.AutoAwesome
    )
    /**
     * Fallback style; its label reads Other.
     */
    val Unknown = StatusStyle(
        bg = Tokens.unknownBg,
        fg = Tokens.unknownFg,
        dot = Tokens.unknownDot,
        label = "Other",
        icon = Icons.Rounded.Event
    )

    /**
     * Lowercases with the root locale so the device language can't change the match; any unmatched
     * key gives Unknown.
     */
    fun ofKey(k: String): StatusStyle = when (k.lowercase(Locale.ROOT)) {
        "working" -> Working
        "holiday" -> Holiday
        "exam" -> Exam
        "specialholiday" -> Special
        else -> Unknown
    }

    /**
     * Null becomes empty and all whitespace is removed first, so "Special Holiday" gives
     * specialholiday and Special, while null or blank give Unknown.
     */
    fun of(status: String?): StatusStyle =
        ofKey(status.orEmpty().replace(Regex("\\s"), ""))
}
