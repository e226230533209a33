/*
 * Builds a lazy-list item showing the state's from and to bounds. Tapping either bound does
 * nothing but set that bound's open flag to true.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The caller owns fromOpen and toOpen. This item never sets them back to false, so whatever reacts
 * to them must reset them when it closes.
 */
internal fun rangeRowItem(
    state: State<StudentExcuseListUiState>,
    fromOpen: MutableState<Boolean>,
    toOpen: MutableState<Boolean>,
): @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(4.dp))
    RangeRow(
        from = state.value.from,
        to = state.value.to,
        onFromClick = { fromOpen.value = true },
        onToClick = { toOpen.value = true },
        modifier = Modifier.padding(horizontal = 14.dp),
    )
}
