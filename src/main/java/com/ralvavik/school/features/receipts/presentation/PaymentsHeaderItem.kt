/*
 * Shows the recent-payments section header as a lazy-list item, titled with a translated string
 * and counting the receipt's payments.
 */
package com.ralvavik.school.features.receipts.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ralvavik.school.features.receipts.domain.model.FullReceipt
import com.ralvavik.school.localization.tr

/** Provide the recent-payments section header. */
class PaymentsHeaderItem(private val data: FullReceipt) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The count is the payments list size, so an empty list gives 0; the second argument to tr
        // is the English fallback text.
        SectionHeader(title = tr("receipts.recent_payments", "Recent payments"), count = data.payments.size)
    }
}
