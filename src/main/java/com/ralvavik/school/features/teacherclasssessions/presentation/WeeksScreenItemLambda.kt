package com.ralvavik.school.features.teacherclasssessions.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Content of the fixed items of the weeks list: [classId] 0 is the search
 * field, 1 the "show older weeks" row, anything else the error card.
 */
internal fun weeksScreenItem(
    state: WeeksUiState,
    vm: ClassSessionWeeksViewModel,
    classId: Int,
): @Composable LazyItemScope.() -> Unit = {
    when (classId) {
        // Any classId other than 0 and 1 falls through to the error card, so a new fixed item
        // needs its own branch here.
        0 -> {
            SearchField(
                value = state.query,
                onValueChange = vm::setQuery,
                onClear = { vm.setQuery("") },
            )
        }
        1 -> {
            ShowOlderWeeks(
                state.loadingOlder,
                state.olderFailed,
                vm::loadOlder,
            )
        }
        else -> {
            // The padding sits on a wrapping Box, which insets the card 18dp horizontally and 8dp
            // vertically within the list.
            Box(
                Modifier.padding(horizontal = 18.dp, vertical = 8.dp)
            ) {
                ErrorCard(
                    state.error,
                    { vm.dismissError() }
                )
            }
        }
    }
}
