/*
 * Supplies the identity section as a lazy-list item: a 12 dp gap, then the identity strip inside a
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

/** Provide the staggered identity strip section. */
class IdentityItem(private val data: FullReceipt) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Same 12 dp gap as the stats section, while the balance section uses 6 dp.
        Spacer(Modifier.height(12.dp))
        // Index 2 makes identity the third entry in the StaggerIn sequence, after balance at 0 and
        // stats at 1.
        StaggerIn(index = 2) { IdentityContent(data)() }
    }
}
