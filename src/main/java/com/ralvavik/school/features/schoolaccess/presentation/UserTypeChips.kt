/*
 * Builds a horizontally scrolling row of filter chips. The first chip, "All staff", is selected
 * when state.type is null. Each entry in state.types gets its own chip, which is selected when its
 * name equals state.type. Taps pass null or the type's name to viewModel.setType, so the selected
 * filter is held as a name string.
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
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.localization.tr

@Composable
fun LazyItemScope.UserTypeChips(
    state: SchoolAccessUiState,
    viewModel: SchoolAccessViewModel,
) {
    Spacer(Modifier.height(10.dp))

    // User-type chips
    LazyRow(
        contentPadding = PaddingValues(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item {
            // Passing null clears the type filter, which is also the condition that marks this
            // chip as selected.
            BaChip(tr("saccess.all_staff", "All staff"), state.type == null, { viewModel.setType(null) }, Icons.Rounded.Groups)
        }
        // Names are used as item keys, and LazyRow throws on duplicate keys, so every type name
        // must be unique. The badge shows that type's users count.
        items(state.types, key = { it.name }) { type ->
            BaChip(
                type.name,
                state.type == type.name,
                { viewModel.setType(type.name) },
                badge = type.users,
            )
        }
    }
}
