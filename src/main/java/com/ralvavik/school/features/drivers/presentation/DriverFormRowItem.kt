/*
 * Lays out the whole driver form as one lazy-list item with two fixed-width columns. The left
 * column holds the driver and contact sections, and the right holds the vehicle, login and files
 * sections. Section callbacks never act on their own. Each one either launches an activity-result
 * picker or writes into a MutableState passed in by the caller, so any dialog or picker that
 * follows comes from the caller reacting to that state. Only the contact and vehicle sections
 * receive paired.
 */
package com.ralvavik.school.features.drivers.presentation

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.drivers.data.DriverAttachmentItem

internal class DriverFormRowItem(
    private val colWidth: Dp,
    private val state: DriversUiState,
    private val model: DriversViewModel,
    private val photoPicker: ManagedActivityResultLauncher<String, Uri?>,
    private val paired: Boolean,
    private val showDate: MutableState<Boolean>,
    private val filePicker: ManagedActivityResultLauncher<String, Uri?>,
    private val picker: MutableState<PickerKind?>,
    private val confirmFile: MutableState<DriverAttachmentItem?>,
) {
    @Composable
    fun LazyItemScope.Content() {
        Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 0.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Both columns use colWidth, so the row needs 2 × colWidth + 14dp gap + 28dp
                // padding. For example, a colWidth of 300dp needs 642dp.
                Column(modifier = Modifier.width(colWidth)) {
                    DriverSection(state, model, { photoPicker.launch("image/*") }) { showDate.value = true }
                    Spacer(Modifier.height(12.dp))
                    ContactSection(state, model, paired)
                }
                Column(modifier = Modifier.width(colWidth)) {
                    // The kind of picker the vehicle section asks for is stored for the caller and
                    // not opened here.
                    VehicleSection(state, model, paired) { picker.value = it }
                    Spacer(Modifier.height(12.dp))
                    LoginSection(state, model)
                    Spacer(Modifier.height(12.dp))
                    FilesSection(state, model, { filePicker.launch("*/*") }) { confirmFile.value = it }
                }
            }
    }
}
