/*
 * Groups three shades of one hue, named main, soft and ghost.
 */
package com.ralvavik.school.features.teachersession.presentation

import androidx.compose.ui.graphics.Color

internal data class Palette(val main: Color, val soft: Color, val ghost: Color)
