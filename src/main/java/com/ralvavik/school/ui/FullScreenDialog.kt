package com.ralvavik.school.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Full-screen replacement for [Dialog] that lets its content draw edge-to-edge.
 *
 * [rememberHostSafeInsets] captures the host's system-bar and display-cutout
 * geometry, and [dialogSafeInsets] re-applies it to the Dialog's content
 * through [LocalHostSafeInsets].
 */

val LocalHostSafeInsets = staticCompositionLocalOf { WindowInsets(0, 0, 0, 0) }

@Composable
fun rememberHostSafeInsets(): WindowInsets {
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    // union takes the larger value per edge. For example, a 24px status bar and an 80px cutout
    // give a top of 80.
    val systemInsets = WindowInsets.systemBars.union(WindowInsets.displayCutout)
    val left = systemInsets.getLeft(density, layoutDirection)
    val top = systemInsets.getTop(density)
    val right = systemInsets.getRight(density, layoutDirection)
    val bottom = systemInsets.getBottom(density)
    // Keyed on the four pixel values, so a new instance is made only when the geometry changes.
    // The static local would otherwise recompose every reader.
    return remember(left, top, right, bottom) {
        WindowInsets(left, top, right, bottom)
    }
}

/** Insets a Dialog's content should apply: its own safe drawing area plus the host's bars. */
@Composable
fun dialogSafeInsets(): WindowInsets =
    WindowInsets.safeDrawing.union(LocalHostSafeInsets.current)

@Composable
fun FullScreenDialog(
    onDismissRequest: () -> Unit,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Read in the host's composition, outside the Dialog, so the values describe the host window
    // rather than the Dialog's own window.
    val hostInsets = rememberHostSafeInsets()
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            usePlatformDefaultWidth = false,
            // Lets the content draw behind the system bars.
            decorFitsSystemWindows = false,
        ),
    ) {
        // Provided inside the Dialog so its content picks up the host values through
        // dialogSafeInsets.
        CompositionLocalProvider(LocalHostSafeInsets provides hostInsets) {
            content()
        }
    }
}
