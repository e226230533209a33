/*
 * Shows the signed-in account's save history. MySavesScreen collects the MySaves and SaveDiary
 * state flows and asks for a load once. It merges server items with diary lines the server has not
 * yet acknowledged into SaveRow values, sorted newest first. It then draws an optional counts
 * summary, one card of rows, an error line or an empty state. Each row is drawn by SaveRowView,
 * which derives the icon, title, subline, receipt and an optional action. openLesson routes a
 * missing lesson to attendance through SessionSaves.dayTarget and PendingDeepLink.
 */
package com.ralvavik.school.features.saves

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBackIos
import androidx.compose.material.icons.rounded.Block
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.EventBusy
import androidx.compose.material.icons.rounded.HourglassTop
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.core.realtime.DeepLink
import com.ralvavik.school.core.realtime.PendingDeepLink
import com.ralvavik.school.core.savediary.MySaves
import com.ralvavik.school.core.savediary.SaveDiary
import com.ralvavik.school.features.sessionattendance.presentation.SessionSaves
import com.ralvavik.school.localization.tr
import com.ralvavik.school.session.ActiveAccount
import com.ralvavik.school.ui.theme.extended
import java.time.LocalDate
import java.time.LocalTime
import org.json.JSONObject

/* The status palette of the saves screen. */
val Red = Color(0xFFDC2626)

val Amber = Color(0xFFD97706)

val Green = Color(0xFF16A34A)

/**
 * Blue is the accent for the back arrow, refresh icon, spinner and row action text, whatever the
 * theme.
 */
val Blue = Color(0xFF007AFF)

@Composable
fun MySavesScreen(onBack: () -> Unit) {
    val ex = extended
    val save by MySaves.data.collectAsState()
    val loading by MySaves.loading.collectAsState()
    val failed by MySaves.failed.collectAsState()
    val lines by SaveDiary.lines.collectAsState()
    // Keyed on Unit, so the load is requested once when the screen enters composition rather than
    // on every recomposition.
    LaunchedEffect(Unit) { MySaves.loadIfNeeded() }
    // A missing account becomes 0, and SaveRowView offers no action for accountId <= 0.
    val accountId = ActiveAccount.id ?: 0

    /* Synced items and unsent tap-diary lines merged into one list; each row
     * gets a local id ("s" + index or "l" + request id + kind) as its key. */
    val rows = remember(save, lines, accountId) {
        // lines is never read in this block, but it is a remember key so the merge reruns whenever
        // the diary changes. unsentLines is re-read only then. The final list is sorted by at as
        // plain text, so only timestamps written in the same textual shape come out in time order;
        // an empty at sorts last.
        val unsentLines = MySaves.unsentLines(accountId)
        // Synced rows are keyed by position ("s0", "s1", …). at falls back from the item's time to
        // its date, then to an empty string.
        val synced = save?.items.orEmpty().mapIndexed { i, item ->
            SaveRow(id = "s$i", at = item.at ?: item.date.orEmpty(),
                kind = item.kind, status = item.status, waiting = false,
                resolved = item.resolved,
                receipt = item.receipt, message = item.message, item = item, line = null)
        }
        // Request ids the server already holds. Diary lines carrying one of them are dropped below
        // so the same save is not listed twice.
        val syncedIds = save?.items.orEmpty().mapNotNull { it.clientRequestId }.toSet()
        // For unsent lines, a result of "ok" or "refused" is kept and anything else, including no
        // result, becomes "failed". Every such row is waiting and never resolved.
        val unsent = unsentLines.filter { it.optString("clientRequestId") !in syncedIds }
            .map { line ->
                val st = when (line.optString("result")) { "ok" -> "ok"; "refused" -> "refused"; else -> "failed" }
                // The id joins request id and kind, so two lines of one request with different
                // kinds still get distinct keys. The shown message is kept only for non-ok lines,
                // and blank receipt or message becomes null.
                SaveRow(id = "l" + line.optString("clientRequestId") + line.optString("kind"),
                    at = line.optString("tapAt"), kind = line.optString("kind"),
                    status = st, waiting = true, resolved = false,
                    receipt = line.optString("receipt").takeIf { it.isNotBlank() },
                    message = if (st == "ok") null else line.optString("shown").takeIf { it.isNotBlank() },
                    item = null, line = line)
            }
        (synced + unsent).sortedByDescending { it.at }
    }
    // Null until a load has produced data; the summary card is then omitted and counts the empty
    // state toward showing.
    val counts = save?.counts

    /* Surfaces — adaptive, so the diary looks right in light and dark. */
    val pageBg = if (ex.isDark) Color.Black else Color(0xFFF2F2F7)
    val card = if (ex.isDark) Color(0xFF1C1C1E) else Color.White
    // Separator colour: inkStrong at 8% alpha, so it follows the theme.
    val hairline = ex.inkStrong.copy(alpha = 0.08f)

    // statusBarsPadding keeps the top bar clear of the system status bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(pageBg)
            .statusBarsPadding(),
    ) {
        /* ── Top bar ─────────────────────────────────────────────────────── */
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clipping before clickable keeps the press ripple inside the rounded shape.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .clickable { onBack() }
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.AutoMirrored.Rounded.ArrowBackIos, null,
                    modifier = Modifier.size(18.dp), tint = Blue)
            }
            // weight(1f) lets the title take the free width and pushes the refresh control to the
            // end.
            Text(tr("saves.title", "My saves"),
                modifier = Modifier.weight(1f),
                color = ex.inkStrong, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            // While loading, the spinner replaces the refresh icon, so refresh cannot be tapped
            // during a load.
            if (loading) CircularProgressIndicator(
                modifier = Modifier.padding(10.dp).size(20.dp),
                strokeWidth = 2.dp, color = Blue,
            ) else Icon(
                Icons.Rounded.Refresh, null,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { MySaves.refresh() }
                    .padding(10.dp)
                    .size(22.dp),
                tint = Blue,
            )
        }

        LazyColumn(
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 32.dp),
            modifier = Modifier.fillMaxSize(),
        ) {
            /* ── Today summary ───────────────────────────────────────────── */
            item(key = "summary") {
                val c = counts
                if (c != null) Row(
                    Modifier.fillMaxWidth().padding(bottom = 14.dp)
                        .clip(RoundedCornerShape(14.dp)).background(card).padding(10.dp),
                ) {
                    // Saved and Not saved always appear; the refused cell appears only when
                    // refused > 0. For example, ok=3, refused=0, failed=1 gives two cells.
                    val cells = listOfNotNull(
                        Triple(Green, "✓ ${c.ok}", tr("saves.status_ok", "Saved")),
                        if (c.refused > 0) Triple(
                            if (ex.isDark) Color(0xFFFF7B94) else Red, "⊘ ${c.refused}",
                            tr("saves.status_refused", "Refused"),
                        ) else null,
                        Triple(Amber, "⚠ ${c.failed}", tr("saves.status_failed", "Not saved")),
                    )
                    // Each cell takes weight(1f), so two or three cells share the row width
                    // equally.
                    cells.forEach { (color, value, label) ->
                        Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(3.dp)) {
                            Text(value, color = color, fontSize = 22.sp,
                                fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                            Text(label, color = ex.inkStrong, fontSize = 10.sp, maxLines = 1)
                        }
                    }
                }
            }

            if (rows.isNotEmpty()) {
                item(key = "listHead") {
                    Box(
                        Modifier.fillMaxWidth().padding(bottom = 6.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(tr("saves.list_title", "Recent activity"), color = ex.inkHint,
                            fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                }
                // All rows sit in one lazy item, so the whole list is composed together inside a
                // single card.
                item(key = "listCard") {
                    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(card)) {
                        // The separator is inset 56dp: 12dp row padding + 32dp icon tile + 12dp
                        // spacer, lining it up with the text column.
                        rows.forEachIndexed { i, row ->
                            if (i > 0) Box(
                                Modifier
                                    .padding(start = 56.dp)
                                    .fillMaxWidth()
                                    .height(0.5.dp)
                                    .background(hairline),
                            )
                            SaveRowView(row, accountId)
                        }
                    }
                }
            }

            // The error text is added after any rows already shown, so earlier data stays visible
            // on a failed load.
            if (failed) item(key = "error") {
                Text(tr("common.load_error", "Couldn’t load"),
                    color = if (ex.isDark) Color(0xFFFF7B94) else Red,
                    modifier = Modifier.padding(vertical = 26.dp))
            }

            // The empty state needs all four conditions: not loading, not failed, no counts and no
            // rows.
            if (!loading && !failed && counts == null && rows.isEmpty()) {
                item(key = "empty") {
                    Column(
                        Modifier.fillMaxWidth().padding(vertical = 40.dp, horizontal = 24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(14.dp),
                    ) {
                        Icon(Icons.Rounded.CheckCircle, null,
                            modifier = Modifier.size(40.dp), tint = Green)
                        Text(tr("saves.empty", "Nothing saved so far."),
                            color = ex.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                    }
                }
            }
        }
    }
}

/** One fused row — a synced item or an unsent tap-diary line. */
data class SaveRow(
    val id: String, val at: String, val kind: String, val status: String,
    val resolved: Boolean, val waiting: Boolean,
    val receipt: String?, val message: String?,
    val item: MySaves.Item?,          // non-null for a synced row
    val line: JSONObject?,            // non-null for an unsent-diary-line row
) {
    /**
     * The server item's id wins. Otherwise the diary line's id is used, and a blank one becomes
     * null so no diary lookup is attempted.
     */
    val clientRequestId: String?
        get() = item?.clientRequestId
            ?: line?.optString("clientRequestId")?.takeIf { it.isNotBlank() }
}

/* ── Row views ────────────────────────────────────────────────────────────── */

@Composable
fun SaveRowView(row: SaveRow, accountId: Int) {
    val ex = extended

    // Branch order matters: a waiting "ok" line is caught before plain "ok", so it shows an amber
    // hourglass, not a green check. Waiting refused or failed lines fall through to the red icons.
    val (symbol, status) = when {
        row.waiting && row.status == "ok" -> Icons.Rounded.HourglassTop to Amber
        row.status == "ok" -> Icons.Rounded.CheckCircle to Green
        row.status == "missing" -> Icons.Rounded.EventBusy to Red
        row.status == "refused" -> Icons.Rounded.Block to Red
        else -> Icons.Rounded.ErrorOutline to Red
    }
    // Any kind not listed, including every lesson variant, is labelled Lesson.
    val kindLabel = when (row.kind) {
        "marks" -> tr("saves.kind_marks", "Semester marks")
        "checkin" -> tr("saves.kind_checkin", "Check-in")
        "checkout" -> tr("saves.kind_checkout", "Check-out")
        else -> tr("saves.kind_lesson", "Lesson")
    }
    // Every status other than ok, missing and refused is labelled Not saved.
    val statusLabel = when (row.status) {
        "ok" -> tr("saves.status_ok", "Saved")
        "missing" -> tr("saves.status_missing", "Missing")
        "refused" -> tr("saves.status_refused", "Refused")
        else -> tr("saves.status_failed", "Not saved")
    }

    /* Lesson context, from the server item or, for an unsent row, from the
       diary line. */
    val line = row.line
    val item = row.item
    // optInt gives 0 for an absent field, so only a positive diary value counts as a lesson
    // number.
    val lessonNumber = item?.lessonNumber
        ?: line?.optInt("lessonNumber")?.takeIf { it > 0 }
    val lessonWord = lessonNumber?.let { tr("tsummary.d_lesson_n", "Lesson %d", it) }
    // Check-in and check-out titles read "kind · school". Other titles join class (or the diary's
    // _label), subject and lesson word, e.g. "7B · Lesson 3" when the subject is null. If all
    // parts are null the joined string is empty and the kind label is used.
    val title = when (row.kind) {
        "checkin", "checkout" -> listOfNotNull(kindLabel, item?.schoolName).joinToString(" · ")
        else -> listOfNotNull(
            item?.className
                ?: line?.optString("_label")?.takeIf { it.isNotBlank() },
            item?.subject, lessonWord,
        ).joinToString(" · ").ifBlank { kindLabel }
    }
    // Attendance counts are looked for only on ok rows whose kind starts with "lesson". An unsent
    // row uses its own line. A synced row reads the current diary value for a line with the same
    // request id and kind exactly "lesson".
    val counts: JSONObject? = if (row.status != "ok" || !row.kind.startsWith("lesson")) null
        else line ?: row.clientRequestId?.let { id ->
            SaveDiary.lines.value.firstOrNull {
                it.optString("clientRequestId") == id && it.optString("kind") == "lesson"
            }
        }
    val subline: String? =
        /* "x students · y present" */
        counts?.takeIf { it.optInt("students") > 0 }?.let {
            tr("attendance.feed_hero_students", "%s students", it.optInt("students").toString()) +
                " · " + tr("tsummary.d_present_n", "%d present", it.optInt("present"))
        }
            ?: if (row.status == "ok") null
            else row.message?.takeIf { it.isNotBlank() }
                ?: if (row.status == "missing")
                    tr("saves.missing_reason", "No save for this lesson") else null

    /* The receipt, shown only once the save got through. */
    val receipt = row.receipt?.takeIf { row.status == "ok" }

    /* Try again, or Open attendance for a missing lesson; check-in/check-out
       only on the same day, semester marks never. */
    val action: Pair<String, () -> Unit>? = run {
        // Resolved rows, successful rows and the 0 account offer no action.
        if (row.resolved || row.status == "ok" || accountId <= 0) return@run null
        if (row.kind == "marks") return@run null
        val label = tr("saves.try_again", "Try again")
        // LocalDate.toString yields yyyy-MM-dd, which is compared with the first 10 characters of
        // at.
        val today = LocalDate.now().toString()
        // Tells the retry helpers whether the row's status is exactly "failed", as opposed to
        // refused or another status.
        val failedKind = row.status == "failed"
        when (row.kind) {
            "checkin", "checkout" ->
                /* Check-in/check-out can only be retried on the day itself. */
                if (row.at.take(10) == today) label to {
                    retryAttendance(accountId, row, failedKind)
                }
                else null
            else -> {
                // Class group and subject come from the server item, or else from the diary line,
                // where 0 means absent.
                val cg = item?.classGroupId
                    ?: line?.optInt("classGroupId")?.takeIf { it > 0 }
                val sb = item?.subjectId
                    ?: line?.optInt("subjectId")?.takeIf { it > 0 }
                when {
                    // Without a class group there is nothing to open or retry.
                    cg == null -> null
                    row.status == "missing" -> {
                        /* Nothing was saved for this lesson: open it on its own day. */
                        tr("saves.open_lesson", "Open attendance") to {
                            // The time passed is at from character 11 on, i.e. what follows the
                            // date and its separator.
                            openLesson(cg, accountId, sb, row.at, row.at.drop(11))
                        }
                    }
                    else -> label to {
                        retryLesson(row, accountId, sb, cg, failedKind)
                    }
                }
            }
        }
    }

    val (pillText, pillColor) = when {
        // The waiting pill overrides status text, so an unsent refused line still shows Waiting to
        // send while its icon stays red.
        row.waiting -> "⏳ " + tr("saves.waiting_to_send", "Waiting to send") to Amber
        row.status == "ok" -> "✓ $statusLabel" to Green
        else -> statusLabel to Red
    }

    // Resolved rows stay listed but are drawn at half opacity.
    Column(
        modifier = Modifier.fillMaxWidth()
            .alpha(if (row.resolved) 0.5f else 1f)
            .padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
        Row(verticalAlignment = Alignment.Top) {
            Box(
                Modifier.size(32.dp).clip(RoundedCornerShape(9.dp))
                    .background(status.copy(alpha = 0.13f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(symbol, null, modifier = Modifier.size(18.dp), tint = status)
            }
            Spacer(Modifier.width(12.dp))

            Column(Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Shows characters 12–16 of at (HH:mm after the date and separator). An at
                    // holding only a date shows nothing here.
                    Text(row.at.drop(11).take(5), color = ex.inkStrong, fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.Monospace)
                    Spacer(Modifier.width(8.dp))
                    // fill = false lets the title shrink to an ellipsis without stretching across
                    // the row.
                    Text(title, color = ex.inkStrong, fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1, modifier = Modifier.weight(1f, fill = false))
                }
                // Check-in and check-out already carry the kind in their title, so the hint line
                // is skipped for them.
                if (row.kind != "checkin" && row.kind != "checkout") {
                    Text(kindLabel, color = ex.inkHint, fontSize = 12.sp)
                }
                if (subline != null) {
                    Text(subline, color = ex.inkStrong, fontSize = 13.5.sp,
                        overflow = TextOverflow.Ellipsis, maxLines = 3)
                }
                Row(Modifier.padding(top = 4.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        pillText,
                        color = pillColor, fontSize = 11.5.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier
                            .clip(RoundedCornerShape(50))
                            .background(pillColor.copy(alpha = 0.12f))
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                    )
                    if (receipt != null) {
                        Spacer(Modifier.width(8.dp))
                        Text(
                            "✓ #" + receipt, color = Green, fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.Monospace,
                        )
                    }
                    // The flexible spacer pushes the action to the row's trailing edge.
                    Spacer(Modifier.weight(1f))
                    if (action != null) Text(
                        action.first, color = Blue, fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .clickable { action.second() }
                            .padding(horizontal = 10.dp, vertical = 6.dp),
                    )
                }
            }
        }
    }
}

/* Opens the lesson's attendance; a lesson from another day is targeted on
   that day (and its start time, when it parses). */
fun openLesson(classGroupId: Int, accountId: Int, subjectId: Int?, date: String?, time: String?) {
    // Only the first 10 characters are parsed as the date; a null or unparsable date leaves no day
    // target.
    val day = date?.take(10)?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
    // A lesson on the current day gets no day target; only the deep link below is posted.
    if (day != null && day != LocalDate.now()) {
        // The start time is read from the first 5 characters (HH:mm). If it does not parse it is
        // null, but the day is still targeted.
        val start = time?.take(5)?.let { runCatching { LocalTime.parse(it) }.getOrNull() }
        SessionSaves.dayTarget = Triple(classGroupId, subjectId, day to start)
    }
    // Posted in every case, after any dayTarget has been written.
    PendingDeepLink.set(DeepLink("lesson", classGroupId, null, subjectId, recipientId = accountId))
}
