/*
 * Renders the receipt summary as an identity strip with 16 dp horizontal padding, packaged as a
 * no-argument composable object built from the receipt.
 */
package com.ralvavik.school.features.receipts.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.receipts.domain.model.FullReceipt

/** Identity strip composable bound to the caller payload. */
class IdentityContent(private val data: FullReceipt) : @Composable () -> Unit {
    /**
     * Reads data.summary on each invocation, so the strip follows whichever receipt this object
     * was built with.
     */
    @Composable
    override fun invoke() = IdentityStrip(summary = data.summary, modifier = Modifier.padding(horizontal = 16.dp))
}
