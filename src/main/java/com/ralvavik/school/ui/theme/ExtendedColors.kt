package com.ralvavik.school.ui.theme

import androidx.compose.ui.graphics.Color

// ── Extended semantic colors ────────────────────────────────────────────────

data class ExtendedColors(
    // Text hierarchy
    val inkStrong: Color,
    val inkMid: Color,
    val inkSub: Color,
    val inkHint: Color,
    val inkFaint: Color,

    // Surfaces & cards
    val cardElevated: Color,
    val cardMuted: Color,
    val glassBorder: Color,
    val glassFill: Color,
    val divider: Color,
    val auroraCore: Color,

    // Brand accent
    val gold: Color,
    val goldSoft: Color,

    // Hero section
    val heroStart: Color,
    val heroMid: Color,
    val heroEnd: Color,
    val onHero: Color,

    // Semantic status colors
    val successSoft: Color,
    val warningSoft: Color,
    val dangerSoft: Color,
    val infoSoft: Color,

    // Theme flags
    val isDark: Boolean,
    val isLuxury: Boolean,
)
