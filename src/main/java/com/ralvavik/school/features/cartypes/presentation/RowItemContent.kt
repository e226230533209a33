/*
 * Lays out one row of car type cards in a lazy list, where each list entry is itself a list of
 * CarTypeItem. The cards share the width equally, and each gets its own remembered edit and delete
 * callbacks. Deleting only stores the item in confirmDelete for later confirmation.
 */
package com.ralvavik.school.features.cartypes.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.cartypes.data.CarTypeItem

private class RowItemContent(
    private val items: List<Any?>,
    private val viewModel: CarTypesViewModel,
    private val state: State<CarTypesUiState>,
    private val confirmDelete: MutableState<CarTypeItem?>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Each entry must be a list of CarTypeItem; its elements are checked only when each card
        // is built.
        val pair = items[index] as List<CarTypeItem>
        Spacer(Modifier.height(8.dp))
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            pair.forEach { ct ->
                Box(Modifier.weight(1f)) {
                    CarTypeCard(
                        item = ct, isLocked = state.value.schoolId == 0,
                        onEdit = remember(viewModel, ct) { EditRowCarTypeAction(viewModel, ct) },
                        onDelete = remember(ct) { ConfirmDeleteRowCarTypeAction(ct, confirmDelete) },
                    )
                }
            }
            // A lone card next to a weight-1 spacer keeps half the row width, matching a card in a
            // two-card row.
            if (pair.size == 1) Spacer(Modifier.weight(1f))
        }
    }
}
