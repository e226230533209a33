package com.ralvavik.school.features.chatbroadcast.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.delay

/** While the pane is visible, probes the hub once a minute. */
@Composable internal fun BroadcastsPaneEffect(visible: Boolean, vm: BroadcastHubViewModel) {
    // While the pane is up, re-pull it every minute.
    LaunchedEffect(visible) {
        // A change of visible cancels this loop; a false value skips it.
        while (visible) {
            vm.probe(true)
            // Hiding the pane cancels the wait here.
            delay(60_000)
        }
    }
}
