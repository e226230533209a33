/*
 * Shows a refresh icon button whose click calls retryAll on the given view model. It can only be
 * invoked inside a RowScope.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private class PendingSyncRetryButton(
    private val vm: PendingSyncViewModel,
) {
    @Composable
    operator fun RowScope.invoke() {
        // Keyed on vm, so the same click lambda survives recomposition until the view model
        // changes.
        val retry = remember(vm) { { vm.retryAll() } }
        IconButton(
            content = { Icon(Icons.Rounded.Refresh, contentDescription = null) },
            onClick = retry,
        )
    }
}
