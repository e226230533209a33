/*
 * Renders one attachment category chip for a lazy list index, reading the shared form and sending
 * taps to the view model.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ralvavik.school.features.transportcommon.presentation.BaChip

// One selectable attachment category chip per lazy list item.
class DriverAttachmentItemContent(
    private val items: List<Any?>,
    private val form: DriverForm,
    private val vm: DriversViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // Every item must be a String, or this cast throws.
        val category = items[i] as String
        BaChip(category, category == form.attachCategory, { vm.formAttachCategory(category) })
    }
}
