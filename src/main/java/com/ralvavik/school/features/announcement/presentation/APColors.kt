/*
 * Holds the colors resolved for the announcement screens and turns an announcement's type or
 * priority string into a color, a tinted background or an icon. Each lookup picks the dark or
 * light semantic constant from the palette file according to isDark, so the same instance gives
 * matching results for both themes.
 */
package com.ralvavik.school.features.announcement.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Bolt
import androidx.compose.material.icons.rounded.Campaign
import androidx.compose.material.icons.rounded.Celebration
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Built by the AP getter; fields carry surface, text, hero and chip colors, while the Sem
 * constants are read directly by the helpers below.
 */
data class APColors(
    val Bg:           Color,
    val Card:         Color,
    val Border:       Color,
    val Ink:          Color,
    val Sub:          Color,
    val Hint:         Color,
    val Faint:        Color,
    val Gold:         Color,
    val GoldSoft:     Color,
    val Hero:         List<Color>,
    val HeroDeep:     Color,
    val Accent:       Color,
    val AccentSoft:   Color,
    val Pinned:       Color,
    val PinnedSoft:   Color,
    val Urgent:       Color,
    val UrgentSoft:   Color,
    val Reads:        Color,
    val ReadsSoft:    Color,
    val isDark:       Boolean,
) {
    /**
     * Matching ignores case, so "URGENT" and "urgent" agree; any unknown type, such as "notice",
     * falls back to the neutral shade.
     */
    fun typeColor(t: String): Color = when (t.lowercase()) {
        "urgent"               -> if (isDark) SemUrgentDark  else SemUrgentLight
        "holiday"              -> if (isDark) SemHolidayDark else SemHolidayLight
        "exam"                 -> if (isDark) SemExamDark    else SemExamLight
        "info"                 -> if (isDark) SemInfoDark    else SemInfoLight
        "warning"              -> if (isDark) SemWarningDark else SemWarningLight
        else                   -> if (isDark) SemNeutralDark else SemNeutralLight
    }

    /**
     * Same hue as typeColor at lower opacity; for "exam" in dark mode this is SemExamDark at alpha
     * 0.18, in light mode SemExamLight at 0.12.
     */
    fun typeSoft(t: String): Color =
        typeColor(t).copy(alpha = if (isDark) 0.18f else 0.12f)

    /**
     * Unlike typeColor this match is case-sensitive: "high" or a blank string lands in the else
     * branch and gets the info color.
     */
    fun priorityColor(p: String): Color = when (p) {
        "High" -> if (isDark) SemUrgentDark  else SemUrgentLight
        "Low"  -> if (isDark) SemNeutralDark else SemNeutralLight
        else   -> if (isDark) SemInfoDark    else SemInfoLight
    }

    /**
     * "info" has no branch of its own, so it shares the Campaign icon with every unrecognised
     * type.
     */
    fun typeIcon(type: String): ImageVector = when (type.lowercase()) {
        "urgent"  -> Icons.Rounded.Bolt
        "holiday" -> Icons.Rounded.Celebration
        "exam"    -> Icons.Rounded.School
        "warning" -> Icons.Rounded.Warning
        else      -> Icons.Rounded.Campaign
    }
}
