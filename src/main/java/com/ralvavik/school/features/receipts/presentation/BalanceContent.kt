/*
 * Renders the receipt summary as a balance hero with 16 dp horizontal padding, packaged as a
 * no-argument composable object built from the receipt.
 */
package com.ralvavik.school.features.receipts.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.receipts.domain.model.FullReceipt

/** Balance-hero composable bound to the caller payload. */
class BalanceContent(private val data: FullReceipt) : @Composable () -> Unit {
    /**
     * Reads data.summary on each invocation, so the hero follows whichever receipt this object was
     * built with.
     */
    @Composable
    override fun invoke() = BalanceHero(summary = data.summary, modifier = Modifier.padding(horizontal = 16.dp))
}
