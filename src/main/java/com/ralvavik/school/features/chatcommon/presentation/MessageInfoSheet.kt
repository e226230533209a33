/*
 * Shows who has and has not read one chat message, in a bottom sheet. canSeeMessageInfo decides
 * whether the sheet may open at all. MessageInfoSheet then starts a coroutine that opens the view
 * model for the message kind and id, and calls refresh every 15 seconds. It renders whatever
 * vm.state holds: a spinner, an error with retry, nothing, or the content. The content is a
 * summary card, two tab pills, a search field for large audiences, and a lazy list of PersonRow
 * entries filtered by the query. The tab and query are local state that resets when the message id
 * changes.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.DoneAll
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.core.chat.MessageInfo
import com.ralvavik.school.core.chat.MessageInfoKind
import com.ralvavik.school.core.chat.MessageInfoPerson
import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import kotlinx.coroutines.delay
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Whether the read-info sheet may be opened for [m]: never for user types 4 and 5 or an unknown
 *  user, only for a saved message that is not pending, failed or deleted, and then only for the
 *  sender or user types 1 and 2. `canSeeMessageInfo` is the single gate every call site shares. */
fun canSeeMessageInfo(userTypeId: Int, m: UiMessage): Boolean {
    if (userTypeId == 4 || userTypeId == 5) return false
    if (userTypeId <= 0) return false
    if (m.isPending || m.isFailed || m.isDeleted) return false
    // A non-positive id means the server has not assigned one, so the view model is never opened
    // with such an id.
    if (m.id <= 0) return false
    // This is reached only after every earlier exit. For example, user type 3 sees info only for
    // its own messages, while types 1 and 2 see it for any message.
    return m.mine || userTypeId == 1 || userTypeId == 2
}

/**
 * Both formatters pin Locale.ENGLISH, so the AM/PM marker does not follow the device language.
 * With "h" the hour has no leading zero, so 14:05 renders as "2:05 PM".
 */
private val hhmmFmt = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)
/**
 * Used for dates older than yesterday: day and month come before the time and the year is never
 * shown.
 */
private val ddMMhhmm = DateTimeFormatter.ofPattern("dd/MM h:mm a", Locale.ENGLISH)

/** Compact timestamp for a read receipt. */
fun messageInfoTime(at: Instant?): String {
    // A missing read time yields an empty string instead of throwing.
    if (at == null) return ""
    // The instant is moved into the device zone so the date comparison below uses the local
    // calendar day.
    val z = at.atZone(ZoneId.systemDefault())
    // LocalDate.now() also reads the system default zone, so both sides of the comparison agree.
    val today = LocalDate.now()
    // The when subject is matched by equality against today and yesterday. Any other date, future
    // ones included, falls to the day/month format.
    return when (z.toLocalDate()) {
        today -> z.format(hhmmFmt)
        // The localized "Yesterday" label (with an English fallback) is joined to the time, for
        // example "Yesterday 9:30 AM".
        today.minusDays(1) -> "${TrGlobal.text("common.yesterday", "Yesterday")} ${z.format(hhmmFmt)}"
        else -> z.format(ddMMhhmm)
    }
}

/**
 * Read-info bottom sheet for a sent message. Fetches when it opens and auto-refreshes every
 * 15s so "read" statuses update live. Shows a summary card with a progress ring, then
 * Read / Not-read tabs with a search field for bigger audiences.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MessageInfoSheet(
    kind: MessageInfoKind,
    message: UiMessage,
    onDismiss: () -> Unit,
    vm: MessageInfoViewModel = hiltViewModel(key = "message-info"),
) {
    val tk = MaterialTheme.extended
    // Skipping the partially expanded state makes the sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Every emission of vm.state recomposes the sheet, and the loading, error and info fields
    // below all come from this single snapshot.
    val ui by vm.state.collectAsState()

    // The effect is keyed on kind and message id: a change to either cancels the running loop and
    // starts a new open. When the sheet leaves composition, the coroutine is cancelled at delay,
    // which ends polling.
    LaunchedEffect(kind, message.id) {
        vm.open(kind, message.id)
        // The first automatic refresh comes 15 seconds after open, and the loop never ends on its
        // own.
        while (true) { delay(15_000); vm.refresh() }
    }

    // UI-only: selected tab + search query, reset per message.
    var tab by remember(message.id) { mutableIntStateOf(0) } // 0 = Read, 1 = Not read
    // Keying remember on message.id clears the query when another message is shown.
    var query by remember(message.id) { mutableStateOf("") }
    // Copying into a local val lets the else branch below smart-cast info to non-null.
    val info = ui.info

    // Swipe-down, a scrim tap and the close icon all end in the same onDismiss callback.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState, containerColor = tk.cardElevated) {
        // The column is capped at 90% of the available height, and the children with weight(1f)
        // share whatever the header leaves.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.9f)
                .padding(bottom = 24.dp),
        ) {
            // ── Header ───────────────────────────────────────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) pushes the Refresh and Close buttons to the trailing edge, and the
                // title stays on one line.
                Text(
                    tr("msginfo.title", "Message info"),
                    color = tk.inkStrong, fontSize = 17.sp, fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f),
                    softWrap = false,
                    maxLines = 1,
                )
                // Disabled while ui.loading is set. The 15s loop calls refresh without checking
                // this flag.
                TextButton(onClick = { vm.refresh() }, enabled = !ui.loading) { Text(tr("common.refresh", "Refresh"), fontWeight = FontWeight.SemiBold) }
                IconButton(onClick = onDismiss) {
                    Icon(Icons.Rounded.Close, contentDescription = tr("common.close", "Close"), tint = tk.inkSub)
                }
            }

            when {
                // Order matters here: loading is checked first, so any earlier error or data is
                // hidden while a request is running.
                ui.loading -> Box(Modifier.fillMaxWidth().weight(1f).padding(vertical = 40.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = ChatTokens.tgBlue)
                }
                // The error branch fills the same weighted area, and its Retry button goes through
                // the same refresh as the header button.
                ui.error != null -> Column(Modifier.fillMaxWidth().weight(1f).padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(ui.error ?: tr("common.error", "Something went wrong"), color = ChatTokens.danger, fontSize = 13.sp)
                    TextButton(onClick = { vm.refresh() }) { Text(tr("common.retry", "Retry")) }
                }
                // When there is no loading, no error and no data yet, only the header is shown.
                info == null -> {}
                else -> {
                    // ── Summary card: big read-% ring + big counts + chips ───────────────
                    SummaryCard(info)
                    Spacer(Modifier.height(12.dp))

                    // Each label carries its count, for example "Read 12" and "Not read 3". The
                    // list index doubles as the tab value.
                    val tabs = listOf(
                        "${tr("msginfo.tab_read", "Read")} ${info.readCount}",
                        "${tr("msginfo.tab_not_read", "Not read")} ${info.unreadCount}",
                    )

                    // ── Tabs ───────────────────────────────────────────────────────────────
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        // Tapping a tab also clears the query, so a filter typed on one list does
                        // not silently empty the other.
                        tabs.forEachIndexed { i, label ->
                            TabPill(
                                label = label,
                                selected = tab == i,
                                modifier = Modifier.weight(1f),
                                onClick = { tab = i; query = "" },
                            )
                        }
                    }

                    // ── Search (large sets) ───────────────────────────────────────────────
                    val searching = info.total >= MessageInfoSearchThreshold
                    // With fewer than MessageInfoSearchThreshold recipients (for example a total
                    // of 19), a 10dp spacer takes the field's place instead.
                    if (searching) {
                        OutlinedTextField(
                            value = query, onValueChange = { query = it },
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
                            singleLine = true,
                            leadingIcon = { Icon(Icons.Rounded.Search, null, tint = tk.inkHint) },
                            placeholder = { Text(tr("msginfo.search", "Search by name or code"), fontSize = 13.sp) },
                            shape = RoundedCornerShape(12.dp),
                        )
                    } else Spacer(Modifier.height(10.dp))

                    // ── List ────────────────────────────────────────────────────────────────
                    val isRead = tab == 0
                    // Tab 0 lists readers and tab 1 lists non-readers.
                    val all = if (isRead) info.read else info.notRead
                    // Filtering applies only while the search field is visible, so a leftover
                    // query is ignored below the threshold.
                    val people = if (searching && query.isNotBlank()) {
                        // The query is trimmed and lowercased, and both the name and the user code
                        // are lowercased too, so a query of " AB " matches a code such as "xab12".
                        val q = query.trim().lowercase()
                        // A null user code is treated as an empty string, so such people can match
                        // by name only.
                        all.filter { it.fullName.lowercase().contains(q) || (it.userCode ?: "").lowercase().contains(q) }
                    } else all

                    // weight(1f) gives the list all remaining height, and it scrolls on its own
                    // inside the sheet.
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        contentPadding = PaddingValues(bottom = 8.dp),
                    ) {
                        // The empty text is picked in order: if the unfiltered list has entries,
                        // the search removed them all; otherwise an empty Read tab means nobody
                        // has read it, and an empty Not-read tab means everyone has.
                        if (people.isEmpty()) item {
                            Text(
                                if (all.isNotEmpty()) tr("msginfo.no_matches", "No matches")
                                else if (isRead) tr("msginfo.no_one_read", "No one yet")
                                else tr("msginfo.all_read", "Everyone read it 🎉"),
                                color = tk.inkHint, fontSize = 13.sp,
                                modifier = Modifier.fillMaxWidth().padding(32.dp),
                                textAlign = TextAlign.Center,
                                softWrap = false,
                                maxLines = 1,
                            )
                        }
                        // LazyColumn throws on duplicate keys, so id and read time together
                        // must be unique in each list. Because readAt is part of the key, a row
                        // gets a new identity when its read time changes.
                        items(people, key = { "${it.userId}-${it.readAt}" }) { p ->
                            PersonRow(p, showReadAt = isRead)
                        }
                    }
                }
            }
        }
    }
}

// ── Summary card with a big read-% progress ring ─────────────────────────────────────────────────

@Composable
private fun SummaryCard(info: MessageInfo) {
    val tk = MaterialTheme.extended
    // A negative total is shown as 0. readCount and readPercent are shown as given.
    val total = info.total.coerceAtLeast(0)
    val read = info.readCount

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 0.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(tk.cardMuted)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Big progress ring with read % in the centre.
        Box(Modifier.size(64.dp), contentAlignment = Alignment.Center) {
            // readPercent is mapped to the 0–1 range the indicator expects, so 45 becomes 0.45 of
            // the ring.
            CircularProgressIndicator(
                progress = { info.readPercent / 100f },
                modifier = Modifier.size(64.dp),
                color = ChatTokens.tgBlue,
                strokeWidth = 6.dp,
                trackColor = ChatTokens.tgBlue.copy(alpha = 0.15f),
            )
            Text("${info.readPercent}%", color = tk.inkStrong, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.width(14.dp))

        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.Bottom) {
                Text(read.toString(), color = tk.inkStrong, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                // Together with the lines around it this reads, for example, "12 / 40 read", with
                // the read count set larger than the total.
                Text(" / $total ", color = tk.inkSub, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                Text(tr("msginfo.read", "read"), color = tk.inkSub, fontSize = 14.sp, modifier = Modifier.padding(bottom = 2.dp))
            }
            Spacer(Modifier.height(6.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                // The read count is passed to tr next to a template that contains a %s
                // placeholder. The double check mark is prefixed outside the translation.
                CountChip("✓✓ " + tr("msginfo.read_chip", "Read %s", read), ChatTokens.tgBlue)
                CountChip(tr("msginfo.not_read_chip", "Not read %s", info.unreadCount), tk.inkSub)
            }
        }
    }
}

/**
 * A single-line pill label whose background is its own text colour at 12% alpha, so each chip
 * tints itself.
 */
@Composable
private fun CountChip(text: String, color: Color) {
    Text(
        text,
        modifier = Modifier
            .clip(RoundedCornerShape(50)) // pill
            .background(color.copy(alpha = 0.12f))
            .padding(horizontal = 9.dp, vertical = 4.dp),
        color = color, fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
        maxLines = 1,
    )
}

// ── Pieces ────────────────────────────────────────────────────────────────────────────────────────

@Composable
private fun TabPill(label: String, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val tk = MaterialTheme.extended
    val mat = MaterialTheme.colorScheme
    // A selected pill uses the primary colour at 14% alpha as its background; an unselected one
    // uses the muted card colour.
    val bg = if (selected) mat.primary.copy(alpha = 0.14f) else tk.cardMuted
    // clip comes before clickable, so the press ripple stays inside the rounded shape.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(bg)
            .clickable(onClick = onClick)
            .padding(vertical = 9.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            label,
            color = if (selected) mat.primary else tk.inkSub,
            fontSize = 13.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1, overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun PersonRow(person: MessageInfoPerson, showReadAt: Boolean) {
    val tk = MaterialTheme.extended
    // The role is lowercased so any casing of "staff" or "admin" matches. A null role leaves
    // isStaff false.
    val roleKey = person.role?.lowercase()
    val isStaff = roleKey == "staff" || roleKey == "admin"
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // roleBrush receives the raw role, not the lowercased key.
        ChatAvatar(person.imageUrl, person.fullName, 40.dp, ChatTokens.roleBrush(person.role))
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight with fill = false lets a long name shrink and ellipsize while the role
                // badge stays right beside it.
                Text(
                    person.fullName, color = tk.inkStrong,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f, fill = false),
                )
                if (isStaff) {
                    Spacer(Modifier.width(6.dp))
                    val admin = roleKey == "admin"
                    // The admin check chooses the translation key, the fallback label and the
                    // badge colour together. Every other staff member gets the teacher colour.
                    val rk = if (admin) "msginfo.role_admin" else "msginfo.role_staff"
                    Text(
                        tr(rk, if (admin) "Admin" else "Staff"),
                        modifier = Modifier
                            .clip(RoundedCornerShape(50)) // pill
                            .background((if (admin) ChatTokens.roleAdmin else ChatTokens.roleTeacher).copy(alpha = 0.14f))
                            .padding(horizontal = 6.dp, vertical = 1.dp),
                        color = if (admin) ChatTokens.roleAdmin else ChatTokens.roleTeacher,
                        fontSize = 10.sp, fontWeight = FontWeight.Bold,
                    )
                }
            }
            // isNullOrBlank smart-casts userCode to non-null, which lets the next line pass it
            // straight to Text.
            if (!person.userCode.isNullOrBlank()) {
                Text(person.userCode, color = tk.inkHint, fontSize = 11.sp, maxLines = 1)
            }
        }
        // Read time with a ✓✓ icon.
        if (showReadAt && person.readAt != null) {
            Spacer(Modifier.width(8.dp))
            Icon(Icons.Rounded.DoneAll, null, tint = ChatTokens.tgBlue, modifier = Modifier.size(14.dp))
            Spacer(Modifier.width(4.dp))
            // readAt is known to be non-null here, so the formatter's empty-string case never
            // shows in a row.
            Text(messageInfoTime(person.readAt), color = tk.inkSub, fontSize = 12.sp)
        }
    }
}

// From this many recipients on, the sheet shows a search field.
private const val MessageInfoSearchThreshold = 20
