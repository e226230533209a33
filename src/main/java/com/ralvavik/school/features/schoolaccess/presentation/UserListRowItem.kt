/*
 * Draws a lazy-list item with a horizontal row of school chips. The leading chip always comes
 * first. Only when mySchools has more than one entry do an "any home school" chip and one chip per
 * school follow. Each chip's selection is read from state.schoolId, and tapping it calls
 * vm.setSchool.
 */
package com.ralvavik.school.features.schoolaccess.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Home
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.localization.tr

private class UserListRowItem(
    @JvmField val state: SchoolAccessUiState,
    @JvmField val vm: SchoolAccessViewModel,
) {
    @Composable
    internal fun LazyItemScope.Content() {
        // Fixed 8 dp gap above the chip row, inside the same list item.
        Spacer(
            Modifier.height(
                8.dp,
            ),
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item { LeadingSchoolChip(state, vm) }

            // With zero or one school there is nothing to pick between. For example, size 1 shows
            // only the leading chip.
            if (state.mySchools.size > 1) {
                // Selected exactly when schoolId is null, and tapping passes null to setSchool.
                item {
                    BaChip(
                        tr("saccess.any_home", "Any home school"),
                        state.schoolId == null,
                        { vm.setSchool(null) },
                        Icons.Rounded.Home,
                    )
                }
                // Keys are school ids, so ids in mySchools must be unique, because LazyRow rejects
                // duplicate keys. A chip is selected when its id equals state.schoolId.
                items(state.mySchools, key = { it.id }) { school ->
                    BaChip(school.name, state.schoolId == school.id, { vm.setSchool(school.id) })
                }
            }
        }
    }
}
