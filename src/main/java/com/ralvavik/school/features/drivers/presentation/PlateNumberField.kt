/*
 * Shows the driver form's plate number in a TxField, sending each edit to the view model's
 * formPlateNumber.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ralvavik.school.features.transportcommon.presentation.TxField
import com.ralvavik.school.localization.tr

@Composable
internal fun PlateNumberField(form: DriverForm, model: DriversViewModel) {
  // The handler is remembered per model, and the field is disabled while form.saving is true.
  TxField(
    label = tr(key = "drivers.plate", fallback = "Plate number"),
    value = form.plateNumber,
    onChange = remember(model) { model::formPlateNumber },
    placeholder = "24A9222",
    enabled = !form.saving,
  )
}
