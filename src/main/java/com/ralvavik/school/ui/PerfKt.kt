/*
 * Provides top-level helpers that read Perf.lowEnd to choose cheaper rendering: a shadow modifier
 * that falls back to a clip, and an infinite float animation that falls back to a constant state.
 * It also adds Context extensions that start the call service. The JvmName annotation sets the
 * Java class name that holds these top-level functions.
 */
@file:JvmName("PerfKt")

package com.ralvavik.school.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.ralvavik.school.features.calls.call.CallService

fun Modifier.shadow(
    elevation: Dp,
    shape: RoundedCornerShape,
    ambientColor: Color = DefaultShadowColor,
    spotColor: Color = DefaultShadowColor,
): Modifier =
    if (Perf.lowEnd) {
        // True shadows need a separate GPU layer.
        // On low-end, we skip the shadow and only keep the clip in the same layer.
        if (elevation > 0.dp) this.clip(shape) else this
    } else {
        // Resolves to Compose's own shadow, not this function, because this overload has no clip
        // parameter. Clipping is requested only when the elevation is positive, matching the
        // low-end branch.
        shadow(
            elevation,
            shape,
            clip = elevation > 0.dp,
            ambientColor = ambientColor,
            spotColor = spotColor
        )
    }

// On low-end devices the value stays at initialValue instead of animating.
@Composable
fun animateFloatLite(
    transition: InfiniteTransition,
    initialValue: Float,
    targetValue: Float,
    animationSpec: InfiniteRepeatableSpec<Float>,
    label: String,
): State<Float> {
    // The branch is chosen on each recomposition from the flag's current value.
    return if (Perf.lowEnd) {
        // A remembered state that is never written, so callers read initialValue on every frame;
        // for example, an alpha set to pulse from 0.3 to 1 stays at 0.3.
        remember { mutableFloatStateOf(initialValue) }
    } else {
        transition.animateFloat(
            initialValue = initialValue,
            targetValue = targetValue,
            animationSpec = animationSpec,
            label = label
        )
    }
}

// The same, called on the transition (t.animateFloatLite(...)).
@Composable
@JvmName("animateFloatLiteOn")
fun InfiniteTransition.animateFloatLite(
    initialValue: Float,
    targetValue: Float,
    animationSpec: InfiniteRepeatableSpec<Float>,
    label: String,
): State<Float> = animateFloatLite(this, initialValue, targetValue, animationSpec, label)

var _landscape: ImageVector? = null

fun Context.start() {
    // Any exception from building or starting the intent is logged under the CallService tag
    // instead of propagating to the caller.
    runCatching {
        Intent(this, CallService::class.java).apply {
            // Inside apply, this is the Intent and this@start is the receiving Context. From API
            // 26, a service started in the background must go through startForegroundService,
            // which the ContextCompat helper calls.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(this@start, this)
            } else {
                startService(this)
            }
        }
    }.onFailure {
        Log.w(
            "CallService",
            "start failed",
            it
        )
    }
}

/**
 * Sends exactly the same start request; a service that is already running receives it as another
 * start command.
 */
fun Context.update() = start()
