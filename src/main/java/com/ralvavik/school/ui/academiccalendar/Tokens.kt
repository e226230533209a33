/*
 * Defines the calendar screen's fixed colour palette. It covers brand shades, page and surface
 * backgrounds, three text emphasis levels and a divider, plus a background, foreground and dot
 * colour for each status style.
 */
package com.ralvavik.school.ui.academiccalendar

import androidx.compose.ui.graphics.Color

internal object Tokens {
    val brand = Color(0xFF4F46E5)
    val brandDeep = Color(0xFF312E81)
    val brandSoft = Color(0xFFEEF2FF)
    val brandPulse = Color(0xFF818CF8)

    val bg = Color(0xFFF8FAFC)
    val surface = Color(0xFFFFFFFF)
    val surfaceAlt = Color(0xFFF1F5F9)

    /**
     * Text shades run from highest emphasis to lowest.
     */
    val textHi = Color(0xFF0F172A)
    val textMid = Color(0xFF475569)
    val textLo = Color(0xFF94A3B8)

    val divider = Color(0xFFE2E8F0)
    // Working / Holiday / Exam / Special / Unknown
    val workingBg = Color(0xFFDCFCE7)
    val workingFg = Color(0xFF15803D)
    val workingDot = Color(0xFF22C55E)
    val holidayBg = Color(0xFFFFE4E6)
    val holidayFg = Color(0xFFB91C1C)
    val holidayDot = Color(0xFFF43F5E)
    val examBg = Color(0xFFFEF3C7)
    val examFg = Color(0xFFA16207)
    val examDot = Color(0xFFF59E0B)
    val specialBg = Color(0xFFE0F2FE)
    val specialFg = Color(0xFF075985)
    val specialDot = Color(0xFF0EA5E9)
    val unknownBg = Color(0xFFE5E7EB)
    val unknownFg = Color(0xFF374151)
    val unknownDot = Color(0xFF6B7280)
}
