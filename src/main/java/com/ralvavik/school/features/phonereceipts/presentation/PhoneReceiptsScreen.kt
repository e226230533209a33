/*
 * Draws the multi-step flow for taking a payment from a student, choosing one step view from the
 * `step` of the view model's state. Every view reads one `PrUiState` snapshot, and every tap,
 * keystroke or gesture calls back into `PhoneReceiptsViewModel`, which produces the next state.
 * The steps are: finding a student, entering an amount and discount, confirming with a
 * press-and-hold bar, showing the saved receipt with PDF share and print, and listing one's own
 * collections. The screen also wires in a file picker, a back handler, a dismissable status
 * message and a dialog for amounts over the remaining balance. Small shared composables at the end
 * (`Card`, `Field`, `Chip`, `Action`, `HoldButton`, `BigButton`) give the steps a common look.
 */
package com.ralvavik.school.features.phonereceipts.presentation

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.rounded.Print
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.phonereceipts.data.PrStudentDto
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Fixed success colour, used for the hold bar fill and the done checkmark regardless of theme.
 */
private val Green = Color(0xFF16A34A)
/**
 * Fixed error colour, used for the refusal and no-answer texts on the confirm step.
 */
private val Red = Color(0xFFDC2626)

@Composable
fun PhoneReceiptsScreen(
    onBack: () -> Unit,
    viewModel: PhoneReceiptsViewModel = hiltViewModel(),
) {
    // Each new state emitted by the view model recomposes the screen, and all branches below read
    // from this one value.
    val state by viewModel.state.collectAsState()
    val extended = MaterialTheme.extended
    val ink = extended.inkStrong
    val inkSub = extended.inkSub
    val accent = MaterialTheme.colorScheme.primary
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // The system back gesture and the top-bar arrow both call `viewModel.back(onBack)`, so they
    // behave the same way; `onBack` is passed along rather than called here.
    BackHandler { viewModel.back(onBack) }

    // A dark theme uses the scheme background; a light theme uses a fixed pale grey behind the
    // white cards.
    val fitBase = if (extended.isDark) MaterialTheme.colorScheme.background else Color(0xFFF2F4F8)

    // The launcher is registered once per composition and handed to the view model through
    // `confirmHold`, so the view model can open the content picker. Whatever URI comes back,
    // including none when the picker is cancelled, goes to `onPdfPicked`.
    val uploadPdf = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        viewModel.onPdfPicked(uri)
    }

    // These strings are resolved here, during composition, because `confirmHold` and the share and
    // print lambdas run later from click handlers and can only pass along plain strings.
    val holdPrompt = tr("pr.biometric_title", "Confirm the payment")
    val pdfFailedText = tr("pr.pdf_failed", "The receipt is saved, but its PDF did not open. Try again.")

    // Reads `state.askLock` when the hold completes, so the switch position at that moment decides
    // whether the view model is asked for the lock prompt.
    fun confirmHold() {
        viewModel.onHoldConfirmed(context, holdPrompt, uploadPdf, askLock = state.askLock)
    }

    // Maps a message key to display text: "failed" and "pdf_failed" get localized texts, null
    // stays null (shown below as an empty string), and any other value is shown verbatim, e.g. a
    // server's own wording.
    val messageRes: @Composable (String?) -> String? = { key ->
        when (key) {
            "failed" -> tr("pr.not_saved", "Not saved. Check the internet and try again.")
            "pdf_failed" -> pdfFailedText
            null -> null
            else -> key
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(fitBase)
            .statusBarsPadding()
            .imePadding(),
        horizontalAlignment = Alignment.Start,
    ) {
        // Top bar
        Row(
            modifier = Modifier.fillMaxWidth().padding(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The back arrow routes through the same `viewModel.back` call as the system back
            // handler.
            Icon(
                Icons.Rounded.KeyboardArrowLeft,
                contentDescription = tr("common.back", "Back"),
                tint = accent,
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .clickable { viewModel.back(onBack) }
                    .padding(6.dp),
            )
            // The title only changes for the TODAY step; every other step, including loading and
            // error, shows the payment title.
            Text(
                if (state.step == PrStep.TODAY) tr("pr.today", "My collections today")
                else tr("pr.title", "Receive payment"),
                color = ink,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f),
            )
            // The history shortcut appears only where starting a lookup is natural: the search
            // step and after a receipt is saved.
            if (state.step == PrStep.FIND || state.step == PrStep.DONE) {
                Icon(
                    Icons.Rounded.History,
                    contentDescription = tr("pr.today", "My collections today"),
                    tint = accent,
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .clickable { viewModel.openToday() }
                        .padding(8.dp),
                )
            }
        }

        // Takes all height between the top bar and the status message; `widthIn(max = 720.dp)`
        // plus centering keeps the content column narrow on tablets.
        Box(
            modifier = Modifier
                .weight(1f)
                .widthIn(max = 720.dp)
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally),
        ) {
            // Exactly one step view is shown; each `PrStep` value has its own branch.
            when (state.step) {
                // Full-area spinner while the initial status is loading.
                PrStep.LOADING -> Center { CircularProgressIndicator() }
                // Error view offers only a retry, which asks the view model to load again.
                PrStep.ERROR -> Center {
                    Text(
                        tr("pr.unavailable", "Receiving payments is not available right now."),
                        color = inkSub,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.height(12.dp))
                    BigButton(tr("common.retry", "Try again"), accent) { viewModel.retry() }
                }
                // Context is passed through, though `FindStep` does not use it.
                PrStep.FIND -> FindStep(state, viewModel, context)
                PrStep.STUDENT -> StudentStep(state, viewModel)
                // `ConfirmStep` hands `confirmHold` to `HoldButton`, so saving starts only after a
                // completed hold.
                PrStep.CONFIRM -> ConfirmStep(state, viewModel, ::confirmHold)
                // Share and print are launched in this screen's coroutine scope and receive the
                // pre-resolved failure text; both are disabled while `pdfBusy` is set.
                PrStep.DONE -> DoneStep(
                    state,
                    viewModel,
                    { scope.launch { viewModel.sharePdf(context, pdfFailedText) } },
                    { scope.launch { viewModel.printPdf(context, pdfFailedText) } },
                )
                PrStep.TODAY -> TodayStep(state, viewModel)
            }
        }

        // Status message; tap to dismiss
        state.message?.let { msg ->
            Text(
                messageRes(msg).orEmpty(),
                color = Color.White,
                fontSize = 13.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFF1F2430))
                    .clickable { viewModel.dismissMessage() }
                    .padding(12.dp),
            )
        }
    }

    // Shown whenever the view model sets `askOverRemaining`. Tapping outside or Cancel calls
    // `dismissOverRemaining`, Continue calls `confirmOverRemaining`; the text fills {0} with the
    // remaining balance and currency, e.g. "1,200 ABC" if `money` formats that way.
    if (state.askOverRemaining) {
        AlertDialog(
            onDismissRequest = viewModel::dismissOverRemaining,
            confirmButton = {
                TextButton(onClick = { viewModel.confirmOverRemaining() }) {
                    Text(tr("pr.continue", "Continue"))
                }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.dismissOverRemaining() }) {
                    Text(tr("common.cancel", "Cancel"))
                }
            },
            text = {
                Text(
                    tr("pr.over_remaining", "The amount is larger than {0}, and it was another currency.")
                        .replace("{0}", "${money(state.remainingLocal)} ${state.currency}"),
                )
            },
        )
    }
}

/* ─── steps ─── */

@Composable
fun FindStep(
    state: PrUiState,
    viewModel: PhoneReceiptsViewModel,
    context: Context,
) {
    // Renders the search field, progress, a not-found line and one clickable card per matching
    // student.
    val ink = MaterialTheme.extended.inkStrong
    val inkSub = MaterialTheme.extended.inkSub
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start,
    ) {
        // Every keystroke goes straight to `setQuery`; the field shows whatever `state.query`
        // holds, so the view model owns the text.
        Card {
            Field(
                state.query,
                tr("pr.search_hint", "Student name or number"),
                { viewModel.setQuery(it) },
            )
        }

        // A single spinner covers both the search request and loading the picked student.
        if (state.searching || state.loadingStudent) {
            Center { CircularProgressIndicator() }
        }

        // `scanMiss` only changes the wording, naming a card scan as the source of the failed
        // lookup.
        if (state.notFound) {
            Text(
                if (state.scanMiss) tr("pr.scan_not_found", "No student found for this card")
                else tr("pr.none_found", "No student found"),
                color = inkSub,
                modifier = Modifier.padding(20.dp),
            )
        }

        // Tapping a card passes the whole DTO to `pick`; a null name renders as an empty line but
        // stays clickable.
        state.results.forEach { student ->
            Card(modifier = Modifier.clickable { viewModel.pick(student) }) {
                Text(student.fullName.orEmpty(), color = ink)
            }
        }
    }
}

/**
 * Shows the collector's own totals per day and per payment method for a chosen range.
 */
@Composable
fun TodayStep(state: PrUiState, viewModel: PhoneReceiptsViewModel) {
    val ink = MaterialTheme.extended.inkStrong
    val inkSub = MaterialTheme.extended.inkSub
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).navigationBarsPadding(), horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The two chips reload the list for 1 or 7 days; a chip is highlighted only when
            // `mineDays` equals its number, so any other value leaves both unselected.
            Chip(tr("pr.today", "My collections today"), selected = state.mineDays == 1) { viewModel.loadMine(1) }
            Chip(tr("pr.last_7", "Last 7 days"), selected = state.mineDays == 7) { viewModel.loadMine(7) }
        }
        // The spinner is drawn above the existing list, so old days remain visible while
        // reloading.
        if (state.mineLoading) Center { CircularProgressIndicator() }
        // A null summary or null day list draws no cards, leaving only the note below.
        state.mine?.days.orEmpty().forEach { day ->
            Card {
                Text(day.date.orEmpty(), color = ink, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(6.dp))
                // Each entry of the `methods` map becomes one label-and-amount block, all in that
                // day's currency; a null map leaves the card with just the date.
                day.methods?.forEach { (method, amount) ->
                    Stat(method, amount, day.currency, ink, Modifier)
                }
            }
        }
        // A note from the summary wins; otherwise the default reminder about handing over cash is
        // shown.
        Text(
            state.mine?.note ?: tr("pr.handed_note", "Hand the cash to the office."),
            color = inkSub,
            fontSize = 13.sp,
            modifier = Modifier.padding(16.dp),
        )
    }
}

/**
 * Draws a small label above a bold single-line amount; a null currency leaves just the amount
 * followed by a space.
 */
@Composable
fun Stat(label: String, amount: Double, currency: String?, color: Color, modifier: Modifier) {
    Column(verticalArrangement = Arrangement.Top, modifier = modifier) {
        Text(label, color = MaterialTheme.extended.inkSub, fontSize = 12.sp)
        Text(
            "${money(amount)} ${currency ?: ""}",
            color = color,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
    }
}

/**
 * Lets the user type an amount and a discount for the picked student and previews the net before
 * continuing.
 */
@Composable
fun StudentStep(state: PrUiState, viewModel: PhoneReceiptsViewModel) {
    val ink = MaterialTheme.extended.inkStrong
    val inkSub = MaterialTheme.extended.inkSub
    // Without a picked student nothing is drawn at all.
    val student = state.student ?: return
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).navigationBarsPadding(),
        horizontalAlignment = Alignment.Start,
    ) {
        StudentCard(student)

        Card {
            Text(tr("pr.amount", "Amount"), color = inkSub, fontSize = 14.sp)
            // Both fields hold raw text from the state; parsing happens only in the preview below
            // and in the view model.
            Field(state.amountText, "0", { viewModel.setAmount(it) }, numeric = true)

            Spacer(Modifier.height(14.dp))
            Text(tr("pr.discount", "Discount"), color = inkSub, fontSize = 14.sp)
            Field(state.discountText, "0", { viewModel.setDiscount(it) }, numeric = true)

            // Net amount after the discount
            val amount = money(net(amount(state.amountText), amount(state.discountText)))
            // The preview is recomputed from the two texts on every recomposition, so it follows
            // each keystroke.
            Surface(
                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.08f),
                shape = RoundedCornerShape(12.dp),
                modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
            ) {
                Text(
                    "$amount ${state.currency}",
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(12.dp),
                )
            }
        }

        // `next` gets no arguments; the view model checks the values it already holds before
        // moving on.
        BigButton(tr("pr.continue", "Continue"), MaterialTheme.colorScheme.primary) { viewModel.next() }
    }
}

/**
 * Name in bold, and the class below it only when it is known.
 */
@Composable
fun StudentCard(student: PrStudentDto) {
    val extended = MaterialTheme.extended
    Card {
        Text(student.fullName.orEmpty(), color = extended.inkStrong, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        student.className?.let { Text(it, color = extended.inkSub, fontSize = 14.sp) }
    }
}

/**
 * Restates the payment for a final check and saves it only through a completed hold.
 */
@Composable
fun ConfirmStep(state: PrUiState, viewModel: PhoneReceiptsViewModel, onHold: () -> Unit) {
    val inkStrong = MaterialTheme.extended.inkStrong
    val inkSub = MaterialTheme.extended.inkSub
    // Without a picked student nothing is drawn.
    val student = state.student ?: return
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(20.dp))
        // {0} is filled with the same net expression as the student step's preview, and {1} with
        // the student's name.
        Text(
            tr("pr.confirm_title", "Receive {0} from {1}?")
                .replace("{0}", "${money(net(amount(state.amountText), amount(state.discountText)))} ${state.currency}")
                .replace("{1}", student.fullName.orEmpty()),
            color = inkStrong,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 20.dp),
        )
        Spacer(Modifier.height(10.dp))
        // The cash box line appears only if a status exists, a box matches `cashBoxId` and that
        // box has a name; otherwise it is null and dropped below.
        val cashBox = state.status?.cashBoxes?.firstOrNull { it.id == state.cashBoxId }?.name?.let { "${tr("pr.cashbox", "Cash box")}: $it" }
        // A numbered installment shows as e.g. 3.0 → "3#"; `toInt` drops any fraction, so 2.7 →
        // "2#"; null means the general account.
        val installmentLabel = state.installment?.toInt()?.toString()?.plus("#") ?: tr("pr.general", "General")
        // `filterNotNull` removes a missing class or cash box line; the installment line is always
        // present.
        listOf(student.className, cashBox, "${tr("pr.installment", "Installment")}: $installmentLabel")
            .filterNotNull()
            .forEach { line -> Text(line, color = inkSub, fontSize = 15.sp) }

        Spacer(Modifier.height(24.dp))
        // While `saving` is true, the bar shows a spinner and ignores presses, so a second hold
        // cannot start during a save.
        HoldButton(
            label = tr("pr.hold", "Hold to receive"),
            busy = state.saving,
            onSaved = onHold,
        )

        // A refusal text from the state is shown as is, in red.
        if (state.refusal != null) {
            Text(state.refusal, color = Red, fontSize = 14.sp, modifier = Modifier.padding(16.dp), textAlign = TextAlign.Center)
        }
        // Shown when a save got no answer; the wording tells the user that retrying resends the
        // same receipt.
        if (state.notSaved) {
            Text(
                tr("pr.no_answer", "No answer from the server. Tap Try again: the same receipt is sent, never a second one."),
                color = Red,
                fontSize = 14.sp,
                modifier = Modifier.padding(16.dp),
                textAlign = TextAlign.Center,
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                tr("pr.biometric_setting", "Ask for Face ID / fingerprint before saving"),
                color = inkSub,
                fontSize = 14.sp,
                modifier = Modifier.weight(1f),
            )
            // The switch only updates the state; its value is read at hold time by `confirmHold`.
            Switch(
                checked = state.askLock,
                onCheckedChange = { viewModel.setAskLock(it) },
            )
        }
    }
}

/**
 * Shows the saved receipt and offers sharing, printing or starting over.
 */
@Composable
fun DoneStep(
    state: PrUiState,
    viewModel: PhoneReceiptsViewModel,
    onSharePdf: () -> Unit,
    onPrint: () -> Unit,
) {
    val ink = MaterialTheme.extended.inkStrong
    val inkSub = MaterialTheme.extended.inkSub
    // Nothing is drawn until a saved receipt exists in the state.
    val done = state.saved ?: return
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(30.dp))
        Icon(
            Icons.Rounded.CheckCircle,
            contentDescription = null,
            modifier = Modifier.size(84.dp),
            tint = Green,
        )
        Text(tr("pr.done", "Received"), color = ink, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        // The receipt number is isolated so it keeps its direction inside right-to-left text
        Text(tr("pr.receipt_no", "Receipt {0}").replace("{0}", "\u2066${done.receiptNumber.orEmpty()}\u2069"), color = ink, fontSize = 18.sp)
        // Net amount and currency, then a middle dot, then the student's name on one line.
        Text(
            money(done.net) + " ${state.currency} \u00b7 " + done.studentName.orEmpty(),
            color = inkSub,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 20.dp),
        )
        done.cashBoxName?.let { Text("${tr("pr.cashbox", "Cash box")}: $it", color = inkSub, fontSize = 14.sp) }
        // `duplicate` marks that the receipt already existed, so the user sees it was not recorded
        // twice.
        if (done.duplicate) {
            Text(tr("pr.already", "This receipt was already saved."), color = inkSub, fontSize = 14.sp, modifier = Modifier.padding(top = 4.dp))
        }

        Spacer(Modifier.height(20.dp))
        Row(
            modifier = Modifier.padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Both actions share `pdfBusy`, so while either runs, both show a spinner and ignore
            // taps.
            Action(
                Icons.Rounded.Share, tr("pr.share_pdf", "Share PDF"), state.pdfBusy, Modifier.weight(1f), onSharePdf,
            )
            Action(
                Icons.Rounded.Print, tr("pr.print", "Print"), state.pdfBusy, Modifier.weight(1f), onPrint,
            )
        }

        // `startNew` clears the flow for the next payment; the screen itself holds no step state.
        BigButton(tr("pr.new", "Receive another"), MaterialTheme.colorScheme.primary) { viewModel.startNew() }
    }
}

/* ─── shared bits ─── */

@Composable
fun Center(content: @Composable ColumnScope.() -> Unit) {
    // Centers its content in the whole available area with a 24 dp inset; used for spinners and
    // the error view.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) { content() }
}

@Composable
fun Card(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // The first padding sits outside the clip and works as a margin between cards; the last
    // padding is inside the background and spaces the content from the card edge.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(MaterialTheme.colorScheme.surface)
            .padding(14.dp),
    ) { content() }
}

/**
 * Text field with a placeholder, drawn on a rounded tinted box; the caller owns the value and gets
 * each change through `onChange`.
 */
@Composable
fun Field(
    value: String,
    placeholder: String,
    onChange: (String) -> Unit,
    numeric: Boolean = false,
    singleLine: Boolean = true,
) {
    val extended = MaterialTheme.extended
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .padding(horizontal = 12.dp, vertical = 12.dp),
    ) {
        // The placeholder is drawn underneath the text field in the same box and only while the
        // value is empty, so it vanishes with the first character.
        if (value.isEmpty()) {
            Text(placeholder, color = extended.inkHint, fontSize = 15.sp)
        }
        // `numeric` picks a larger semibold style and a decimal keyboard; the keyboard type does
        // not filter characters, so any text still reaches `onChange`.
        BasicTextField(
            value = value,
            onValueChange = onChange,
            textStyle = TextStyle(color = extended.inkStrong, fontSize = if (numeric) 18.sp else 15.sp, fontWeight = if (numeric) FontWeight.SemiBold else FontWeight.Normal),
            keyboardOptions = KeyboardOptions(
                keyboardType = if (numeric) KeyboardType.Decimal else KeyboardType.Text,
            ),
            singleLine = singleLine,
            cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * `RoundedCornerShape(50)` is a percentage, giving a pill shape; a selected chip uses the primary
 * background with white text.
 */
@Composable
fun Chip(label: String, selected: Boolean, onClick: () -> Unit) {
    Text(
        label,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        color = if (selected) Color.White else MaterialTheme.extended.inkStrong,
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 7.dp),
    )
}

/**
 * Tappable tile with an icon and label; while `busy` it shows a small spinner instead of the icon
 * and ignores taps.
 */
@Composable
fun Action(
    icon: ImageVector,
    label: String,
    busy: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f))
            .clickable(enabled = !busy, onClick = onClick)
            .padding(14.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (busy) CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
        else Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        Text(
            label,
            color = MaterialTheme.colorScheme.primary,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(start = 6.dp),
        )
    }
}

/**
 * Calls [onSaved] only when the bar has been held until it is full;
 * lifting the finger earlier empties the bar again.
 */
@Composable
fun HoldButton(label: String, busy: Boolean, onSaved: () -> Unit) {
    // After a successful hold the bar stays full until the next press starts it again from empty.
    val fill = remember { Animatable(0f) }
    // Animations started from the pointer handler run in this scope, so they outlive a single
    // gesture callback and the finished fill can stay visible.
    val scope = rememberCoroutineScope()
    val ink = MaterialTheme.colorScheme.onSurface
    // The label turns white once more than half the bar is green, e.g. from 0.51 on, so it stays
    // readable on the fill.
    val lit = fill.value > 0.5f
    // `pointerInput(busy)` restarts its block when `busy` changes; while busy the block returns at
    // once and presses do nothing.
    Box(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .fillMaxWidth()
            .height(64.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Green.copy(alpha = 0.25f))
            .pointerInput(busy) {
                if (busy) return@pointerInput
                awaitEachGesture {
                    // `requireUnconsumed = false` starts the fill even if another handler already
                    // consumed the press.
                    awaitFirstDown(requireUnconsumed = false)
                    // Each press restarts from empty and fills over 1400 ms; `async` gives a
                    // handle to check completion and to cancel.
                    val filled = scope.async {
                        fill.snapTo(0f)
                        fill.animateTo(1f, tween(1400, easing = FastOutSlowInEasing))
                    }
                    // Returns the release, or null if the gesture was cancelled, e.g. by a scroll
                    // taking over.
                    val up = waitForUpOrCancellation()
                    // Success needs a real release after the fill finished; `0.999f` tolerates
                    // float rounding. Example: lifting at 900 ms fails, while holding 2 s and
                    // lifting then calls `onSaved` on release, not at the moment the bar filled.
                    if (up != null && filled.isCompleted && fill.value >= 0.999f) {
                        up.consume()
                        onSaved()
                    } else {
                        // Cancelling stops the fill where it is, then a 200 ms animation drains
                        // the bar back to zero.
                        filled.cancel()
                        scope.launch {
                            fill.animateTo(0f, tween(200))
                        }
                    }
                }
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        // The green fill takes the animated fraction of the width, from 0 to the full bar.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(fill.value)
                .background(Green),
        )
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // While busy, a white spinner replaces the label in the center of the bar.
            if (busy) {
                CircularProgressIndicator(
                    modifier = Modifier.size(26.dp),
                    color = Color.White,
                    strokeWidth = 2.5.dp,
                )
            } else {
                Text(
                    text = label,
                    color = if (lit) Color.White else ink,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * Full-width colored button with white text; every call in this file keeps the default `enabled =
 * true`.
 */
@Composable
fun BigButton(label: String, color: Color, enabled: Boolean = true, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .padding(14.dp)
            .fillMaxWidth()
            .height(52.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(color)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(label, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
    }
}
