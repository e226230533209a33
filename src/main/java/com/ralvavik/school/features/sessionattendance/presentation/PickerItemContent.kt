package com.ralvavik.school.features.sessionattendance.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Renders one picker row, reading labels and selection from the item on every recomposition.
 */
@Composable
private fun <T : Any> LazyItemScope.PickerItemContent(
    index: Int,
    items: List<T>,
    primaryLabel: (T) -> String,
    secondaryLabel: (T) -> String?,
    isSelected: (T) -> Boolean,
    onPick: (T) -> Unit,
) {
    // Index must be within items, otherwise this lookup throws.
    val item = items[index]
    // Click handler is remembered per (onPick, item) so the row gets the same
    // instance across recompositions.
    val onClick = remember(onPick, item) { { onPick(item) } }
    PickerRow(
        primaryLabel = primaryLabel(item),
        secondaryLabel = secondaryLabel(item),
        isSelected = isSelected(item),
        onClick = onClick,
    )
}
