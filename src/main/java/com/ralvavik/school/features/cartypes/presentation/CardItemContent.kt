/*
 * Draws one car type card inside a lazy list item, reading the item from the shared list by index
 * and wiring its edit and delete callbacks. Deleting only stores the item in confirmDelete, so a
 * confirmation step can act on it later.
 */
package com.ralvavik.school.features.cartypes.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.cartypes.data.CarTypeItem

private class CardItemContent(
    private val items: List<Any?>,
    private val viewModel: CarTypesViewModel,
    private val state: State<CarTypesUiState>,
    private val confirmDelete: MutableState<CarTypeItem?>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Every entry rendered here must be a CarTypeItem; any other value at this index throws
        // ClassCastException.
        val ct = items[index] as CarTypeItem
        Spacer(Modifier.height(8.dp))
        CarTypeCard(
            item = ct, isLocked = state.value.schoolId == 0,
            onEdit = remember(viewModel, ct) { EditCardCarTypeAction(viewModel, ct) },
            onDelete = remember(ct) { ConfirmDeleteCardCarTypeAction(ct, confirmDelete) },
            modifier = Modifier.padding(horizontal = 14.dp),
        )
    }
}
