/*
 * Supplies the stats section as a lazy-list item: a 12 dp gap, then the bento stats grid inside a
 * staggered entrance.
 */
package com.ralvavik.school.features.receipts.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.receipts.domain.model.FullReceipt

/** Provide the staggered bento stats grid section. */
class StatsItem(private val data: FullReceipt) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Same 12 dp gap as the identity section, while the balance section uses 6 dp.
        Spacer(Modifier.height(12.dp))
        // Index 1 places stats between the balance at 0 and identity at 2 in the StaggerIn
        // sequence.
        StaggerIn(index = 1) { StatsContent(data)() }
    }
}
