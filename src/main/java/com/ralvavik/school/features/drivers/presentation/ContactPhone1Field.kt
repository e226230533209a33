/*
 * Draws the driver form's first phone input as a composable, showing form.phone1 and sending each
 * edit to the view model.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.KeyboardType
import com.ralvavik.school.features.transportcommon.presentation.TxField
import com.ralvavik.school.localization.tr

private class ContactPhone1Field(
    private val form: DriverForm,
    private val viewModel: DriversViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Edits go to formPhone1; the field uses a phone keyboard and is disabled while
        // form.saving is true, so the value cannot change during a save.
        TxField(tr("drivers.phone1", "Phone 1"), form.phone1,
            viewModel::formPhone1, placeholder = "0750…", kb = KeyboardType.Phone,
            enabled = !form.saving)
    }
}
