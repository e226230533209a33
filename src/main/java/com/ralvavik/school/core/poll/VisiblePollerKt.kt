@file:JvmName("VisiblePollerKt")

package com.ralvavik.school.core.poll

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

/**
 * Composition-scoped poller wiring: when the [targets] enter composition, start each;
 * when they leave composition, stop them. Gives "only poll while on this screen."
 */
@Composable
fun PollWhileVisible(vararg targets: Pollable) {
    // The targets are the effect keys: a different set runs onHidden on the old ones, then
    // onVisible on the new.
    DisposableEffect(*targets) {
        targets.forEach { it.onVisible() }
        onDispose { targets.forEach { it.onHidden() } }
    }
}
