/*
 * Defines the fixed colors shared by the teacher session screens as constants on object C, which
 * callers read directly as C.Name.
 */
package com.ralvavik.school.features.teachersession.presentation

import androidx.compose.ui.graphics.Color

/**
 * Color tokens for the teacher session screens: neutrals, then main / soft / ghost shades per hue,
 * then the navy shades.
 */
internal object C {
    /**
     * Every value is a fully opaque ARGB color, because the leading FF byte is the alpha.
     */
    val Bg = Color(0xFFF2F4F9); val Card = Color(0xFFFFFFFF); val Border = Color(0xFFE4E8F0); val Divider = Color(0xFFECEFF5)
    val Ink = Color(0xFF0F172A); val Sub = Color(0xFF475569); val Hint = Color(0xFF94A3B8); val Muted = Color(0xFFCBD5E1)

    /**
     * Each hue row has one value for each of Palette's main, soft and ghost fields, so any single
     * row is enough to build a Palette.
     */
    val Accent = Color(0xFF3B82F6); val AccentSoft = Color(0xFFDBEAFE); val AccentGhost = Color(0xFFEFF6FF)
    val Purple = Color(0xFF7C3AED); val PurpleSoft = Color(0xFFEDE9FE); val PurpleGhost = Color(0xFFF5F3FF)
    val Teal = Color(0xFF0D9488); val TealSoft = Color(0xFFCCFBF1); val TealGhost = Color(0xFFF0FDFA)
    val Amber = Color(0xFFD97706); val AmberSoft = Color(0xFFFEF3C7); val AmberGhost = Color(0xFFFFFBEB)
    val Emerald = Color(0xFF059669); val EmeraldSoft = Color(0xFFD1FAE5); val EmeraldGhost = Color(0xFFF0FDF4)
    val Sky = Color(0xFF0284C7); val SkySoft = Color(0xFFE0F2FE); val SkyGhost = Color(0xFFF0F9FF)
    val Rose = Color(0xFFE11D48); val RoseSoft = Color(0xFFFFE4E6); val RoseGhost = Color(0xFFFFF1F2)
    /**
     * Gold has only a main shade, so on its own it cannot fill a Palette.
     */
    val Gold = Color(0xFFF59E0B)

    /**
     * The navy shades have no soft or ghost variants.
     */
    val Navy1 = Color(0xFF070F1E); val Navy2 = Color(0xFF0C1A36); val Navy3 = Color(0xFF122952)
}
