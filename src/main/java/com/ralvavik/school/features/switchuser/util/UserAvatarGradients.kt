package com.ralvavik.school.features.switchuser.util

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Avatares por iniciales sobre un gradiente derivado del id de usuario:
 * determinístico y sin assets.
 */

// 8 pares de degradado (azul/rosa/esmeralda/ámbar/violeta/rojo/cian/naranja),
// de un tono claro a uno más oscuro. El mismo usuario siempre cae en el mismo.
private val palette: List<Pair<Color, Color>> = listOf(
    Color(0xFF3B82F6) to Color(0xFF1D4ED8),
    Color(0xFFEC4899) to Color(0xFFBE185D),
    Color(0xFF10B981) to Color(0xFF047857),
    Color(0xFFF59E0B) to Color(0xFFB45309),
    Color(0xFF8B5CF6) to Color(0xFF6D28D9),
    Color(0xFFEF4444) to Color(0xFFB91C1C),
    Color(0xFF06B6D4) to Color(0xFF0E7490),
    Color(0xFFF97316) to Color(0xFFC2410C),
)

/** Brush derivado y estable para un id de usuario. */
fun gradientFor(userId: Int): Brush {
    // Int.hashCode() is the value itself; masking with Int.MAX_VALUE clears the sign bit so
    // negative ids still index 0..7, e.g. -3 gives 2147483645 % 8 = 5.
    val (startColor, endColor) = palette[(userId.hashCode() and Int.MAX_VALUE) % palette.size]
    // Offset.Infinite as the end point makes the gradient run diagonally to the bottom-right of
    // whatever size it is drawn at.
    return Brush.linearGradient(colors = listOf(startColor, endColor), start = Offset(0f, 0f), end = Offset.Infinite)
}

/**
 * Iniciales de avatar desde el nombre completo: 2 iniciales en mayúscula
 * (primera + segunda palabra) para nombres de varias palabras, las 2 primeras
 * letras para una sola palabra, y "?" si falta.
 */
fun initialsOf(fullName: String): String {
    // A blank name splits into one empty string; the filter drops it so the result is "?".
    val parts = fullName.trim().split(Regex("\\s+")).filter { it.isNotBlank() }
    return when {
        parts.isEmpty() -> "?"
        // A one-letter name gives a single initial.
        parts.size == 1 -> parts[0].take(2).uppercase()
        else -> (parts[0].take(1) + parts[1].take(1)).uppercase()
    }
}
