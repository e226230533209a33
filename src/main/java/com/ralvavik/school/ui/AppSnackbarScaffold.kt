package com.ralvavik.school.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.SnackbarVisuals
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Hosts [content] and shows each [SnackbarEvent] sent to [controller], one at a time, coloured by
 * its [SnackbarType]. The event's action runs when the user taps its label.
 */
@Composable
fun AppSnackbarScaffold(controller: SnackbarController, content: @Composable () -> Unit) {
    val host = remember { SnackbarHostState() }
    LaunchedEffect(controller) {
        controller.messages.collect { event ->
            val result = host.showSnackbar(EventVisuals(event))
            if (result == SnackbarResult.ActionPerformed) event.onAction?.invoke()
        }
    }
    Box(Modifier.fillMaxSize()) {
        content()
        SnackbarHost(host, Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(12.dp)) { data ->
            val container = when ((data.visuals as? EventVisuals)?.event?.type) {
                SnackbarType.ERROR -> MaterialTheme.colorScheme.error
                SnackbarType.SUCCESS -> Color(0xFF2E7D32)
                else -> MaterialTheme.colorScheme.inverseSurface
            }
            Snackbar(data, containerColor = container, contentColor = Color.White, actionColor = Color.White)
        }
    }
}

private class EventVisuals(val event: SnackbarEvent) : SnackbarVisuals {
    override val message get() = event.message
    override val actionLabel get() = event.actionLabel
    override val withDismissAction get() = false
    override val duration get() = if (event.actionLabel != null) SnackbarDuration.Long else SnackbarDuration.Short
}
