/*
 * Draws an animated full-screen backdrop that switches between a dark nebula scene and a light
 * minimal scene based on the theme's isDark flag, and also provides small kotlinx.serialization
 * helpers. Each scene creates one infinite transition whose animated floats drive the positions,
 * sizes and alpha values drawn on a Canvas every frame. Star, dust and cloud layouts come from
 * Random instances with fixed seeds, held in remember. Within each Canvas, later draw calls paint
 * over earlier ones, so the order of the blocks sets the layering.
 */
package androidx.compose.material.icons.rounded

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.home.presentation.components.CloudSpot
import com.ralvavik.school.features.home.presentation.components.Star
import com.ralvavik.school.ui.animateFloatLite
import com.ralvavik.school.ui.theme.extended
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.NullableSerializer
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

/**
 * Holds a nullable ImageVector that starts as null; nothing in this file reads or writes it.
 */
@JvmField
var _checkCircleOutline: ImageVector? = null

@JvmField
var _science: ImageVector? = null

/**
 * Only the theme's isDark flag decides which backdrop is composed, so toggling it swaps the whole
 * scene and its animation state.
 */
@Composable
fun AuroraBackground(modifier: Modifier) {
    val isDark = MaterialTheme.extended.isDark
    if (isDark) {
        DarkNebulaBackdrop(modifier)
    } else {
        LightMinimalBackdrop(modifier)
    }
}

@Composable
fun DarkNebulaBackdrop(modifier: Modifier) {
    val scheme = MaterialTheme.colorScheme
    val extended = MaterialTheme.extended

    // These fixed colors do not follow the color scheme, so this scene looks the same under any
    // dark palette; only dust and the horizon glow use theme colors.
    val base = Color(0xFF030612)
    val deep = Color(0xFF0A1429)
    val vaporBlue = Color(0xFF3B82F6)     // accent
    val vaporTeal = Color(0xFF06B6D4)     // accent
    val vaporPurple = Color(0xFF8B5CF6)   // accent
    val vaporPink = Color(0xFFEC4899)     // accent
    val vaporIndigo = Color(0xFF6366F1)   // accent
    val white = Color(0xFFFFFFFF)

    // The phase, twinkle and core breath animations below all run on this single transition.
    val transition = rememberInfiniteTransition(label = "nebula")

    // The phase runs from 0 to 2π over 45 s and then restarts. Because it only feeds cos and sin,
    // the jump back to 0 shows no visible seam.
    val phase by transition.animateFloatLite(
        0f,
        2f * Math.PI.toFloat(),
        infiniteRepeatable(
            animation = tween(45_000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "phase"
    )

    // With Reverse, twinkle goes 0→1→0, and each leg takes 3.5 s.
    val twinkle by transition.animateFloatLite(
        0f,
        1f,
        infiniteRepeatable(
            animation = tween(3500, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "twinkle"
    )

    // Center “core glow” breath (like solar/nebula heart)
    val coreBreath by transition.animateFloatLite(
        0.85f,
        1.15f,
        infiniteRepeatable(
            animation = tween(6000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "core"
    )

    // A fixed seed gives the same 150 stars on every run, and remember keeps them across
    // recompositions. Radii fall in 0.4–1.7 dp. x and y are fractions of the canvas, so the layout
    // scales with size.
    val stars = remember {
        val r = Random(13579)
        List(150) {
            Star(
                x = r.nextFloat(),
                y = r.nextFloat(),
                r = 0.4f + r.nextFloat() * 1.3f,
                tw = r.nextFloat()
            )
        }
    }

    // Dust y is limited to 0.04–0.82 of the height, so motes stay out of the top and bottom edges.
    // Radii fall in 1.5–3.0 dp.
    val dust = remember {
        val r = Random(24680)
        List(12) {
            Star(
                x = r.nextFloat(),
                y = 0.04f + r.nextFloat() * 0.78f,
                r = 1.5f + r.nextFloat() * 1.5f,
                tw = r.nextFloat()
            )
        }
    }

    // Each cloud's phase is nextInt(4), a value from 0 to 3 that indexes palette, so palette must
    // keep at least four entries. t offsets each cloud's orbit so the clouds do not move in
    // lockstep.
    val cloudSeed = remember {
        val r = Random(99998)
        List(8) {
            CloudSpot(
                x = r.nextFloat(),
                y = r.nextFloat(),
                r = 0.25f + r.nextFloat() * 0.35f,
                phase = r.nextInt(4),
                t = r.nextFloat() * (2f * Math.PI.toFloat())
            )
        }
    }

    // This list is indexed by CloudSpot.phase.
    val palette = listOf(vaporBlue, vaporTeal, vaporPurple, vaporIndigo)

    Box(modifier.fillMaxSize()) {
        // An infinite end offset makes the gradient run diagonally from the top-left corner to the
        // bottom-right corner of the box, whatever its size.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.linearGradient(
                        listOf(
                            base,
                            deep,
                            base
                        ),
                        start = Offset(0f, 0f),
                        end = Offset(
                            Float.POSITIVE_INFINITY,
                            Float.POSITIVE_INFINITY
                        )
                    )
                )
        )

        // Layers paint in this order: clouds, core, glow, stars, dust and then the bottom shade.
        // The shade is drawn last, so it also dims stars near the bottom.
        Canvas(modifier = Modifier.fillMaxSize()) {
            val w = size.width
            val h = size.height
            val minDim = size.minDimension

            // Drifting vapor clouds, each tinted from the palette
            cloudSeed.forEach { cloud ->
                val spot = Offset(
                    (cloud.x + 0.06f * cos(phase + cloud.t)) * w,
                    (cloud.y + 0.04f * sin(phase + cloud.t)) * h
                )
                // Cloud radius is 0.25–0.6 of the shorter side. The center drifts by up to ±6% of
                // the width and ±4% of the height around its seeded spot.
                val radius = cloud.r * minDim
                drawCircle(
                    brush = Brush.radialGradient(
                        listOf(palette[cloud.phase].copy(alpha = 0.18f), Color.Transparent),
                        center = spot,
                        radius = radius
                    ),
                    radius = radius,
                    center = spot
                )
            }

            // Nebula heart
            val coreCenter = Offset(w * 0.5f, h * 0.4f)
            // For example, if minDim is 400 px, the radius breathes between 170 and 230 px as
            // coreBreath moves from 0.85 to 1.15.
            val coreRadius = minDim * 0.5f * coreBreath
            drawCircle(
                brush = Brush.radialGradient(
                    listOf(
                        vaporIndigo.copy(alpha = 0.3f),
                        vaporPurple.copy(alpha = 0.16f),
                        vaporPink.copy(alpha = 0.06f),
                        Color.Transparent
                    ),
                    center = coreCenter,
                    radius = coreRadius
                ),
                radius = coreRadius,
                center = coreCenter
            )

            // Warm glow near the horizon
            val glowCenter = Offset(w * 0.2f, h * 0.85f)
            val glowRadius = minDim * 0.3f
            drawCircle(
                brush = Brush.radialGradient(
                    listOf(
                        extended.gold.copy(alpha = 0.12f),
                        vaporBlue.copy(alpha = 0.06f),
                        Color.Transparent
                    ),
                    center = glowCenter,
                    radius = glowRadius
                ),
                radius = glowRadius,
                center = glowCenter
            )

            // Alpha is 0.3 + 0.7·|sin((twinkle+tw)·π)|, which stays within 0.3–1.0. For example,
            // twinkle 0.25 and tw 0.25 give sin(π/2) = 1 and full opacity, while a sum of 1.0
            // gives the 0.3 floor. The per-star tw keeps the stars from pulsing together.
            stars.forEach { star ->
                val alpha = 0.3f + 0.7f * abs(sin((twinkle + star.tw) * PI.toFloat()))
                drawCircle(
                    white.copy(alpha = alpha),
                    radius = star.r.dp.toPx(),
                    center = Offset(star.x * w, star.y * h)
                )
            }

            // All motes share one alpha of 0.15–0.40 that follows twinkle directly, so they pulse
            // in unison.
            dust.forEach { mote ->
                drawCircle(
                    scheme.primary.copy(alpha = 0.15f + 0.25f * twinkle),
                    radius = mote.r.dp.toPx(),
                    center = Offset(mote.x * w, mote.y * h)
                )
            }

            // Darken the bottom edge
            drawRect(Brush.verticalGradient(listOf(Color.Transparent, base.copy(alpha = 0.7f))))
        }
    }
}

/**
 * This scene has no clouds, no core and no bottom shade. Its fewer, fainter stars are drawn over a
 * solid scheme background.
 */
@Composable
fun LightMinimalBackdrop(modifier: Modifier) {
    val extended = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme

    val sun = extended.gold               // subtle sun
    val sand = Color(0xFFB39A85)

    val transition = rememberInfiniteTransition(label = "light")

    // This phase takes 70 s per cycle, so the sun drifts more slowly than the dark scene's clouds.
    val phase by transition.animateFloatLite(
        0f,
        (2f * Math.PI.toFloat()),
        infiniteRepeatable(
            animation = tween(70_000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "phase"
    )

    val twinkle by transition.animateFloatLite(
        0f,
        1f,
        infiniteRepeatable(
            animation = tween(5500, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "twinkle"
    )

    // A gentle “sun pulse” at the top corner (very subtle)
    val pulse by transition.animateFloatLite(
        0.9f,
        1.05f,
        infiniteRepeatable(
            animation = tween(8000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulse"
    )

    // Minimal dust: slightly larger and fewer than dark mode
    val stars = remember {
        // This scene uses different seeds from the dark scene, so its 20 stars and 3 motes do not
        // line up with the dark layout.
        val r = Random(4242)
        List(20) {
            Star(
                x = r.nextFloat(),
                y = r.nextFloat(),
                r = 0.5f + r.nextFloat() * 1.2f,
                tw = r.nextFloat()
            )
        }
    }

    val dust = remember {
        val r = Random(6868)
        List(3) {
            Star(
                x = r.nextFloat(),
                y = 0.05f + r.nextFloat() * 0.65f,
                r = 1.4f + r.nextFloat() * 1.4f,
                tw = r.nextFloat()
            )
        }
    }

    Box(modifier.fillMaxSize()) {
        // Base background: solid
        Box(
            Modifier
                .fillMaxSize()
                .background(scheme.background)
        )

        Canvas(modifier = Modifier.fillMaxSize()) {
            val w = size.width
            val h = size.height
            val minDim = size.minDimension

            // The sun orbits (0.85w, 0.08h) by ±2% on each axis, which keeps it near the top-right
            // corner.
            val sunCenter = Offset(
                w * (0.85f + 0.02f * cos(phase)),
                h * (0.08f + 0.02f * sin(phase))
            )
            // For example, if minDim is 400 px, the radius ranges from 126 px at pulse 0.9 to 147
            // px at pulse 1.05.
            val sunRadius = minDim * 0.35f * pulse
            drawCircle(
                brush = Brush.radialGradient(
                    listOf(
                        sun.copy(alpha = 0.18f),
                        scheme.primary.copy(alpha = 0.05f),
                        Color.Transparent
                    ),
                    center = sunCenter,
                    radius = sunRadius
                ),
                radius = sunRadius,
                center = sunCenter
            )

            // The same sine formula as the dark stars, scaled to an alpha of 0.15–0.40 for a light
            // background.
            stars.forEach { star ->
                val alpha = 0.15f + 0.25f * abs(sin((twinkle + star.tw) * PI.toFloat()))
                drawCircle(
                    sand.copy(alpha = alpha),
                    radius = star.r.dp.toPx(),
                    center = Offset(star.x * w, star.y * h)
                )
            }

            // Mote alpha goes from 0.08 to 0.16 with twinkle.
            dust.forEach { mote ->
                drawCircle(
                    scheme.primary.copy(alpha = 0.08f + 0.08f * twinkle),
                    radius = mote.r.dp.toPx(),
                    center = Offset(mote.x * w, mote.y * h)
                )
            }
        }
    }
}

/**
 * Wraps ArrayListSerializer so callers do not reference the internal class directly.
 */
fun <T: Any> ListSerializer(elementSerializer: KSerializer<T>): ArrayListSerializer<T> =
    ArrayListSerializer(elementSerializer)

/**
 * The serializer is a LinkedHashMapSerializer, so decoded maps keep the order in which their
 * entries appear.
 */
fun <K, V> MapSerializer(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>
): LinkedHashMapSerializer<K, V> =
    LinkedHashMapSerializer(keySerializer, valueSerializer)

/**
 * If the descriptor already reports nullable, the serializer is returned as is instead of being
 * wrapped a second time. Otherwise it is wrapped in NullableSerializer, which handles null values
 * around the original serializer.
 */
public val <T> KSerializer<T & Any>.nullable: KSerializer<T?>
    get() = if (descriptor.isNullable) this as KSerializer<T?> else NullableSerializer(this)
