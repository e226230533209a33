package com.ralvavik.school.features.checkzone.presentation

import androidx.compose.ui.graphics.Color

/** Colour palette for the check-zone feature. Soft variants are the light counterparts of their base hues. */
internal object C {
    /**
     * Values are ARGB; the leading FF makes each colour fully opaque.
     */
    val Accent = Color(0xFF3B82F6)
    val AccentSoft = Color(0xFFDBEAFE)

    val Purple = Color(0xFF7C3AED)
    val PurpleSoft = Color(0xFFEDE9FE)
    val Green = Color(0xFF059669)
    val GreenSoft = Color(0xFFD1FAE5)
    val Red = Color(0xFFDC2626)
    val RedSoft = Color(0xFFFEE2E2)
    /**
     * Amber and Gold have no Soft counterpart.
     */
    val Amber = Color(0xFFD97706)
    val Gold = Color(0xFFEAB308)
}
