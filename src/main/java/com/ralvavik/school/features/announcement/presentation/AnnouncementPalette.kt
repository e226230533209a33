/*
 * Declares paired light and dark semantic colors for announcements and a composable getter that
 * assembles an APColors from MaterialTheme's color scheme and the app's extended theme. The getter
 * builds a fresh APColors on every read, so a composable that uses it often can hold it in a local
 * val. Reading it outside composition is not allowed, because the getter is composable.
 */
package com.ralvavik.school.features.announcement.presentation

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ralvavik.school.ui.theme.extended

// ── Announcement-specific semantic colors ─────────────────────────────────────
internal val SemInfoLight     = Color(0xFF2563EB)
internal val SemInfoDark      = Color(0xFF60A5FA)

internal val SemExamLight     = Color(0xFF7C3AED)
internal val SemExamDark      = Color(0xFFA78BFA)

internal val SemHolidayLight  = Color(0xFF10B981)
internal val SemHolidayDark   = Color(0xFF34D399)

internal val SemWarningLight  = Color(0xFFF59E0B)
internal val SemWarningDark   = Color(0xFFFBBF24)

internal val SemUrgentLight   = Color(0xFFDC2626)
internal val SemUrgentDark    = Color(0xFFF87171)

internal val SemNeutralLight  = Color(0xFF64748B)
internal val SemNeutralDark   = Color(0xFF94A3B8)

// ── Palette resolver ──────────────────────────────────────────────────────────

val AP: APColors
    /**
     * Must be composable because it reads MaterialTheme, which is only available inside a
     * composition.
     */
    @Composable
    get() {
        val cs = MaterialTheme.colorScheme
        val ext = MaterialTheme.extended
        // Dark mode is taken from the extended theme, so it follows whichever theme wraps the
        // caller rather than the system setting.
        val isDark = ext.isDark

        // Pinned reuses the warning hues and Urgent the urgent hues that typeColor returns, so
        // chips line up with type badges; their soft variants use alpha 0.20 in dark and 0.15 in
        // light. HeroDeep repeats the first gradient stop.
        return APColors(
            // ── Surfaces ──────────────────────────────────────────────────
            Bg       = cs.background,
            Card     = ext.cardElevated,
            Border   = ext.glassBorder,

            // ── Text ──────────────────────────────────────────────────────
            Ink      = ext.inkStrong,
            Sub      = ext.inkMid,
            Hint     = ext.inkSub,
            Faint    = ext.inkFaint,

            // ── Gold ──────────────────────────────────────────────────────
            Gold     = ext.gold,
            GoldSoft = ext.gold.copy(alpha = if (isDark) 0.30f else 0.20f),

            // ── Hero gradient ─────────────────────────────────────────────
            Hero     = listOf(
                ext.heroStart,
                ext.heroMid,
                ext.heroEnd,
            ),
            HeroDeep = ext.heroStart,

            // ── Accent (primary CTA) ──────────────────────────────────────
            Accent     = cs.primary,
            AccentSoft = cs.primary.copy(alpha = if (isDark) 0.25f else 0.12f),

            // ── Semantic / stat chips ─────────────────────────────────────
            Pinned     = if (isDark) SemWarningDark else SemWarningLight,
            PinnedSoft = (if (isDark) SemWarningDark else SemWarningLight).copy(alpha = if (isDark) 0.20f else 0.15f),
            Urgent     = if (isDark) SemUrgentDark  else SemUrgentLight,
            UrgentSoft = (if (isDark) SemUrgentDark  else SemUrgentLight).copy(alpha = if (isDark) 0.20f else 0.15f),
            Reads      = cs.secondary,
            ReadsSoft  = cs.secondary.copy(alpha = if (isDark) 0.20f else 0.15f),

            isDark = isDark,
        )
    }
