/*
 * Supplies the balance section as a lazy-list item: a small top gap, then the balance hero inside
 * a staggered entrance.
 */
package com.ralvavik.school.features.receipts.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.receipts.domain.model.FullReceipt

/** Provide the staggered balance hero section. */
class BalanceItem(private val data: FullReceipt) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The 6 dp gap is smaller than the 12 dp used above the stats and identity sections.
        Spacer(Modifier.height(6.dp))
        // Index 0 puts the balance before stats at 1 and identity at 2 in the StaggerIn sequence.
        StaggerIn(index = 0) { BalanceContent(data)() }
    }
}
