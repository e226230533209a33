/*
 * InCallButtons shows one menu row per available audio route in a vertical column, and reports the
 * user's pick through onRouteSelected. The label text and icon for each row come from routeLabel
 * and routeIcon.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.ralvavik.school.features.calls.call.AudioRoute
import com.ralvavik.school.features.calls.call.CallUi

/**
 * Clicking a row calls onRouteSelected and changes nothing else. The bold text and blue tint
 * follow only the route argument, so the highlight moves only after the caller recomposes with the
 * new route.
 */
@Composable
fun InCallButtons(
    ui: CallUi,
    route: AudioRoute,
    routes: Set<AudioRoute>,
    onMute: () -> Unit,
    onSpeaker: () -> Unit,
    onKeypad: () -> Unit,
    onRouteSelected: (AudioRoute) -> Unit,
    onEnd: () -> Unit
) {
    // Rows appear in the set's iteration order. An empty set gives an empty column. If route is
    // not in routes, no row is highlighted, because highlighting uses equality with each entry.
    Column {
        // One entry per available audio route; the active one is highlighted.
        routes.forEach { r ->
            DropdownMenuItem(
                text = {
                    Text(
                        routeLabel(r),
                        fontWeight = if (r == route) FontWeight.Bold else FontWeight.Normal
                    )
                },
                onClick = { onRouteSelected(r) },
                leadingIcon = {
                    Icon(
                        routeIcon(r),
                        contentDescription = null,
                        tint = if (r == route) CallColors.blue else CallColors.sub
                    )
                }
            )
        }
    }
}
