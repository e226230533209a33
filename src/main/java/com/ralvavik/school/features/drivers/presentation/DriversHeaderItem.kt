/*
 * Renders the drivers top bar inside a lazy list item, passing the localized title, the school
 * name, the back callback and DriversHeaderActions as trailing content. The third flag is true
 * only while refreshing and the full driver list is non-empty.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.transportcommon.presentation.BaTopBar
import com.ralvavik.school.localization.tr

internal class DriversHeaderItem(
    private val state: DriversUiState,
    private val onBack: () -> Unit,
    private val vm: DriversViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        BaTopBar(
            tr("drivers.title", "Drivers"),
            state.schoolName,
            state.refreshing && !state.all.isEmpty(),
            onBack
        ) {
            DriversHeaderActions(vm, state)()
        }
    }
}
