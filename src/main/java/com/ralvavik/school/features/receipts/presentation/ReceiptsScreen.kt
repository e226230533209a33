/*
 * Shows the student's fees from ReceiptsViewModel.state as one lazy list: top bar, balance,
 * totals, identity strip, then a card per payment. The state's loading, errorCode and data decide
 * which of placeholder shimmer, error block, empty block or content is shown. Tapping a payment,
 * or a matching targetInvoiceId, sets invoiceTarget, which opens InvoiceSheet until dismissed.
 * StaggerIn fades sections in one after another, each delayed by its index.
 */
package com.ralvavik.school.features.receipts.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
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
import kotlinx.coroutines.delay

/**
 * The student's fees: balance, totals, identity, then every recorded payment; the payment named by
 * [targetInvoiceId] (from a receipt notification) opens as an invoice.
 */
@Composable
fun ReceiptsScreen(
    onBack: () -> Unit,
    targetInvoiceId: Int? = null,
    viewModel: ReceiptsViewModel = hiltViewModel(),
) {
    // The State object itself is kept as well as its delegated value, because the top bar and
    // error item helpers take the holder.
    val stateHolder = viewModel.state.collectAsState()
    val state by stateHolder
    val data = state.data
    // invoiceTarget is shared by the payment rows and the invoice dialog: rows set it, and the
    // dialog clears it on dismiss.
    val invoiceTarget: MutableState<ReceiptPayment?> = remember { mutableStateOf(null) }
    // The effect reruns whenever data or the target id changes, so an invoice requested before the
    // payments arrive opens once they load. If no payment's receiptId matches, nothing opens.
    LaunchedEffect(data, targetInvoiceId) {
        if (targetInvoiceId != null) data?.payments?.firstOrNull { it.receiptId == targetInvoiceId }?.let { invoiceTarget.value = it }
    }
    IosPage {
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 24.dp)) {
            item { TopBarItem(onBack, viewModel, stateHolder)(this) }
            when {
                // The order of the cases matters. Shimmers show only for a first load with no
                // data. An error code replaces the list even when older data exists. Null data
                // without an error shows the empty block.
                state.loading && data == null -> {
                    item(content = largeShimmerItem)
                    item(content = mediumShimmerItem)
                    item(content = smallShimmerItem)
                    items(3, itemContent = shimmerRowItem)
                }
                state.errorCode != null -> item { ErrorBlockItem(viewModel, stateHolder)(this) }
                data == null -> item(content = emptyReceiptsItem)
                else -> {
                    item { BalanceItem(data)(this) }
                    item { StatsItem(data)(this) }
                    item { IdentityItem(data)(this) }
                    item { PaymentsHeaderItem(data)(this) }
                    // With no payments, a message item is added and the items call below renders
                    // zero rows.
                    if (data.payments.isEmpty()) item(content = noPaymentsItem)
                    // The row renderer is built once and then called for each payment index.
                    val row = ReceiptItemContent(data, invoiceTarget)
                    items(data.payments.size) { i -> row(this, i) }
                }
            }
        }
    }
    // The dialog needs both a selected payment and loaded data, because it reads the summary for
    // the student's name.
    val target = invoiceTarget.value
    if (target != null && data != null) InvoiceSheet(target, data.summary) { invoiceTarget.value = null }
}

/** Fades and lifts a section in, [index] steps of [stepMs] after the screen opens. */
@Composable
internal fun StaggerIn(index: Int, stepMs: Int = 40, content: @Composable () -> Unit) {
    // shown starts false each time the item enters composition, so the entry animation replays
    // then.
    var shown by remember { mutableStateOf(false) }
    // The delay grows with the index. With the default 40 ms step, index 3 waits 120 ms, and its
    // content slides up from a quarter of its own height while fading in.
    LaunchedEffect(Unit) { delay(index.toLong() * stepMs); shown = true }
    AnimatedVisibility(shown, enter = fadeIn() + slideInVertically { it / 4 }) { content() }
}

/**
 * The header subtitle reads "Refreshing…" only while refreshing; otherwise it is null.
 */
@Composable
internal fun TopBar(refreshing: Boolean, onBack: () -> Unit, onRefresh: () -> Unit) = IosHeader(
    tr("receipts.title", "Receipts"),
    if (refreshing) tr("common.refreshing", "Refreshing…") else null,
    onBack, onRefresh,
)

/**
 * Each ErrorCode maps to its own localized message, and every case offers the same retry action.
 */
@Composable
internal fun ErrorBlock(code: ErrorCode, onRetry: () -> Unit) = ErrorState(
    message = when (code) {
        ErrorCode.NO_USER -> tr("receipts.err_no_user", "Please sign in again.")
        ErrorCode.NO_INTERNET -> tr("receipts.err_no_internet", "No internet connection.")
        ErrorCode.SERVER_ERROR -> tr("receipts.err_server", "The server could not load the receipts.")
        ErrorCode.UNKNOWN -> tr("receipts.err_unknown", "Something went wrong.")
    },
    onRetry = onRetry,
)

@Composable
internal fun ShimmerCard(height: Dp, modifier: Modifier = Modifier) {
    // The placeholder is a plain muted rounded block of the given height, with no content.
    Column(modifier.fillMaxWidth().height(height).clip(RoundedCornerShape(18.dp)).background(extended.cardMuted)) {}
}

@Composable
internal fun EmptyBlock(icon: ImageVector, title: String, body: String) {
    Column(Modifier.fillMaxWidth().padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(icon, null, tint = extended.inkHint)
        Text(title, color = extended.inkStrong, fontWeight = FontWeight.SemiBold)
        Text(body, color = extended.inkSub, fontSize = 13.sp)
    }
}

@Composable
internal fun SectionHeader(title: String, count: Int) {
    Column(Modifier.padding(top = 18.dp, bottom = 6.dp)) { IosSectionHeader(title, count) }
}

@Composable
internal fun BalanceHero(summary: ReceiptSummary, modifier: Modifier = Modifier) {
    val c = extended
    IosCard(modifier, padding = 16.dp) {
        Text(tr("receipts.remaining", "Remaining"), color = c.inkSub, fontSize = 13.sp)
        // A missing remaining amount shows as an em dash rather than an empty line.
        Text(summary.remainingAmount ?: "—", color = c.inkStrong, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Text(summary.fullName.orEmpty(), color = c.inkMid, fontSize = 13.sp)
    }
}

@Composable
internal fun BentoStatsGrid(summary: ReceiptSummary, modifier: Modifier = Modifier) {
    val c = extended
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // The two totals share the row equally, and a missing value shows as an em dash.
        for ((label, value) in listOf(
            tr("receipts.tuition", "Tuition") to summary.tuitionFee,
            tr("receipts.received", "Received") to summary.receivedAmount,
        )) IosCard(Modifier.weight(1f), padding = 12.dp) {
            Text(label, color = c.inkSub, fontSize = 12.sp)
            Text(value ?: "—", color = c.inkStrong, fontWeight = FontWeight.SemiBold)
        }
    }
}

@Composable
internal fun IdentityStrip(summary: ReceiptSummary, modifier: Modifier = Modifier) {
    IosCard(modifier, padding = 12.dp) {
        // Only non-null identity fields are joined with " · ".
        Text(
            listOfNotNull(summary.externalCode, summary.studentTypeName, summary.className, summary.groupName, summary.primaryPhone)
                .joinToString(" · "),
            color = extended.inkMid, fontSize = 13.sp,
        )
    }
}

@Composable
internal fun PaymentCard(p: ReceiptPayment, number: Int, currency: String, onPrintInvoice: () -> Unit, modifier: Modifier = Modifier) {
    val c = extended
    IosCard(modifier, padding = 14.dp, onClick = onPrintInvoice) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("#$number", color = c.inkHint, fontSize = 12.sp)
            Column(Modifier.weight(1f).padding(horizontal = 10.dp)) {
                // A blank formatted amount falls back to the raw dinar amount followed by the
                // currency passed in.
                Text(p.amountReceivedFormatted.ifBlank { "${p.amountReceivedDinar} $currency" }, color = c.inkStrong, fontWeight = FontWeight.SemiBold)
                // Only the first ten characters of the receipt date are shown, which drops any
                // time part after the date.
                Text("${p.receiptDate.take(10)} · ${p.receiptNumber}", color = c.inkSub, fontSize = 12.sp)
            }
            // The pill shows who received the payment, or the localized "Paid" when the receiver
            // is blank.
            IosPill(p.receiver.ifBlank { tr("receipts.paid", "Paid") }, IosGreen)
        }
    }
}

/** One payment as an invoice: number, date, amount, who received and recorded it. */
@Composable
internal fun InvoiceSheet(p: ReceiptPayment, summary: ReceiptSummary, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(tr("receipts.invoice", "Invoice %1\$s", p.receiptNumber)) },
        text = {
            Column {
                // The invoice lines are the student's name, the date's first ten characters, the
                // formatted amount, then the receiver and the recorder, each filled into its
                // localized pattern.
                for (line in listOf(summary.fullName.orEmpty(), p.receiptDate.take(10), p.amountReceivedFormatted,
                    tr("receipts.receiver", "Received by: %1\$s", p.receiver), tr("receipts.recorded_by", "Recorded by: %1\$s", p.recordedBy))) Text(line)
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text(tr("common.close", "Close")) } },
    )
}
