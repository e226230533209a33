/*
 * Renders one entry of the excuse list by index: an 8 dp gap, then an ExcuseCard for that excuse.
 * The card's attended and absent toggles call toggleAttended or toggleAbsent on the view model for
 * that same excuse.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.studentexcuse.domain.model.StudentExcuse

// One row of the excuse list: a small gap followed by the excuse card.
@Composable
fun LazyItemScope.StudentExcuseItemContent(
    items: List<StudentExcuse>,
    viewModel: StudentExcuseViewModel,
    index: Int,
) {
    // index must be within items, or this lookup throws.
    val excuse = items[index]
    Spacer(Modifier.height(8.dp))
    // The toggle lambdas are remembered with viewModel and excuse as keys, so recompositions reuse
    // the same instances until either key changes.
    ExcuseCard(
        excuse = excuse,
        modifier = Modifier.padding(horizontal = 14.dp),
        onToggleAttended = remember(viewModel, excuse) {
            { viewModel.toggleAttended(excuse) }
        },
        onToggleAbsent = remember(viewModel, excuse) {
            { viewModel.toggleAbsent(excuse) }
        },
    )
}
