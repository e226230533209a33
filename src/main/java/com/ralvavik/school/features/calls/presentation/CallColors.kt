package com.ralvavik.school.features.calls.presentation

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient

/** Fixed palette for the calls screens. */
object CallColors {
    val blue = Color(0xFF1E40AF)
    val amber = Color(0xFFB45309)
    val amberBg = Color(0xFFFEF3C7)
    val ink = Color(0xFF0F172A)
    val sub = Color(0xFF64748B)
    val red = Color(0xFFDC2626)
    val green = Color(0xFF16A34A)
    val pageTop = Color(0xFFF8FAFF)
    val pageBottom = Color(0xFFE0E7FF)

    /** Two-stop gradient behind avatars; it ends on [blue]. */
    val avatar = Brush.linearGradient(listOf(Color(0xFF3B82F6), blue)) as LinearGradient
}
