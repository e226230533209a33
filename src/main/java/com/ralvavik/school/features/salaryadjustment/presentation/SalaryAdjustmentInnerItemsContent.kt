/*
 * Supplies the per-index content of a lazy list. Each call takes the item at the index, treats it
 * as a SalaryAdjustment, and draws an 8dp gap above its AdjustmentCard, inset 14dp horizontally.
 */
package com.ralvavik.school.features.salaryadjustment.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.salaryadjustment.domain.model.SalaryAdjustment

internal class SalaryAdjustmentInnerItemsContent(private val items: List<Any?>) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws if the item is not a SalaryAdjustment, and the lookup throws if the
        // index is outside items.
        val adjustment = (items[index]) as SalaryAdjustment
        Spacer(Modifier.height(8.dp))
        AdjustmentCard(adjustment = adjustment, modifier = Modifier.padding(horizontal = 14.dp))
    }
}
