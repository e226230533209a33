/*
 * Draws the school at a list index as a chip that is active when its id equals the form's school
 * id, captured at construction.
 */
package com.ralvavik.school.features.cartypes.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.School
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ralvavik.school.features.transportcommon.data.TxSchool
import com.ralvavik.school.features.transportcommon.presentation.BaChip

internal class SchoolChipItem(private val items: List<TxSchool>, private val form: CarTypeForm, private val model: CarTypesViewModel) {
    @Composable operator fun invoke(scope: LazyItemScope,index: Int) {
        val school = items[index]
        val selected = school.id == form.schoolId
        // The click lambda is kept per model and school, and a click sends that school's id to
        // formSchool.
        val onClick = remember(model, school) { { model.formSchool(school.id) } }
        BaChip(text = school.name, active = selected, onClick = onClick, icon = Icons.Rounded.School)
    }
}
