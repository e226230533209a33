/*
 * Wraps a call to InfoCard in an object, so the card can be passed wherever a composable lambda
 * with no arguments is expected. Its icon, texts, colours, modifier and flag are fixed at
 * construction.
 */
package com.ralvavik.school.features.meal.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.ralvavik.school.ui.theme.ExtendedColors

// ─── Info card ───────────────────────────────────────────────────────────────
class InfoCardContent(private val icon: ImageVector, private val title: String, private val subtitle: String, private val color: Color, private val colors: ExtendedColors, private val modifier: Modifier, private val flag: Boolean) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        InfoCard(icon, title, subtitle, color, colors, modifier, flag)
    }
}
