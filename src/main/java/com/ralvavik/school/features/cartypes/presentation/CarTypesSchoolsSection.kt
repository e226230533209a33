/*
 * Draws a horizontally scrolling row of school filter chips as one lazy-list item: an all-schools
 * chip first, then one chip per school. Every chip selects through viewModel.selectSchool, and the
 * row is followed by a 10 dp gap.
 */
package com.ralvavik.school.features.cartypes.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.School
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.localization.tr

private class CarTypesSchoolsSection(
    private val state: State<CarTypesUiState>,
    private val viewModel: CarTypesViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        LazyRow(
            contentPadding = PaddingValues(horizontal = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item {
                // School id 0 is the all-schools choice. This chip is selected when schoolId is 0,
                // tapping it calls selectSchool(0), and its count is the number of listed schools,
                // for example 3 when three schools are loaded.
                BaChip(
                    tr("cartypes.all_schools", "All schools"),
                    state.value.schoolId == 0,
                    { viewModel.selectSchool(0) },
                    count = state.value.schools.size,
                )
            }
            // Chips are keyed by school id so they keep their identity across list changes. Ids
            // must be unique, since LazyRow rejects duplicate keys. A chip shows as selected when
            // its id equals schoolId.
            items(state.value.schools, key = { it.id }) { school ->
                BaChip(
                    school.name,
                    school.id == state.value.schoolId,
                    { viewModel.selectSchool(school.id) },
                    leadingIcon = Icons.Rounded.School,
                )
            }
        }
        Spacer(Modifier.height(10.dp))
    }
}
