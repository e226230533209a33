package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Colour tokens and shapes shared by the chat composables.
 */
object ChatTokens {
    val tgGreen = Color(0xFF4CAF50)
    val tgBlue = Color(0xFF3B82F6)

    val mineBubbleLight = Color(0xFFE4FBD3)   // sent bubble (light)
    val mineBubbleDark = Color(0xFF2A4233)

    val danger = Color(0xFFEF4444)
    val unreadRed = Color(0xFFE11D48)
    val success = Color(0xFF22C55E)

    val onlineGreen = Color(0xFF22C55E)
    /** Dimmed icons and hints of the pickers. */
    val neutralDim = Color(0xFF94A3B8)

    // Role accent for roster rows.
    val roleTeacher = Color(0xFF8B5CF6)
    val roleStudent = Color(0xFF0EA5E9)
    val roleAdmin = Color(0xFFF59E0B)
    val roleParent = Color(0xFF10B981)

    // Attach-sheet tile tints.
    val attachGallery = Color(0xFF7C4DFF)
    val attachCamera = Color(0xFFFF6D00)
    val attachVideo = Color(0xFFE91E63)
    val attachFile = Color(0xFF2563EB)

    /** Gradient pairs cycled per subject name. */
    val subjectAccents: List<Pair<Color, Color>> = listOf(
        Color(0xFF2563EB) to Color(0xFF60A5FA),  // blue → light blue
        Color(0xFF7C3AED) to Color(0xFFA78BFA),  // violet → lavender
        Color(0xFF059669) to Color(0xFF34D399),  // emerald → mint
        Color(0xFFEA580C) to Color(0xFFFB923C),  // orange → light orange
        Color(0xFFDB2777) to Color(0xFFF472B6),  // pink → light pink
        Color(0xFF0891B2) to Color(0xFF22D3EE),  // cyan → light cyan
        Color(0xFFCA8A04) to Color(0xFFFACC15),  // amber → yellow
    )

    /**
     * Stable gradient for a subject name: the sum of its code points modulo the palette size.
     */
    fun subjectAccent(name: String?): Pair<Color, Color> {
        // Null and empty names both sum to 0 and get the first pair.
        val s = name ?: ""
        // A Long sum cannot overflow for realistic names, and code points are non-negative, so the
        // index is always in range.
        var sum = 0L
        var i = 0
        while (i < s.length) {
            val codePoint = s.codePointAt(i)
            sum += codePoint
            // Steps past both halves of a surrogate pair, so an emoji adds one code point, not two
            // chars.
            i += Character.charCount(codePoint)
        }
        // "Math" sums 77+97+116+104 = 394; 394 % 7 = 2, the emerald → mint pair.
        return subjectAccents[(sum % subjectAccents.size).toInt()]
    }

    fun subjectBrush(name: String?): Brush {
        val (a, b) = subjectAccent(name)
        return Brush.linearGradient(listOf(a, b))
    }

    /**
     * Role → accent colour for roster avatars; unknown roles fall back to the student colour.
     */
    fun roleColor(role: String?): Color {
        val r = role.orEmpty().lowercase()
        // First match wins, so order matters: "admin staff" hits the teacher branch before admin
        // is checked.
        return when {
            r.contains("teacher") || r.contains("employee") || r.contains("staff") -> roleTeacher
            r.contains("student") -> roleStudent
            r.contains("admin") || r.contains("manager") || r.contains("owner") -> roleAdmin
            r.contains("parent") || r.contains("family") -> roleParent
            else -> roleStudent
        }
    }

    /** Gradient version of [roleColor] for solid avatar circles. */
    fun roleBrush(role: String?): Brush {
        val c = roleColor(role)
        // Second stop is the same colour at 70% alpha, giving a subtle fade rather than a hue
        // change.
        return Brush.linearGradient(listOf(c, c.copy(alpha = 0.7f)))
    }

    /**
     * Bubble shape: 17dp corners with the inner-bottom corner reduced to 5dp —
     * mine = bottom-end, theirs = bottom-start.
     */
    fun bubbleShape(mine: Boolean) =
        if (mine) RoundedCornerShape(17.dp, 17.dp, 5.dp, 17.dp)
        else RoundedCornerShape(17.dp, 17.dp, 17.dp, 5.dp)
}
