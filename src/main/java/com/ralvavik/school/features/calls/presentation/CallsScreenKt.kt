/*
 * Renders the Calls tab from the view model's state flows. CallsScreen collects the config,
 * history, loading and failure flags, asks the model to refresh when the tab is visible and the
 * feature is on, and passes plain values and callbacks to CallsContent. CallsContent filters the
 * history, lays out rows through CallRow and opens a contact card for a tapped row. whenText,
 * statusText and callDuration turn each entry's time, outcome and length into display text. Calls
 * from history rows and from NewCallSheet both go through CallsHandler.callEntry with the current
 * config; NewCallSheet builds a synthetic outgoing entry for the chosen contact.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.CallMade
import androidx.compose.material.icons.automirrored.rounded.CallMissed
import androidx.compose.material.icons.automirrored.rounded.CallReceived
import androidx.compose.material.icons.automirrored.rounded.Chat
import androidx.compose.material.icons.rounded.Call
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.core.poll.LocalTabVisible
import com.ralvavik.school.features.calls.domain.CallDirection
import com.ralvavik.school.features.calls.domain.CallEntry
import com.ralvavik.school.features.calls.domain.CallFilter
import com.ralvavik.school.features.calls.domain.CallStatus
import com.ralvavik.school.features.calls.domain.CallsConfig
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.chatcommon.presentation.ContactCard
import com.ralvavik.school.features.chatcommon.presentation.ContactCardSheet
import com.ralvavik.school.features.chatcommon.presentation.ContactRoundButton
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import com.ralvavik.school.ui.theme.iosPageBg
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.util.Locale

/** Pale amber tint. */
val Amber = Color(0xFFFEF3C7)

/** Dark amber, for text on [Amber]. */
val AmberInk = Color(0xFF92400E)

/**
 * The Calls tab: the call history with a missed-calls filter, the contact card
 * of a tapped row and the new-call sheet.
 */
@Composable
fun CallsScreen(model: CallsViewModel, onOpenDm: (Int, String) -> Unit) {
    // Each collectAsState recomposes the screen when its flow emits. A null history reaches
    // CallsContent as an empty list.
    val config by model.config.collectAsState()
    val history by model.history.collectAsState()
    val loading by model.loading.collectAsState()
    val loadFailed by model.loadFailed.collectAsState()
    val tabVisible = LocalTabVisible.current
    val context = LocalContext.current
    // This uses plain remember, unlike the saveable filter in CallsContent, so an open new-call
    // sheet is not restored if the activity is recreated.
    var showNewCall by remember { mutableStateOf(false) }

    // Refresh (and mark missed calls seen) on entering the tab, and again whenever the call
    // feature flips on.
    LaunchedEffect(tabVisible, config.enabled) {
        // The effect restarts whenever either key changes, but onShown runs only when both
        // conditions hold. Comparing with true treats a null enabled flag as off.
        if (tabVisible && config.enabled == true) model.onShown()
    }

    // History rows and the new-call sheet share this lambda, so both place calls the same way,
    // using the config read in this composition.
    val callEntry: (CallEntry) -> Unit = { entry -> CallsHandler.callEntry(context, entry, config) }

    CallsContent(
        config = config,
        history = history.orEmpty(),
        loading = loading,
        loadFailed = loadFailed,
        onRetry = { model.refresh() },
        onNewCall = { showNewCall = true },
        onCall = callEntry,
        onOpenDm = onOpenDm,
    )

    // The sheet's onCall clears showNewCall before handing the entry on, so the sheet leaves
    // composition on the same tap that starts the call.
    if (showNewCall) {
        NewCallSheet(
            model = model,
            onDismiss = { showNewCall = false },
            onCall = { entry ->
                showNewCall = false
                callEntry(entry)
            },
        )
    }
}

/**
 * The stateless body of the tab: the filter switch, the call rows (or the
 * empty / load-failed state) and the contact card of a tapped row.
 */
@Composable
@Suppress("LongParameterList")
fun CallsContent(
    config: CallsConfig,
    history: List<CallEntry>,
    loading: Boolean,
    loadFailed: Boolean,
    onRetry: () -> Unit,
    onNewCall: () -> Unit,
    onCall: (CallEntry) -> Unit,
    onOpenDm: (Int, String) -> Unit,
    /** Supplies the call shown on a peer's contact card. */
    chatCallFor: @Composable (CallEntry) -> ChatCall? = { null },
) {
    // rememberSaveable keeps the chosen filter across recreation. The contact card below uses
    // plain remember and is not restored.
    var callFilter by rememberSaveable { mutableStateOf(CallFilter.ALL) }
    // Peer whose contact card is open.
    var contactPeer by remember { mutableStateOf<CallEntry?>(null) }

    // A student may not message another student.
    fun canMessage(entry: CallEntry): Boolean =
        entry.peerUserId > 0 && entry.peerUserId != config.userId &&
            (!config.isStudent || entry.peerType != "student")

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(iosPageBg()),
        contentPadding = PaddingValues(bottom = 24.dp),
    ) {
        // The header row is the first lazy item, so it scrolls away with the list instead of
        // staying pinned.
        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the switch all the width left over after the 12 dp gap and the
                // 36 dp new-call button.
                CallFilterSwitch(callFilter, { callFilter = it }, Modifier.weight(1f))
                Spacer(Modifier.width(12.dp))
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .clickable(onClick = onNewCall),
                    contentAlignment = Alignment.Center,
                ) {
                    CallButtonIcon(Icons.Rounded.Call, active = true)
                }
            }
        }
        // When outcome is set, only its membership in MISSED_OUTCOMES counts, even if status is
        // MISSED. Status is consulted only when outcome is null. CallRow repeats this test, so the
        // two must change together, or a row drawn in red could be hidden by the Missed filter.
        val shown = if (callFilter == CallFilter.MISSED) {
            history.filter { entry ->
                entry.outcome?.let { it in CallEntry.MISSED_OUTCOMES } ?: (entry.status == CallStatus.MISSED)
            }
        } else {
            history
        }
        // While loading, an empty list shows nothing under the header. The empty or failure
        // message appears only once loading is false.
        if (shown.isEmpty()) {
            if (!loading) item { EmptyCalls(loadFailed = loadFailed, onRetry = onRetry) }
        } else {
            // Keys must be unique, because LazyColumn throws on duplicate keys. canMessage needs a
            // positive peerUserId that differs from config.userId, and for a student it also
            // rejects peers whose peerType is "student". When it refuses, onMessage is null and
            // the row has no message button.
            items(shown, key = { it.id }) { entry ->
                CallRow(
                    entry = entry,
                    onCall = { onCall(entry) },
                    onMessage = if (canMessage(entry)) ({ onOpenDm(entry.peerUserId, entry.peerName) }) else null,
                    onOpen = { contactPeer = entry },
                )
            }
        }
    }

    // The card shows the entry object captured at tap time, so a later history refresh does not
    // change an open card.
    contactPeer?.let { entry ->
        val messageable = canMessage(entry)
        // The detail line joins the when text and the status with " · ". A null startedAt gives a
        // blank when text, which ifBlank drops, so only the status remains. If both are missing,
        // the line is an empty string.
        ContactCardSheet(
            ContactCard(
                entry.peerUserId,
                entry.peerName,
                entry.peerImageUrl,
                entry.peerRole,
                listOf(
                    tr("contact.last_call", "Last call") to
                            listOfNotNull(whenText(entry.startedAt).ifBlank { null }, statusText(entry)).joinToString(" · "),
                ),
                messageable,
                CallColors.avatar,
            ),
            { contactPeer = null },
            {
                // Clearing contactPeer first removes the sheet on the same tap that opens the
                // direct message.
                contactPeer = null
                onOpenDm(entry.peerUserId, entry.peerName)
            },
            chatCallFor(entry),
            if (messageable) ({
                contactPeer = null
                onOpenDm(entry.peerUserId, entry.peerName)
            }) else null,
        )
    }
}

/** Secondary text colour of this tab, per theme. */
@Composable
fun subInk(): Color =
    Color(if (extended.isDark) 0xFF98989F else 0xFF8E8E93)

/** The phone glyph of a call button: blue when active, muted otherwise. */
@Composable
fun CallButtonIcon(vector: ImageVector, active: Boolean) {
    // A null contentDescription marks the glyph as decorative for accessibility services.
    Icon(
        vector, contentDescription = null,
        modifier = Modifier.size(22.dp),
        tint = if (active) CallColors.blue else subInk(),
    )
}

/** Segmented "All / Missed" switch above the call list. */
@Composable
fun CallFilterSwitch(filter: CallFilter, onSelect: (CallFilter) -> Unit, modifier: Modifier) {
    // isDark is read once, so the track and the selected pill take their colours from the same
    // theme state.
    val isDark = extended.isDark
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(9.dp))
            .background(Color(if (isDark) 0xFF1C1C1E else 0xFFE4E4E9))
            .padding(2.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // The options are built in display order, All first. Each Box has weight(1f), so the two
        // halves share the width equally.
        listOf(
            CallFilter.ALL to tr("common.all_word", "All"),
            CallFilter.MISSED to tr("calls.filter_missed", "Missed"),
        ).forEach { (value, label) ->
            val selected = value == filter
            // Only the selected half gets a filled background. The other half is transparent over
            // the track colour behind it.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(7.dp))
                    .background(
                        if (selected) (if (isDark) Color(0xFF636366) else Color.White) else Color.Transparent,
                    )
                    .clickable { onSelect(value) }
                    .padding(vertical = 7.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    label,
                    color = extended.inkStrong,
                    fontSize = 14.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Shown only when the filtered list is empty and loading has finished. loadFailed switches the
 * title and replaces the explanatory line with a tappable retry.
 */
@Composable
fun EmptyCalls(loadFailed: Boolean, onRetry: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 40.dp, vertical = 56.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(72.dp)
                .clip(CircleShape)
                .background(CallColors.blue.copy(alpha = 0.10f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                Icons.Rounded.Call, contentDescription = null,
                tint = CallColors.blue, modifier = Modifier.size(34.dp),
            )
        }
        Spacer(Modifier.height(16.dp))
        Text(
            if (loadFailed) tr("calls.load_failed", "Could not load your calls")
            else tr("calls.empty_title", "No calls yet"),
            color = extended.inkStrong,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(6.dp))
        if (loadFailed) {
            // clip comes before clickable, which keeps the ripple inside the rounded shape. The
            // padding after clickable enlarges the tap area around the text.
            Text(
                tr("calls.retry", "Try again"),
                color = CallColors.blue,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClick = onRetry)
                    .padding(8.dp),
            )
        } else {
            Text(
                tr("calls.empty_body", "Calls you make and receive in the app show here."),
                color = subInk(),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}

// ──────────────────────────────────────────────── One call row ──

/**
 * A call row: avatar, name (red when missed), direction icon with role and status,
 * when it happened, an optional message button and the call-back button.
 */
@Composable
fun CallRow(
    entry: CallEntry,
    onCall: () -> Unit,
    onMessage: (() -> Unit)?,
    onOpen: () -> Unit,
) {
    val ext = extended
    // This is the same missed test as the Missed filter in CallsContent: outcome decides when
    // present, otherwise status MISSED does.
    val missed = entry.outcome?.let { it in CallEntry.MISSED_OUTCOMES } ?: (entry.status == CallStatus.MISSED)
    // Branch order matters, because missed is checked before direction. A missed incoming call
    // gets CallMissed in red, and a missed outgoing call gets the outgoing arrow in red instead of
    // blue.
    val (icon, tint) = when {
        missed && entry.direction == CallDirection.IN -> Icons.AutoMirrored.Rounded.CallMissed to CallColors.red
        missed -> Icons.AutoMirrored.Rounded.CallMade to CallColors.red
        entry.direction == CallDirection.IN -> Icons.AutoMirrored.Rounded.CallReceived to Color(0xFF16A34A)
        else -> Icons.AutoMirrored.Rounded.CallMade to CallColors.blue
    }
    // heightIn keeps every row at least 64 dp tall. The whole row opens the contact card through
    // onOpen.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 64.dp)
            .clickable(onClick = onOpen)
            .padding(start = 14.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ChatAvatar(entry.peerImageUrl, entry.peerName, 44.dp, CallColors.avatar)
        Spacer(Modifier.width(12.dp))
        // weight(1f) lets the name column shrink first, so long names end in an ellipsis instead
        // of pushing the time and buttons out.
        Column(Modifier.weight(1f)) {
            Text(
                entry.peerName,
                color = if (missed) CallColors.red else ext.inkStrong,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(icon, contentDescription = null, modifier = Modifier.size(15.dp), tint = tint)
                Spacer(Modifier.width(4.dp))
                // Joins peerRole and the status text, dropping whichever is null. For example, a
                // role plus a 222-second call gives "role · 3:42", and neither gives an empty
                // line.
                Text(
                    listOfNotNull(entry.peerRole, statusText(entry)).joinToString(" · "),
                    color = subInk(),
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        Spacer(Modifier.width(8.dp))
        // Without startedAt this text is empty, but the spacers around it still take their width.
        Text(whenText(entry.startedAt), color = subInk(), fontSize = 13.sp)
        Spacer(Modifier.width(10.dp))
        if (onMessage != null) {
            ContactRoundButton(
                Icons.AutoMirrored.Rounded.Chat,
                tr("chat.dir.message", "Message"),
                if (extended.isDark) Color(0xFF30D158) else Color(0xFF16A34A),
                onMessage,
            )
            Spacer(Modifier.width(8.dp))
        }
        // canCall changes only the icon (phone or lock) and the tint. The same onCall is passed
        // either way.
        val canCall = entry.canCall
        ContactRoundButton(
            if (canCall) Icons.Rounded.Call else Icons.Rounded.Lock,
            tr("calls.call_back", "Call back"),
            if (canCall) Color(if (extended.isDark) 0xFF5B9BFF else 0xFF1E40AF) else subInk(),
            onCall,
        )
    }
}

/**
 * "When" for a call row: the time today, "Yesterday", the weekday name within
 * the past week, else a bidi-isolated short date.
 */
@Composable
fun whenText(startedAt: Instant?): String {
    // With no start time the result is an empty string, which the contact card drops through
    // ifBlank.
    if (startedAt == null) return ""
    // The zone is read on each call, so both the call's day and "today" follow the device's
    // current zone.
    val zone = ZoneId.systemDefault()
    val dt = startedAt.atZone(zone)
    val today = LocalDate.now(zone)
    val day = dt.toLocalDate()
    val locale = Locale.getDefault()
    return when {
        // Locale.ROOT with "HH:mm" gives a 24-hour clock in ASCII digits, whatever the device
        // locale.
        day == today -> dt.format(DateTimeFormatter.ofPattern("HH:mm", Locale.ROOT))
        // This is checked before the weekday branch, so the previous day reads "Yesterday" rather
        // than its weekday name.
        day == today.minusDays(1) -> tr("calls.yesterday", "Yesterday")
        // isAfter is strict. A call six days back shows its weekday, while one exactly seven days
        // back falls through to the short date. Days after today also match here and show a
        // weekday name.
        day.isAfter(today.minusDays(7)) -> day.dayOfWeek.getDisplayName(TextStyle.FULL, locale)
        else -> "\u2068" + dt.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT).withLocale(locale)) + "\u2069" // FSI…PDI
    }
}

/** Status line of a call, or null when there is nothing to show. */
@Composable
fun statusText(entry: CallEntry): String? = when {
    // A dropped call shows the recorded wording, else the generic "Call dropped" text.
    entry.outcome == "dropped" || entry.endReason == "dropped" ->
        entry.outcomeText ?: tr("calls.dropped", "Call dropped: internet")
    // A hung-up call shows its duration when it has one.
    entry.outcome == "hangup" ->
        if (entry.durationSec > 0) callDuration(entry.durationSec) else entry.outcomeText
    // Once the dropped and hangup cases have passed, any recorded outcomeText wins over the status
    // wording.
    entry.outcomeText != null -> entry.outcomeText
    else -> when (entry.status) {
        // Status wording is used only when nothing above matched. Statuses without a case here,
        // ENDED among them, show the duration when it is positive and null otherwise; for example,
        // ENDED with 0 seconds gives null.
        CallStatus.RINGING -> tr("calls.ringing", "Ringing…")
        // The wording depends on direction: "Missed call" for an incoming call, "No answer" for an
        // outgoing one.
        CallStatus.MISSED -> if (entry.direction == CallDirection.IN)
            tr("calls.missed", "Missed call") else tr("calls.no_answer", "No answer")
        CallStatus.DECLINED -> tr("calls.declined", "Declined")
        CallStatus.BUSY -> tr("calls.busy", "Busy")
        CallStatus.FAILED -> tr("calls.failed_short", "Failed")
        else -> if (entry.durationSec > 0) callDuration(entry.durationSec) else null
    }
}

/** Elapsed-clock "3:42" from whole seconds. Pure number formatting → locale-safe. */
fun callDuration(seconds: Int): String {
    // Negative input is clamped to zero, so -5 prints "0:00".
    val total = seconds.coerceAtLeast(0)
    // Hours appear only when nonzero. For example, 222 s gives h 0, m 3, s 42 and prints "3:42",
    // while 3725 s gives h 1, m 2, s 5 and prints "1:02:05".
    val h = total / 3600
    val m = total % 3600 / 60
    val s = total % 60
    return if (h > 0) String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s)
    else String.format(Locale.ROOT, "%d:%02d", m, s)
}

// ─────────────────────────────────────────── New-call picker

/**
 * The "+" sheet: a searchable list of the people you may call; tapping one
 * places the call.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewCallSheet(
    model: CallsViewModel,
    onDismiss: () -> Unit,
    onCall: (CallEntry) -> Unit,
) {
    // skipPartiallyExpanded opens the sheet fully expanded, with no half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val contacts by model.contacts.collectAsState()
    val contactsError by model.contactsError.collectAsState()
    var query by remember { mutableStateOf("") }
    // Keyed on query, so each keystroke restarts the effect and cancels the previous effect's
    // coroutine if it is still running. It also runs once with the empty query when the sheet
    // opens.
    LaunchedEffect(query) { model.searchContacts(query) }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = iosPageBg(),
    ) {
        Column(Modifier.padding(horizontal = 16.dp).padding(bottom = 16.dp)) {
            Text(
                tr("calls.new", "New call"), fontSize = 18.sp, fontWeight = FontWeight.SemiBold,
                color = extended.inkStrong, modifier = Modifier.padding(bottom = 12.dp),
            )
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                placeholder = { Text(tr("calls.new_search", "Search to call…")) },
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                modifier = Modifier.fillMaxWidth(),
            )
            // The 420 dp cap makes the list scroll inside the sheet. fillMaxSize below fills only
            // up to that bound.
            Box(modifier = Modifier.padding(top = 10.dp).heightIn(max = 420.dp)) {
                LazyColumn(
                        modifier = Modifier.fillMaxSize().background(
                                if (extended.isDark) Color(0xFF1C1C1E) else Color.White,
                                RoundedCornerShape(12.dp)
                        )
                ) {
                    // A load error takes priority. Next, an empty query prompts for a name. Only a
                    // non-blank query with no results says there is no one to call.
                    if (contacts.isNullOrEmpty()) {
                        item {
                            Text(
                                    if (contactsError != null) tr("calls.contacts.failed", "Couldn't load contacts")
                                    else if (query.isBlank()) tr("calls.contacts.placeholder", "Type a name")
                                    else tr("calls.contacts.none", "No one to call"),
                                    color = subInk(),
                                    fontSize = 13.sp,
                                    modifier = Modifier.fillMaxWidth().padding(40.dp),
                                    textAlign = TextAlign.Center,
                            )
                        }
                    } else {
                        // contacts is a delegated property, so it cannot be smart-cast after the
                        // null check above; orEmpty supplies the non-null list. Keying by userId
                        // requires each contact to appear only once.
                        items(contacts.orEmpty(), key = { it.userId }) { contact ->
                            Row(
                                    modifier = Modifier
                                            .fillMaxWidth()
                                            .clickable {
                                                // The entry is marked OUT and ENDED with zero
                                                // duration. Its id is the negated userId, so user 42
                                                // gets id -42.
                                                onCall(
                                                        // A synthetic CallEntry for the chosen contact.
                                                        CallEntry(
                                                                id = -contact.userId.toLong(),
                                                                peerUserId = contact.userId,
                                                                peerName = contact.name,
                                                                peerImageUrl = contact.imageUrl,
                                                                status = CallStatus.ENDED,
                                                                direction = CallDirection.OUT,
                                                                durationSec = 0,
                                                        ),
                                                )
                                            }
                                            .padding(horizontal = 12.dp, vertical = 8.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                            ) {
                                ChatAvatar(contact.imageUrl, contact.name, 34.dp, CallColors.avatar)
                                Text(
                                        contact.name,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.Medium,
                                        color = extended.inkStrong,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                        modifier = Modifier.weight(1f).padding(start = 10.dp),
                                )
                                // The trailing icon always draws as active. Taps are handled by
                                // the whole row's clickable, not by the icon.
                                CallButtonIcon(Icons.Rounded.Call, active = true)
                            }
                        }
                    }
                }
            }
        }
    }
}
