/*
 * Shows the records collected in ProblemLog.items as a list grouped under day headings, newest
 * first. problemDay turns each record's time into a heading: "today", "yesterday" or a weekday and
 * date, all measured against the clock at composition. The top bar copies the whole log to the
 * clipboard as text (ProblemLog.asText) and asks ProblemLog to clear the records already sent.
 * Each row shows the time, the message with a repeat count, and a detail line that marks sent
 * records.
 */
package com.ralvavik.school.features.problems

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.DeleteSweep
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ralvavik.school.core.problems.ProblemLog
import com.ralvavik.school.localization.tr
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Day heading of a problem: "today", "yesterday" or the weekday and date. */
internal fun problemDay(at: Long, now: Long, today: String, yesterday: String): String {
    // Both calendars use the default time zone and locale, so "same day" means the same local
    // calendar day, not a 24-hour window.
    val cal = Calendar.getInstance().apply { timeInMillis = at }
    val ref = Calendar.getInstance().apply { timeInMillis = now }
    // Day-of-year on its own would match the same date in different years, so the year is compared
    // as well.
    fun same() = cal.get(Calendar.YEAR) == ref.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == ref.get(Calendar.DAY_OF_YEAR)
    if (same()) return today
    // Calendar.add rolls across month and year boundaries. A time late on the last day of a year,
    // checked early on the first day of the next, still counts as yesterday.
    ref.add(Calendar.DAY_OF_YEAR, -1)
    if (same()) return yesterday
    // Anything older falls back to the full weekday name, the day number and the short month name
    // in the default locale.
    return SimpleDateFormat("EEEE, d MMM", Locale.getDefault()).format(Date(at))
}

/**
 * The app problems log ([ProblemLog]) grouped by day, newest first, with copy-all and
 * clear-sent actions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppProblemsScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val problems by ProblemLog.items.collectAsState()
    val todayLabel = tr("problems.today", "Today")
    val yesterdayLabel = tr("problems.yesterday", "Yesterday")
    val copied = tr("problems.copied", "Copied")
    // now is read once per composition, so the headings only move on when the screen recomposes,
    // for example when the log changes.
    val now = System.currentTimeMillis()
    // Sorting first makes groupBy, which keeps keys in first-seen order, list the days newest
    // first with the newest records first inside each day.
    val byDay = problems.sortedByDescending { it.at }.groupBy { problemDay(it.at, now, todayLabel, yesterdayLabel) }
    val timeFmt = SimpleDateFormat("HH:mm", Locale.getDefault())
    Scaffold(topBar = {
        TopAppBar(
            title = { Text(tr("problems.title", "App problems")) },
            navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, tr("common.back", "Back")) } },
            actions = {
                IconButton(onClick = {
                    (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                        .setPrimaryClip(ClipData.newPlainText("problems", ProblemLog.asText(problems)))
                    Toast.makeText(context, copied, Toast.LENGTH_SHORT).show()
                }) { Icon(Icons.Rounded.ContentCopy, tr("problems.copy", "Copy")) }
                IconButton(onClick = { ProblemLog.clearSent() }) { Icon(Icons.Rounded.DeleteSweep, tr("problems.clear_sent", "Clear sent")) }
            },
        )
    }) { inner ->
        LazyColumn(Modifier.fillMaxSize().padding(inner)) {
            // With no records, byDay is empty as well, so this message is the only item.
            if (problems.isEmpty()) item {
                Text(tr("problems.empty", "No problems recorded."), Modifier.padding(24.dp))
            }
            byDay.forEach { (day, list) ->
                item(key = "h$day") {
                    // Header keys carry an "h" prefix plus the day label, keeping them apart from
                    // the record ids used as row keys.
                    Text(day, fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 4.dp))
                }
                items(list, key = { it.id }) { p ->
                    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) {
                        // The repeat count is added only when a record occurred more than once,
                        // for example "  (×3)".
                        Text(
                            "${timeFmt.format(Date(p.at))}  ${p.message}" + if (p.repeats > 1) "  (×${p.repeats})" else "",
                            fontWeight = FontWeight.SemiBold,
                        )
                        // Null parts are dropped before joining, so a record with only a kind and
                        // a network shows as "kind · network". The localized "sent" marker is
                        // appended for records already sent.
                        Text(
                            listOfNotNull(p.kind, p.operation, p.httpStatus?.toString(), p.network).joinToString(" · ") +
                                if (p.sent) " · " + tr("problems.sent", "sent") else "",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
        }
    }
}
