/*
 * Renders the driver form's top bar as a lazy-list item, taking its title from the form and the
 * school name from the UI state, and wiring the close icon to onClose.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.transportcommon.presentation.BaTopBar
import com.ralvavik.school.localization.tr

private class FormTopBar(
    private val form: DriverForm,
    private val state: DriversUiState,
    private val onClose: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(p0: LazyItemScope) {
        BaTopBar(
            title = when {
                form.isNew -> tr("drivers.new", "New driver")
                form.name.isBlank() -> tr("drivers.edit", "Edit driver")
                else       -> form.name
            },
            schoolName = state.schoolName,
            busy = form.uploading,
            onAction = onClose,
            actionIcon = { _ ->
                Icon(
                    Icons.Default.Close, null,
                    modifier = Modifier.padding(6.dp)
                )
            }
        )
    }
}
