/*
 * Draws one day's header in a lazy list: a 14dp gap, then DayHeader with the date, the row count
 * and the subtotal, inset 18dp on both sides.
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

@Composable internal fun LazyItemScope.SalaryAdjustmentDayHeaderItem(
    date: String,
    rows: List<SalaryAdjustment>,
    daySubtotal: Double
) {
    Spacer(Modifier.height(14.dp))
    // Only the size is read from rows, so two rows give count 2; daySubtotal is passed through
    // exactly as the caller computed it.
    DayHeader(date = date, count = rows.size, subtotal = daySubtotal, modifier = Modifier.padding(horizontal = 18.dp))
}
