/*
 * Chooses between the driver form and the drivers list inside an AnimatedContent transition, based
 * on showForm. The confirmDiscard and confirmDelete states are shared with the caller. The form's
 * back handler sets confirmDiscard, and the list's delete request stores the driver in
 * confirmDelete, so this code only raises those flags.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.ralvavik.school.features.drivers.data.DriverItem

/**
 * Body of the screen's when-state transition (form vs index).
 */
internal class DriversScreenAnimatedContent(
    private val viewModel: DriversViewModel,
    private val onBack: () -> Unit,
    private val onOpenRoster: (Int) -> Unit,
    private val uiState: State<DriversUiState>,
    private val confirmDiscard: MutableState<Boolean>,
    private val confirmDelete: MutableState<DriverItem?>,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(showForm: Boolean) {
        if (showForm) {
            // Back from the form asks for confirmation when there are unsaved changes.
            val onBackFromForm = remember(viewModel) {
                {
                    // A clean form closes at once through closeForm. A dirty one only sets
                    // confirmDiscard, and the form stays open.
                    if (viewModel.formDirty()) confirmDiscard.value = true else viewModel.closeForm()
                }
            }
            DriverFormPage(uiState.value, viewModel, onBackFromForm)
        } else {
            // Remembered with no keys, so the same lambda is reused across recompositions. It only
            // records the driver; nothing is deleted here.
            val onRequestDelete = remember { { it: DriverItem -> confirmDelete.value = it } }
            DriversList(
                ui = uiState.value, viewModel = viewModel, onBack = onBack,
                onOpenRoster = onOpenRoster, onRequestDelete = onRequestDelete,
            )
        }
    }
}
