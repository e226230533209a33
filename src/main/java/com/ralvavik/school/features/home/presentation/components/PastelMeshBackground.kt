/*
 * Draws a full-size backdrop: the opaque theme background colour, topped by four translucent
 * radial-gradient circles whose centres drift back and forth. One infinite transition drives four
 * 0-to-1 phases with different periods. Each phase becomes an angle whose sin and cos offset one
 * circle's centre, measured as fractions of the canvas size. Alphas are lower when the extended
 * theme reports dark mode, and every radius scales with width alone.
 */
package com.ralvavik.school.features.home.presentation.components

import androidx.compose.animation.core.EaseInOutCubic
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.ralvavik.school.ui.theme.extended
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Fond ambient :
 * 4 blobs en dégradé radial (primaire, secondaire, tertiaire, or) sur le fond du thème,
 * animés par une dérive sinusoïdale lente (10–18s/blob).
 * L'opacité des blobs est plus faible en mode sombre.
 */
@Composable
fun PastelMeshBackground(modifier: Modifier = Modifier) {
    val scheme = MaterialTheme.colorScheme
    val ext = MaterialTheme.extended
    val isDark = ext.isDark

    // Opacité des blobs : plus discrète en mode sombre.
    val alphaMain     = if (isDark) 0.22f else 0.35f
    val alphaSecondary = if (isDark) 0.18f else 0.30f
    val alphaTertiary = if (isDark) 0.16f else 0.26f
    val alphaGold     = if (isDark) 0.14f else 0.22f

    // copy keeps the theme hue but replaces its alpha, so even the gradient's strongest end stays
    // translucent.
    val primary   = scheme.primary.copy(alpha   = alphaMain)
    val secondary = scheme.secondary.copy(alpha = alphaSecondary)
    val tertiary  = scheme.tertiary.copy(alpha  = alphaTertiary)
    val gold      = ext.gold.copy(alpha         = alphaGold)

    // Horloge lente — une phase par blob, en aller-retour.
    val transition = rememberInfiniteTransition(label = "pastel-mesh")
    // Reverse mode runs 0→1 then back again, a 24 s round trip; EaseInOutCubic slows the drift
    // near both ends.
    val phase1 by transition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(12000, easing = EaseInOutCubic),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "t1",
    )
    // The periods of 15, 18 and 10 s differ, so the circles drift out of step with one another.
    val phase2 by transition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(15000, easing = EaseInOutCubic),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "t2",
    )
    val phase3 by transition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(18000, easing = EaseInOutCubic),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "t3",
    )
    val phase4 by transition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(10000, easing = EaseInOutCubic),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "t4",
    )

    // The background modifier paints the theme colour first. The circles are then drawn in call
    // order, so later ones overlap earlier ones.
    Canvas(modifier = modifier.fillMaxSize().background(scheme.background)) {
        val w = size.width
        val h = size.height
        // Multiplying a phase by tau turns a phase of 1 into one full turn, so each centre traces
        // a closed loop.
        val tau = (2f * PI).toFloat()

        // Helper local : dessine un blob radial gradient suavé.
        fun drawBlob(color: Color, cx: Float, cy: Float, radius: Float) {
            // The gradient fades from the colour to transparent at exactly the circle's radius, so
            // the edge shows no rim.
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(color, Color.Transparent),
                    center = Offset(cx, cy),
                    radius = radius,
                ),
                center = Offset(cx, cy),
                radius = radius,
            )
        }

        // Position déterministe en pourcentage de viewport, avec une
        // légère dérive sinusoïdale.
        // Rayon ~ 0.6–0.8 × largeur → les blobs débordent en bord.
        drawBlob(primary,
            cx = w * (0.15f + 0.20f * sin(phase1 * tau)),
            cy = h * (0.12f + 0.08f * cos(phase1 * tau)),
            radius = w * 0.75f,
        )
        // Example: at phase2 = 0, cos is 1 and sin is 0, so the centre sits at (0.95w, 0.35h); at
        // phase2 = 0.5 it reaches (0.75w, 0.35h).
        drawBlob(secondary,
            cx = w * (0.85f + 0.10f * cos(phase2 * tau)),
            cy = h * (0.35f + 0.10f * sin(phase2 * tau)),
            radius = w * 0.70f,
        )
        drawBlob(tertiary,
            cx = w * (0.25f + 0.15f * sin(phase3 * tau)),
            cy = h * (0.75f + 0.08f * cos(phase3 * tau)),
            radius = w * 0.80f,
        )
        // With the centre between 0.82h and 0.98h and a radius of 0.6w, this circle extends past
        // the bottom edge.
        drawBlob(gold,
            cx = w * (0.78f + 0.10f * cos(phase4 * tau)),
            cy = h * (0.90f + 0.08f * sin(phase4 * tau)),
            radius = w * 0.60f,
        )
    }
}
