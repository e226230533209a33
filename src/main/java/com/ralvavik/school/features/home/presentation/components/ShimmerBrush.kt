package com.ralvavik.school.features.home.presentation.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.ralvavik.school.ui.theme.extended

/**
 * Brush shimmer neutre pour signaler l'état "chargement".
 *
 * Dégradé linéaire base → surbrillance → base, à faible amplitude (4 % → 12 %).
 * Sous forme de [Brush] pour permettre son application via `Modifier.background(brush)`.
 */
@Composable
fun rememberShimmerBrush(
    baseColor: Color = MaterialTheme.extended.inkStrong.copy(alpha = 0.04f),
    highlightColor: Color = MaterialTheme.extended.inkStrong.copy(alpha = 0.12f),
): Brush = Brush.linearGradient(
    colors = listOf(baseColor, highlightColor, baseColor),
    start = Offset(0f, 0f),
    end = Offset(1000f, 1000f),
)

/**
 * Bordure arc-en-ciel : dégradé linéaire sur les couleurs du thème
 * (primaire, secondaire, tertiaire, or) par défaut.
 */
@Composable
fun rememberRotatingBorderBrush(
    colors: List<Color> = listOf(
        MaterialTheme.colorScheme.primary,
        MaterialTheme.colorScheme.secondary,
        MaterialTheme.colorScheme.tertiary,
        MaterialTheme.extended.gold,
    ),
): Brush = Brush.linearGradient(
    colors = colors,
    start = Offset(0f, 0f),
    end = Offset(1500f, 1500f),
)
