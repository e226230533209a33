/*
 * Draws the HubTab at index as a HubPill, selected only when index equals current. A tab with no
 * entry in badges gets a badge of 0, and a click reports the index rather than the tab.
 */
package com.ralvavik.school.features.chat.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
private fun HubPillItem(
    scope: LazyItemScope,
    index: Int,
    items: List<HubTab>,
    current: Int,
    onSelect: (Int) -> Unit,
    badges: Map<HubTab, Int>,
) {
    val t = items[index]
    HubPill(
        icon = t.icon,
        label = t.title(),
        selected = index == current,
        onClick = { onSelect(index) },
        badge = badges[t] ?: 0,
    )
}
