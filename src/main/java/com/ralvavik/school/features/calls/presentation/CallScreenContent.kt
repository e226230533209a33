/*
 * CallScreen takes the call's UI state, audio route data, keypad items, filter and sort choices,
 * and many callbacks, but its body is empty. It therefore emits no UI and invokes none of the
 * callbacks.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.runtime.Composable
import com.ralvavik.school.features.calls.call.AudioRoute
import com.ralvavik.school.features.calls.call.CallUi

/**
 * The route and availableRoutes parameters have the same types as the route and routes parameters
 * of InCallButtons, and onRouteSelected has the same signature there.
 */
@Composable
fun CallScreen(
    ui: CallUi,
    route: AudioRoute,
    availableRoutes: Set<AudioRoute>,
    muted: Boolean,
    onMute: () -> Unit,
    onSpeaker: () -> Unit,
    onKeypad: () -> Unit,
    onHold: () -> Unit,
    onEnd: () -> Unit,
    onRouteSelected: (AudioRoute) -> Unit,
    onRecord: () -> Unit,
    onTransfer: () -> Unit,
    onAdd: () -> Unit,
    onBack: () -> Unit,
    title: String,
    participants: List<String>,
    count: Int,
    items: List<KeypadItem>,
    onItemChanged: (Int, KeypadItem) -> Unit,
    onQueryChanged: (String) -> Unit,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit,
    onTertiary: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onClose: () -> Unit,
    onItemSelected: (Int, String) -> Unit,
    onDone: () -> Unit,
    onFilterChanged: (CallTypeFilter) -> Unit,
    onSortChanged: (CallSort) -> Unit,
    enabled: Boolean,
    subtitle: String,
    footerItems: List<KeypadItem>
) {
}
