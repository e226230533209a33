/*
 * Defines the colours of every AppTheme, both as Material ColorSchemes and as ExtendedColors, in a
 * light and a dark variant. RalvavikTheme picks the variant, provides `extended(isDark)` through
 * LocalExtendedColors and passes `colors(isDark)` to MaterialTheme. Composables then read the
 * extended set through any of three accessors, all backed by the same local, and the ios* helpers
 * derive grouped-list surfaces from it.
 */
@file:JvmName("AppColorsKt")

package com.ralvavik.school.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

// ── Themes the user can pick (persisted by name in ThemePreferences) ────────

enum class AppTheme { MIDNIGHT_NAVY }

/**
 * These private base colours are shared by the colour scheme and the extended colours, so the two
 * stay in step for each variant.
 */
private val Navy = Color(0xFF0B1F3A)
private val NavyDeep = Color(0xFF06142A)
private val NavyMid = Color(0xFF16325C)
private val Gold = Color(0xFFD4AF37)

/**
 * The `when` has no else branch, so any new AppTheme value must get its own branch here and in
 * `extended`, or neither compiles.
 */
fun AppTheme.colors(isDark: Boolean): ColorScheme = when (this) {
    AppTheme.MIDNIGHT_NAVY -> if (isDark) darkColorScheme(
        primary = Color(0xFF8FB4FF), onPrimary = NavyDeep, secondary = Gold, onSecondary = NavyDeep,
        background = Color(0xFF050B16), onBackground = Color(0xFFF1F5FB),
        surface = Color(0xFF0D1727), onSurface = Color(0xFFF1F5FB),
        surfaceVariant = Color(0xFF17233A), onSurfaceVariant = Color(0xFFB6C2D6),
        error = Color(0xFFFF6B6B),
    ) else lightColorScheme(
        primary = NavyMid, onPrimary = Color.White, secondary = Color(0xFFB8901F), onSecondary = Color.White,
        background = Color(0xFFF4F6FA), onBackground = Color(0xFF0B1526),
        surface = Color.White, onSurface = Color(0xFF0B1526),
        surfaceVariant = Color(0xFFE9EDF4), onSurfaceVariant = Color(0xFF4A5568),
        error = Color(0xFFD32F2F),
    )
}

/**
 * Dark "soft" colours use alpha 0x33 so the surface shows through them, while the light variant
 * uses opaque pale tints; isLuxury is true in both.
 */
fun AppTheme.extended(isDark: Boolean): ExtendedColors = when (this) {
    AppTheme.MIDNIGHT_NAVY -> if (isDark) ExtendedColors(
        inkStrong = Color(0xFFF1F5FB), inkMid = Color(0xFFCBD5E1), inkSub = Color(0xFF94A3B8),
        inkHint = Color(0xFF64748B), inkFaint = Color(0xFF334155),
        cardElevated = Color(0xFF111C2E), cardMuted = Color(0xFF0D1727),
        glassBorder = Color(0x33FFFFFF), glassFill = Color(0x14FFFFFF),
        divider = Color(0x1FFFFFFF), auroraCore = Color(0xFF8FB4FF),
        gold = Gold, goldSoft = Gold.copy(alpha = 0.22f),
        heroStart = NavyDeep, heroMid = Navy, heroEnd = NavyMid, onHero = Color.White,
        successSoft = Color(0x3334C759), warningSoft = Color(0x33FF9500),
        dangerSoft = Color(0x33FF3B30), infoSoft = Color(0x33007AFF),
        isDark = true, isLuxury = true,
    ) else ExtendedColors(
        inkStrong = Color(0xFF0B1526), inkMid = Color(0xFF334155), inkSub = Color(0xFF64748B),
        inkHint = Color(0xFF94A3B8), inkFaint = Color(0xFFCBD5E1),
        cardElevated = Color.White, cardMuted = Color(0xFFF1F4F9),
        glassBorder = Color(0xFFE2E8F0), glassFill = Color(0xCCFFFFFF),
        divider = Color(0xFFE5E5EA), auroraCore = NavyMid,
        gold = Color(0xFFB8901F), goldSoft = Color(0xFFF6E7C1),
        heroStart = Navy, heroMid = NavyMid, heroEnd = Color(0xFF24497F), onHero = Color.White,
        successSoft = Color(0xFFE3F6E8), warningSoft = Color(0xFFFFF1DC),
        dangerSoft = Color(0xFFFDE4E2), infoSoft = Color(0xFFE1EEFF),
        isDark = false, isLuxury = true,
    )
}

/** The theme picked by the user; read by screens that re-theme a part of the tree. */
val LocalAppTheme = staticCompositionLocalOf { AppTheme.MIDNIGHT_NAVY }

/**
 * Without a provider above it, this default gives the light variant, so composables outside
 * RalvavikTheme, such as previews, render with light extended colours.
 */
val LocalExtendedColors = staticCompositionLocalOf { AppTheme.MIDNIGHT_NAVY.extended(false) }

/**
 * All three accessors return the same LocalExtendedColors.current and differ only in call syntax.
 */
val MaterialTheme.extended: ExtendedColors
    @Composable @ReadOnlyComposable get() = LocalExtendedColors.current

val extended: ExtendedColors
    @Composable @ReadOnlyComposable get() = LocalExtendedColors.current

/**
 * The top-level `extended` property already compiles to a JVM method named getExtended, so this
 * function needs a different JVM name to avoid a clash.
 */
@Composable
@ReadOnlyComposable
@JvmName("currentExtended")
fun getExtended(): ExtendedColors = LocalExtendedColors.current

// ── iOS-style grouped surfaces ──────────────────────────────────────────────

@Composable
@ReadOnlyComposable
fun iosPageBg(): Color = if (extended.isDark) MaterialTheme.colorScheme.background else Color(0xFFF2F2F7)

/**
 * This is cardElevated: white in the light variant and 0xFF111C2E in the dark one.
 */
@Composable
@ReadOnlyComposable
fun iosGroupBg(): Color = extended.cardElevated

/**
 * These values are written out here but match the `divider` value of each extended variant.
 */
@Composable
@ReadOnlyComposable
fun iosSeparator(): Color = if (extended.isDark) Color(0x1FFFFFFF) else Color(0xFFE5E5EA)
