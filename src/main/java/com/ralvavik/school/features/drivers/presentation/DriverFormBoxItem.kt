/*
 * Shows the driver section alone as one padded lazy-list item. Its photo request opens an
 * image-only picker, and its date request just sets a shared flag.
 */
package com.ralvavik.school.features.drivers.presentation

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Holds what the section needs so the item can be built once and its content composed inside a
 * lazy list.
 */
internal class DriverFormBoxItem(
    private val state: DriversUiState,
    private val model: DriversViewModel,
    private val photoPicker: ManagedActivityResultLauncher<String, Uri?>,
    private val showDate: MutableState<Boolean>,
) {
    @Composable
    fun LazyItemScope.Content() {
        Box(modifier = Modifier.padding(horizontal = 14.dp, vertical = 0.dp)) {
            // The date callback only sets showDate to true. Nothing here resets it.
            DriverSection(state, model, { photoPicker.launch("image/*") }) { showDate.value = true } }
    }
}
