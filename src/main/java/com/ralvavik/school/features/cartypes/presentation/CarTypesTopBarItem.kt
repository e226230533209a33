/*
 * Draws the car types header as a lazy-list item, with a translated title, the school name as
 * subtitle and a refresh button wired to the view model.
 */
package com.ralvavik.school.features.cartypes.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.ralvavik.school.features.transportcommon.presentation.BaGlassButton
import com.ralvavik.school.features.transportcommon.presentation.BaTopBar
import com.ralvavik.school.localization.tr

internal class CarTypesTopBarItem(
    private val onBack: () -> Unit,
    private val state: State<CarTypesUiState>,
    private val viewModel: CarTypesViewModel,
) {
    @Composable operator fun invoke(scope: LazyItemScope) {
        val title = tr("cartypes.title", "Car Types")
        // A blank or whitespace-only school name falls back to the translated "All schools" label.
        val subtitle = state.value.schoolName.ifBlank { tr("cartypes.all_schools", "All schools") }
        // The refresh indicator shows only while refreshing with entries already loaded, so an
        // empty list never shows it.
        BaTopBar(title = title, subtitle = subtitle, refreshing = state.value.refreshing && state.value.all.isNotEmpty(), onBack = onBack) {
            val refresh = Icons.Rounded.Refresh
            // Remembering per view model keeps the same bound reference across recompositions.
            val onRefresh = remember(viewModel) { viewModel::refresh }
            BaGlassButton(refresh, onRefresh)
        }
    }
}
