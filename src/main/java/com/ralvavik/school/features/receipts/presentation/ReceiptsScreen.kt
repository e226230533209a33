package com.ralvavik.school.features.receipts.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.receipts.domain.model.ReceiptPayment
import com.ralvavik.school.features.receipts.domain.model.ReceiptSummary
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosGreen
import com.ralvavik.school.ui.IosHeader
import com.ralvavik.school.ui.IosPage
import com.ralvavik.school.ui.IosPill
import com.ralvavik.school.ui.IosSectionHeader
import com.ralvavik.school.ui.theme.extended

/**
 * The student's fees: balance, identity, then every recorded payment; the payment named by
 * [targetInvoiceId] (from a receipt notification) is marked.
 */
@Composable
fun ReceiptsScreen(
    onBack: () -> Unit,
    targetInvoiceId: Int? = null,
    viewModel: ReceiptsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val data = state.data
    IosPage {
        Column(Modifier.fillMaxSize()) {
            IosHeader(
                title = tr("receipts.title", "Receipts"),
                subtitle = data?.summary?.fullName,
                onBack = onBack,
                onRefresh = viewModel::refresh,
            )
            when {
                state.loading && data == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                state.errorCode != null -> ErrorState(
                    message = errorText(state.errorCode!!, state.errorRaw),
                    modifier = Modifier.fillMaxSize(),
                    onRetry = viewModel::refresh,
                )
                data != null -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    item { BalanceCard(data.summary) }
                    item { IosSectionHeader(tr("receipts.recent_payments", "Recent payments"), data.payments.size) }
                    if (data.payments.isEmpty()) item {
                        Text(tr("receipts.no_payments_title", "No payments yet"), Modifier.padding(16.dp), color = extended.inkSub)
                    }
                    itemsIndexed(data.payments) { i, p ->
                        PaymentRow(p, i + 1, data.summary.currency.orEmpty(), highlighted = p.receiptId == targetInvoiceId)
                    }
                }
            }
        }
    }
}

@Composable
private fun errorText(code: ErrorCode, raw: String?): String = when (code) {
    ErrorCode.NO_USER -> tr("receipts.err_no_user", "Please sign in again.")
    ErrorCode.NO_INTERNET -> tr("receipts.err_no_internet", "No internet connection.")
    ErrorCode.SERVER_ERROR -> raw ?: tr("receipts.err_server", "The server could not load the receipts.")
    ErrorCode.UNKNOWN -> raw ?: tr("receipts.err_unknown", "Something went wrong.")
}

@Composable
private fun BalanceCard(s: ReceiptSummary) {
    val c = extended
    IosCard(padding = 16.dp) {
        Text(tr("receipts.remaining", "Remaining"), color = c.inkSub, fontSize = 13.sp)
        Text(s.remainingAmount ?: "—", color = c.inkStrong, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(tr("receipts.tuition", "Tuition") + ": " + (s.tuitionFee ?: "—"), color = c.inkMid, fontSize = 13.sp)
            Text(tr("receipts.received", "Received") + ": " + (s.receivedAmount ?: "—"), color = c.inkMid, fontSize = 13.sp)
        }
        Text(
            listOfNotNull(s.externalCode, s.className, s.groupName, s.primaryPhone).joinToString(" · "),
            color = c.inkSub, fontSize = 12.sp, modifier = Modifier.padding(top = 6.dp),
        )
    }
}

@Composable
private fun PaymentRow(p: ReceiptPayment, number: Int, currency: String, highlighted: Boolean) {
    val c = extended
    IosCard(padding = 14.dp, elevation = if (highlighted) 6.dp else 1.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("#$number", color = c.inkHint, fontSize = 12.sp)
            Column(Modifier.weight(1f).padding(horizontal = 10.dp)) {
                Text(p.amountReceivedFormatted.ifBlank { "${p.amountReceivedDinar} $currency" }, color = c.inkStrong, fontWeight = FontWeight.SemiBold)
                Text("${p.receiptDate.take(10)} · ${p.receiptNumber}", color = c.inkSub, fontSize = 12.sp)
                if (p.recordedBy.isNotBlank()) Text(p.recordedBy, color = c.inkHint, fontSize = 12.sp)
            }
            IosPill(p.receiver.ifBlank { tr("receipts.paid", "Paid") }, IosGreen)
        }
    }
}
