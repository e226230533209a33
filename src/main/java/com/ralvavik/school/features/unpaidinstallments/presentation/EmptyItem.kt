/*
 * Lazy-list row shown when nobody has an outstanding balance, built on the shared EmptyBlock.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr

@Composable
fun LazyItemScope.EmptyItem() {
    // Each tr call pairs a localization key with English default text.
    EmptyBlock(
        title = tr("unpaid.empty_title", "Everyone is paid up"),
        body = tr("unpaid.empty_body", "No outstanding balances right now."),
    )
}
