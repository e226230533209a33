/*
 * Draws the driver form's second phone input as a composable, showing form.phone2 and sending each
 * edit to the view model.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.KeyboardType
import com.ralvavik.school.features.transportcommon.presentation.TxField
import com.ralvavik.school.localization.tr

private class ContactPhone2Field(
    private val form: DriverForm,
    private val viewModel: DriversViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Edits go to formPhone2; like the first phone field, it uses a phone keyboard and is
        // disabled while form.saving is true.
        TxField(tr("drivers.phone2", "Phone 2"), form.phone2,
            viewModel::formPhone2, placeholder = "07…", kb = KeyboardType.Phone,
            enabled = !form.saving)
    }
}
