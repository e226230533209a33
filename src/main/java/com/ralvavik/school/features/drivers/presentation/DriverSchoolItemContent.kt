/*
 * Renders one school chip for a lazy list index: the item's name labels the chip, its id is
 * compared with the form's school to mark selection, and a tap passes that id to the view model.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.School
import androidx.compose.runtime.Composable

import com.ralvavik.school.features.transportcommon.data.TxSchool
import com.ralvavik.school.features.transportcommon.presentation.BaChip

// One selectable school chip per lazy list item; selected when it matches the form's school.
class DriverSchoolItemContent(
    private val items: List<Any?>,
    private val form: DriverForm,
    private val vm: DriversViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // Every item must be a TxSchool, or this cast throws.
        val school = items[i] as TxSchool
        BaChip(school.name, school.id == form.schoolId, { vm.formSchool(school.id) }, Icons.Rounded.School)
    }
}
