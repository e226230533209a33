package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Send animation for a sent bubble: it appears small and transparent, rises
 * from slightly below its final position, and settles with a spring at full
 * size and full opacity.
 *
 * The transform origin sits on the bottom corner of the bubble: bottom-left
 * in RTL, bottom-right in LTR.
 *
 * Each id animates at most once (see [SendFlyInSeen]). `enabled == false`
 * skips the animation entirely.
 */
@Composable
fun Modifier.sendFlyIn(id: Int, enabled: Boolean): Modifier {
    // A disabled bubble never claims its id, so it can still animate once if enabled later.
    if (!enabled) return this
    // Register at first composition; the LaunchedEffect below ticks the
    // animation.
    val firstTime = remember(id) { SendFlyInSeen.claim(id) }
    // Later compositions of an already claimed id render static with no animation.
    if (!firstTime) return this
    // Starting at 0 makes the first frame 70% scale, transparent and 30dp low.
    val x = remember(id) { Animatable(0f) }
    // LaunchedEffect keyed only on `id` so it ticks once per bubble.
    LaunchedEffect(id) {
        // A damping ratio below 1 makes the spring overshoot 1f before settling.
        x.animateTo(1f, spring(dampingRatio = 0.62f, stiffness = 400f))
    }
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    return graphicsLayer {
        val v = x.value
        // Alpha reaches 1 at v ≈ 0.42 (1 / 2.4), well before the spring settles.
        alpha = (v * 2.4f).coerceAtMost(1f)
        // Scale runs 0.7 → 1.0, briefly exceeding 1.0 during overshoot.
        val s = 0.7f + 0.3f * v
        scaleX = s
        scaleY = s
        // During overshoot v > 1, so the bubble rises slightly above its final position.
        translationY = (1f - v) * 30.dp.toPx()
        // transformOrigin is absolute pivot fractions (0f → left, 1f → right),
        // not start/end-relative.
        transformOrigin = TransformOrigin(pivotFractionX = if (isRtl) 0f else 1f, pivotFractionY = 1f)
    }
}
