/*
 * Paints an animated full-screen backdrop and picks a dark or light variant from the extended
 * theme's isDark flag. Each variant stacks three layers in a Box: a gradient or flat base, an
 * optional cropped drawable at reduced alpha, and a Canvas that draws glows, clouds and points of
 * light. One infinite transition per variant drives three values: a slow angular phase that moves
 * shapes, a faster 0-to-1 value that sets twinkle brightness, and a scale that pulses one glow's
 * radius. Particle layouts come from fixed-seed random generators inside remember. Positions
 * therefore stay the same across recompositions, and only brightness and drift change.
 */
package com.ralvavik.school.features.home.presentation.components

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.ralvavik.school.ui.theme.extended
import kotlin.random.Random

/**
 * Animated full-screen backdrop, theme-aware, in two flavours:
 *
 *  - **Dark**: a deep navy base with drifting blue, cyan, violet, pink and
 *    primary-coloured glows, a gold glow on the bottom horizon, soft drifting
 *    clouds and a twinkling star field.
 *
 *  - **Light**: the theme background with a slowly drifting, pulsing
 *    primary-tinted glow, a faint gold horizon glow, twinkling gold motes and
 *    a warm haze at the bottom and in two corners.
 *
 * Optional [imageRes] draws a drawable image between the base and the
 * animated layer.
 */
@Composable
fun AuroraBackground(
    modifier: Modifier = Modifier,
    @DrawableRes imageRes: Int? = null
) {
    val ext = MaterialTheme.extended

    // The two branches hold separate remembered state. When the theme flips, the old backdrop's
    // transition and lists are disposed, and the other backdrop starts its animations from their
    // initial values.
    if (ext.isDark) {
        DarkNebulaBackdrop(modifier = modifier, imageRes = imageRes)
    } else {
        LightMinimalBackdrop(modifier = modifier, imageRes = imageRes)
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// DARK — navy night sky with coloured glows, drifting clouds and stars
// ─────────────────────────────────────────────────────────────────────────────
@Composable
private fun DarkNebulaBackdrop(
    modifier: Modifier,
    @DrawableRes imageRes: Int?
) {
    // The colour scheme and extended theme are read during composition and captured by the draw
    // lambda. A theme change recomposes this function, and the Canvas then draws with the new
    // primary and gold.
    val cs = MaterialTheme.colorScheme
    val ext = MaterialTheme.extended

    // Nebula palette — deep navy base with coloured accents.
    val nebBase     = Color(0xFF030612)  // base
    val nebBaseLift = Color(0xFF0A1429)  // base lift
    val nebBlue     = Color(0xFF3B82F6)  // blue
    val nebCyan     = Color(0xFF06B6D4)  // cyan
    val nebViolet   = Color(0xFF8B5CF6)  // violet
    val nebPink     = Color(0xFFEC4899)  // pink
    val nebIndigo   = Color(0xFF6366F1)  // indigo
    val nebWhite    = Color(0xFFFFFFFF)

    val infinite = rememberInfiniteTransition(label = "nebula")
    // The phase runs linearly from 0 to 2π over 45 s and then restarts. Each glow feeds it to sin
    // and cos with its own multiplier and offset, so every glow traces a different slow loop.
    val phase by infinite.animateFloat(
        initialValue = 0f, targetValue = (2f * kotlin.math.PI).toFloat(),
        animationSpec = infiniteRepeatable(tween(45_000, easing = LinearEasing), RepeatMode.Restart),
        label = "phase"
    )
    // The twinkle value goes 0→1→0, taking 3.5 s in each direction. Each star adds its own phase
    // fraction and wraps the sum with % 1f, so the stars do not brighten in unison.
    val twinkle by infinite.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(3_500, easing = LinearEasing), RepeatMode.Reverse),
        label = "twinkle"
    )
    // Oscillates between 0.85 and 1.15, taking 6 s in each direction, and scales only the central
    // haze radius. At w = 1000 px that radius swings between 467.5 and 632.5 px.
    val glow by infinite.animateFloat(
        initialValue = 0.85f, targetValue = 1.15f,
        animationSpec = infiniteRepeatable(tween(6_000, easing = LinearEasing), RepeatMode.Reverse),
        label = "core"
    )

    val stars = remember {
        val rng = Random(13579)
        // All four values passed to Star lie in [0, 1), except the third, which is scaled to [0.4,
        // 1.7).
        List(150) { Star(rng.nextFloat(), rng.nextFloat(), rng.nextFloat() * 1.3f + 0.4f, rng.nextFloat()) }
    }
    val brightStars = remember {
        val rng = Random(24680)
        // For the bright stars, the second value is limited to [0.04, 0.82) and the third to [1.5,
        // 3.0), larger than for the small stars.
        List(12) { Star(rng.nextFloat(), rng.nextFloat() * 0.78f + 0.04f, rng.nextFloat() * 1.5f + 1.5f, rng.nextFloat()) }
    }
    // Soft cloud glows drifting across the sky, each tinted from cloudColors.
    val clouds = remember {
        val rng = Random(99998)
        // CloudSpot receives two values in [0, 1), a third in [0.25, 0.60), a colour index from
        // nextInt(4) in 0..3, and a phase offset in [0, 2π).
        List(8) { CloudSpot(rng.nextFloat(), rng.nextFloat(), 0.25f + rng.nextFloat() * 0.35f, rng.nextInt(4), rng.nextFloat() * (2f * kotlin.math.PI).toFloat()) }
    }
    // Each cloud's colorIdx indexes this list directly. It must keep at least four entries,
    // because the generator picks indices up to 3; with fewer entries the draw loop throws
    // IndexOutOfBoundsException.
    val cloudColors = listOf(nebBlue, nebCyan, nebViolet, nebIndigo)

    // Box children draw in declaration order, so the base sits under the image and the Canvas
    // paints over both. In the base gradient, an end of Float.POSITIVE_INFINITY on both axes
    // resolves to the drawing area's bottom-right corner, which gives a diagonal navy, lift, navy
    // band.
    Box(modifier = modifier.fillMaxSize()) {
        // 1) Base gradient — deep navy, steady.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.linearGradient(
                        colors = listOf(nebBase, nebBaseLift, nebBase),
                        start  = Offset.Zero,
                        end    = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
                    )
                )
        )

        // 2) Optional image
        if (imageRes != null) {
            // ContentScale.Crop fills the screen while keeping the image's aspect ratio and trims
            // the overflow. At 0.85 alpha, the navy base shows through only faintly.
            Image(
                painter = painterResource(id = imageRes),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                alpha = 0.85f
            )
        }

        // 3) Animated nebula particles
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Every position and radius below is a fraction of the canvas pixel size, so the
            // layout scales with the screen. The animated values are read inside this draw lambda,
            // so each animation frame re-runs the drawing without rebuilding the remembered lists.
            val w = size.width; val h = size.height

            // Soft blue haze in the upper middle, pulsing with the core animation.
            val hazeR = w * 0.55f * glow
            // Each glow repeats its centre and radius expressions, once in the radial gradient and
            // once in drawCircle. The two must stay identical, or the gradient shifts off the
            // circle and shows an edge. For example, at phase 0 the blue pool below sits at
            // (0.18w, 0.14h), because cos 0 adds 0.08 and sin 0 adds nothing.
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(nebBlue.copy(alpha = 0.18f), nebIndigo.copy(alpha = 0.08f), Color.Transparent),
                    center = Offset(w * 0.5f, h * 0.32f),
                    radius = hazeR
                ),
                radius = hazeR, center = Offset(w * 0.5f, h * 0.32f)
            )

            // Blue pool drifting at the upper left.
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(nebBlue.copy(alpha = 0.62f), nebBlue.copy(alpha = 0.18f), Color.Transparent),
                    center = Offset(
                        x = w * (0.10f + kotlin.math.cos(phase) * 0.08f),
                        y = h * (0.14f + kotlin.math.sin(phase * 1.1f) * 0.04f)
                    ),
                    radius = w * 1.10f
                ),
                radius = w * 1.10f,
                center = Offset(
                    x = w * (0.10f + kotlin.math.cos(phase) * 0.08f),
                    y = h * (0.14f + kotlin.math.sin(phase * 1.1f) * 0.04f)
                )
            )
            // Cyan counter-pool at the upper right.
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(nebCyan.copy(alpha = 0.50f), nebCyan.copy(alpha = 0.12f), Color.Transparent),
                    center = Offset(
                        x = w * (0.88f - kotlin.math.sin(phase * 0.9f) * 0.06f),
                        y = h * (0.20f + kotlin.math.cos(phase * 0.8f) * 0.05f)
                    ),
                    radius = w * 0.85f
                ),
                radius = w * 0.85f,
                center = Offset(
                    x = w * (0.88f - kotlin.math.sin(phase * 0.9f) * 0.06f),
                    y = h * (0.20f + kotlin.math.cos(phase * 0.8f) * 0.05f)
                )
            )
            // Violet glow — right edge.
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(nebViolet.copy(alpha = 0.45f), nebViolet.copy(alpha = 0.12f), Color.Transparent),
                    center = Offset(
                        x = w * (0.85f + kotlin.math.cos(phase * 0.7f + 1.5f) * 0.08f),
                        y = h * (0.55f + kotlin.math.sin(phase * 0.6f) * 0.06f)
                    ),
                    radius = w * 0.80f
                ),
                radius = w * 0.80f,
                center = Offset(
                    x = w * (0.85f + kotlin.math.cos(phase * 0.7f + 1.5f) * 0.08f),
                    y = h * (0.55f + kotlin.math.sin(phase * 0.6f) * 0.06f)
                )
            )
            // Pink glow — bottom-left.
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(nebPink.copy(alpha = 0.32f), nebPink.copy(alpha = 0.10f), Color.Transparent),
                    center = Offset(
                        x = w * (0.08f + kotlin.math.sin(phase * 0.5f + 0.6f) * 0.10f),
                        y = h * (0.78f + kotlin.math.cos(phase * 0.4f) * 0.05f)
                    ),
                    radius = w * 0.65f
                ),
                radius = w * 0.65f,
                center = Offset(
                    x = w * (0.08f + kotlin.math.sin(phase * 0.5f + 0.6f) * 0.10f),
                    y = h * (0.78f + kotlin.math.cos(phase * 0.4f) * 0.05f)
                )
            )
            // Wandering primary-colour accent.
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(cs.primary.copy(alpha = 0.32f), cs.primary.copy(alpha = 0.08f), Color.Transparent),
                    center = Offset(
                        x = w * (0.45f + kotlin.math.cos(phase * 0.6f + 2.0f) * 0.10f),
                        y = h * (0.42f + kotlin.math.sin(phase * 0.5f + 1.0f) * 0.08f)
                    ),
                    radius = w * 0.70f
                ),
                radius = w * 0.70f,
                center = Offset(
                    x = w * (0.45f + kotlin.math.cos(phase * 0.6f + 2.0f) * 0.10f),
                    y = h * (0.42f + kotlin.math.sin(phase * 0.5f + 1.0f) * 0.08f)
                )
            )

            // Gold glow sitting on the bottom horizon; the clouds are drawn over it.
            val horizon = h * 0.95f
            // The centre is at 0.95h with radius 0.9w, so much of the circle lies past the bottom
            // edge. Only its upper part shows, as a glow along the horizon.
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(ext.gold.copy(alpha = 0.26f), ext.gold.copy(alpha = 0.08f), Color.Transparent),
                    center = Offset(w * 0.5f, horizon),
                    radius = w * 0.9f
                ),
                radius = w * 0.9f, center = Offset(w * 0.5f, horizon)
            )

            // Faint diagonal white streak across the upper half.
            drawRect(
                brush = Brush.linearGradient(
                    colors = listOf(Color.Transparent, nebWhite.copy(alpha = 0.07f), Color.Transparent),
                    start  = Offset.Zero,
                    end    = Offset(w, h * 0.5f)
                )
            )

            // Clouds drifting along, each on its own phase offset.
            for (cl in clouds) {
                // Drift uses cos and bob uses sin at 0.8 speed, so each cloud circles its base
                // point by up to ±4% of the width and ±2.5% of the height. phaseOff keeps the
                // clouds out of step with each other. For example, with phase 0 and phaseOff 0,
                // drift is +0.04w and bob is 0.
                val drift = kotlin.math.cos(phase + cl.phaseOff) * w * 0.04f
                val bob   = kotlin.math.sin(phase * 0.8f + cl.phaseOff) * h * 0.025f
                val cx = cl.xFrac * w + drift
                val cy = cl.yFrac * h + bob
                val c  = cloudColors[cl.colorIdx]
                // The cloud radius is rxFrac × w, i.e. 0.25 to 0.60 of the width. Peak alpha is
                // only 0.15, so overlapping clouds build up softly.
                drawCircle(
                    brush = Brush.radialGradient(
                        colors = listOf(c.copy(alpha = 0.15f), c.copy(alpha = 0.05f), Color.Transparent),
                        center = Offset(cx, cy),
                        radius = cl.rxFrac * w
                    ),
                    radius = cl.rxFrac * w, center = Offset(cx, cy)
                )
            }

            // Stars — small twinkling points, then a few bright ones with a
            // soft halo each.
            for (s in stars) {
                // tw maps the wrapped sum into [0.3, 1.0). For example, twinkle 0.8 plus phase 0.5
                // gives 1.3 % 1 = 0.3, so tw = 0.51 and alpha ≈ 0.43. When the sum crosses 1, the
                // wrap takes a star from near full brightness straight back to the minimum.
                val tw = ((twinkle + s.phase) % 1f) * 0.7f + 0.3f
                // Small stars are single solid dots with no halo, and their alpha ranges from
                // 0.255 to 0.85.
                drawCircle(
                    color = nebWhite.copy(alpha = 0.85f * tw),
                    radius = s.radius,
                    center = Offset(s.xFrac * w, s.yFrac * h)
                )
            }
            // Each bright star draws three concentric circles, widest and faintest first. The
            // solid core is painted last, so it stays on top.
            for (s in brightStars) {
                val cx = s.xFrac * w
                val cy = s.yFrac * h
                // This range is [0.55, 1.0), so bright stars never dim much below half brightness.
                val tw = 0.55f + (((twinkle + s.phase) % 1f) * 0.45f)
                // With a 3 px radius, the outer halo reaches 18 px at alpha up to 0.12.
                drawCircle(color = nebWhite.copy(alpha = 0.12f * tw), radius = s.radius * 6.0f, center = Offset(cx, cy))
                drawCircle(color = nebWhite.copy(alpha = 0.28f * tw), radius = s.radius * 2.8f, center = Offset(cx, cy))
                drawCircle(color = nebWhite.copy(alpha = tw), radius = s.radius, center = Offset(cx, cy))
            }

            // Faint light at the top, darker vignette at the bottom for legibility.
            drawRect(
                brush = Brush.verticalGradient(
                    colors = listOf(nebWhite.copy(alpha = 0.04f), Color.Transparent),
                    startY = 0f,
                    endY   = h * 0.15f
                )
            )
            // Gradient colours are evenly spaced, so the middle navy stop at zero alpha keeps
            // 0.55h to 0.775h fully clear. The ramp then fades in pure navy, reaching 0.82 alpha
            // at the bottom edge.
            drawRect(
                brush = Brush.verticalGradient(
                    colors = listOf(Color.Transparent, nebBase.copy(alpha = 0.0f), nebBase.copy(alpha = 0.82f)),
                    startY = h * 0.55f,
                    endY   = h
                )
            )
            // Side vignettes darken the left and right edges.
            drawRect(
                brush = Brush.horizontalGradient(
                    colors = listOf(nebBase.copy(alpha = 0.45f), Color.Transparent),
                    startX = 0f,
                    endX   = w * 0.18f
                )
            )
            // This mirrors the left vignette: each edge darkens over 18% of the width, peaking at
            // 0.45 alpha at the border. The vignettes are drawn after the stars, so stars near the
            // edges and the bottom are dimmed as well.
            drawRect(
                brush = Brush.horizontalGradient(
                    colors = listOf(Color.Transparent, nebBase.copy(alpha = 0.45f)),
                    startX = w * 0.82f,
                    endX   = w
                )
            )
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// LIGHT — theme background with a soft glow, gold motes and warm haze
// ─────────────────────────────────────────────────────────────────────────────
@Composable
private fun LightMinimalBackdrop(
    modifier: Modifier,
    @DrawableRes imageRes: Int?
) {
    val cs = MaterialTheme.colorScheme
    val ext = MaterialTheme.extended

    // The light variant has its own transition with slower timings: a 70 s phase loop, 5.5 s
    // twinkle legs and 8 s pulse legs.
    val infinite = rememberInfiniteTransition(label = "light")
    val phase by infinite.animateFloat(
        initialValue = 0f, targetValue = (2f * kotlin.math.PI).toFloat(),
        animationSpec = infiniteRepeatable(tween(70_000, easing = LinearEasing), RepeatMode.Restart),
        label = "phase"
    )
    val twinkle by infinite.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(5_500, easing = LinearEasing), RepeatMode.Reverse),
        label = "twinkle"
    )
    // The pulse runs from 0.9 to 1.05 and scales the primary glow radius. At w = 1000 px, moonR
    // ranges from 1035 to 1207.5 px.
    val pulse by infinite.animateFloat(
        initialValue = 0.9f,
        targetValue = 1.05f,
        animationSpec = infiniteRepeatable(tween(8_000, easing = LinearEasing), RepeatMode.Reverse),
        label = "pulse"
    )

    // A few soft gold motes scattered across the screen.
    val motes = remember {
        val rng = Random(4242)
        // Twenty motes; the third value lies in [0.5, 1.7) and the rest in [0, 1).
        List(20) { Star(rng.nextFloat(), rng.nextFloat(), rng.nextFloat() * 1.2f + 0.5f, rng.nextFloat()) }
    }
    val haze = remember {
        val rng = Random(6868)
        // Three brighter motes; the second value lies in [0.05, 0.70) and the third in [1.4, 2.8).
        List(3) { Star(rng.nextFloat(), rng.nextFloat() * 0.65f + 0.05f, rng.nextFloat() * 1.4f + 1.4f, rng.nextFloat()) }
    }

    val gold = ext.gold
    // mist is a fixed colour, independent of the theme, used only for the bottom haze and the two
    // corner tints.
    val mist = Color(0xFFB39A85)

    // Same layering as the dark variant: flat background, then the image, then the Canvas.
    Box(modifier = modifier.fillMaxSize()) {
        // 1) Flat theme background — very cheap per frame.
        Box(
            Modifier
                .fillMaxSize()
                .background(cs.background)
        )

        // 2) Optional image — gentle wash
        if (imageRes != null) {
            // The image is shown at only 0.30 alpha, so the flat theme background still dominates.
            Image(
                painter = painterResource(id = imageRes),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                alpha = 0.30f
            )
        }

        Canvas(modifier = Modifier.fillMaxSize()) {
            val w = size.width; val h = size.height

            // Primary-tinted glow drifting near the top-right corner, pulsing slowly.
            val moonX = w * (0.85f + kotlin.math.cos(phase) * 0.05f)
            // The glow centre loops around (0.85w, 0.18h) by ±5% of the width and ±3% of the
            // height. Its radius exceeds the screen width, so the tint reaches across the whole
            // top of the screen.
            val moonY = h * (0.18f + kotlin.math.sin(phase * 1.1f) * 0.03f)
            val moonR = w * 1.15f * pulse
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(
                        cs.primary.copy(alpha = 0.26f),
                        cs.primary.copy(alpha = 0.08f),
                        Color.Transparent
                    ),
                    center = Offset(moonX, moonY),
                    radius = moonR
                ),
                radius = moonR, center = Offset(moonX, moonY)
            )

            // Faint gold dawn glow low on the horizon.
            val horizon = h * 0.70f
            // The gold wash starts at 0.70h, reaches 0.05 alpha at 0.85h and 0.18 at the bottom
            // edge. The same horizon value sets where the bottom-right tint begins.
            drawRect(
                brush = Brush.verticalGradient(
                    colors = listOf(Color.Transparent, ext.gold.copy(alpha = 0.05f), ext.gold.copy(alpha = 0.18f)),
                    startY = horizon,
                    endY   = h
                )
            )

            // Gold motes twinkling in place.
            for (b in motes) {
                // tw lies in [0.3, 0.95). For example, twinkle 0.2 plus phase 0.9 gives 1.1 % 1 =
                // 0.1, so tw = 0.365.
                val tw = 0.3f + ((twinkle + b.phase) % 1f) * 0.65f
                val cx = b.xFrac * w
                val cy = b.yFrac * h
                // The faint halo at 2.4× radius is drawn before the brighter core at 0.65× radius,
                // so the core stays visible on top.
                drawCircle(color = gold.copy(alpha = 0.18f * tw), radius = b.radius * 2.4f, center = Offset(cx, cy))
                drawCircle(color = gold.copy(alpha = 0.70f * tw), radius = b.radius * 0.65f, center = Offset(cx, cy))
            }

            // A few brighter gold motes with soft halos.
            for (b in haze) {
                // The brighter motes keep tw in [0.55, 1.0) and use three rings, so their core
                // reaches up to 0.85 alpha.
                val tw = 0.55f + ((twinkle + b.phase) % 1f) * 0.45f
                val cx = b.xFrac * w
                val cy = b.yFrac * h
                drawCircle(color = gold.copy(alpha = 0.10f * tw), radius = b.radius * 5.0f, center = Offset(cx, cy))
                drawCircle(color = gold.copy(alpha = 0.30f * tw), radius = b.radius * 2.4f, center = Offset(cx, cy))
                drawCircle(color = gold.copy(alpha = 0.85f * tw), radius = b.radius * 0.9f, center = Offset(cx, cy))
            }

            // Warm haze at the bottom.
            drawRect(
                brush = Brush.verticalGradient(
                    colors = listOf(Color.Transparent, mist.copy(alpha = 0.0f), mist.copy(alpha = 0.18f)),
                    startY = h * 0.55f,
                    endY   = h
                )
            )

            // Subtle warm tint in the top-left and bottom-right corners.
            drawRect(
                brush = Brush.linearGradient(
                    colors = listOf(mist.copy(alpha = 0.16f), Color.Transparent),
                    start  = Offset.Zero, end = Offset(w * 0.3f, h * 0.3f)
                )
            )
            // This tint runs from (0.7w, horizon) to the bottom-right corner, mirroring the
            // top-left tint, which ends at 30% of each side. Linear gradients clamp their edge
            // colours by default, so the area past the top-left tint's end stays transparent, and
            // the area before this tint's start is transparent too.
            drawRect(
                brush = Brush.linearGradient(
                    colors = listOf(Color.Transparent, mist.copy(alpha = 0.11f)),
                    start  = Offset(w * 0.7f, horizon), end = Offset(w, h)
                )
            )
        }
    }
}
