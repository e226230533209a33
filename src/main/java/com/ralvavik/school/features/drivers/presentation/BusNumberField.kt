/*
 * Shows the driver form's bus number in a TxField with a numeric keyboard, sending each edit to
 * the view model's formBusNumber.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.KeyboardType
import com.ralvavik.school.features.transportcommon.presentation.TxField
import com.ralvavik.school.localization.tr

@Composable
internal fun BusNumberField(form: DriverForm, model: DriversViewModel) {
  // remember(model) keeps the same onChange reference across recompositions until the model
  // changes, and the field is disabled while form.saving is true.
  TxField(
    label = tr(key = "drivers.bus_number", fallback = "Bus number"),
    value = form.busNumber,
    onChange = remember(model) { model::formBusNumber },
    placeholder = "21",
    keyboard = KeyboardType.Number,
    enabled = !form.saving,
  )
}
