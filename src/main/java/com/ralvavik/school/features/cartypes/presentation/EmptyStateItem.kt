/*
 * Shows the placeholder for a car type list with nothing to display, telling an empty collection
 * apart from a filter with no matches.
 */
package com.ralvavik.school.features.cartypes.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DirectionsBus
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ralvavik.school.features.transportcommon.presentation.BaMessage
import com.ralvavik.school.localization.tr

private class EmptyStateItem(private val state: State<CarTypesUiState>) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // When state.value.all is empty, the title says none exist and a body hint is shown;
        // otherwise the body is null and only the no-match title appears.
        BaMessage(
            icon = Icons.Rounded.DirectionsBus,
            title = if (state.value.all.isEmpty()) tr("cartypes.empty", "No car types yet") else tr("cartypes.no_match", "Nothing matches"),
            body = if (state.value.all.isEmpty()) tr("cartypes.empty_body", "Add the vehicle types your buses use, with their seats.") else null,
        )
    }
}
