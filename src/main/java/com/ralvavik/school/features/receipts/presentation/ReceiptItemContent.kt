/*
 * Shows one payment of a loaded receipt as a card in a lazy list. The list calls this object with
 * an item index, and the card is wrapped in StaggerIn. The card's print action writes that payment
 * into the shared invoiceTarget state.
 */
package com.ralvavik.school.features.receipts.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.receipts.domain.model.FullReceipt
import com.ralvavik.school.features.receipts.domain.model.ReceiptPayment

/**
 * Item content for one payment card in the receipts list. Printing the invoice of a payment
 * stores that payment in [invoiceTarget].
 */
internal class ReceiptItemContent(
    private val data: FullReceipt,
    private val invoiceTarget: MutableState<ReceiptPayment?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The stagger index is offset by three, so item 0 passes 3 and item 2 passes 5.
        StaggerIn(index + 3, 60) {
            val p = data.payments[index]
            val currency = data.summary.currency.orEmpty()
            // The card number is one-based, so index 0 shows 1. The print callback is remembered
            // per data and index, so it is rebuilt only when either changes.
            PaymentCard(
                p = p,
                number = index + 1,
                currency = currency,
                onPrintInvoice = remember(data, index) { { invoiceTarget.value = data.payments[index] } },
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 5.dp),
            )
        }
    }
}
