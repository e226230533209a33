/*
 * Shows one month of the school calendar at a time, driven entirely by AcademicCalendarViewModel.
 * The screen holds no state of its own: it reads each field from the collected `state` snapshot
 * and sends every tap or keystroke back to a `vm` method, which then publishes a new state.
 * Several values are not stored in the state but computed by `vm` on each recomposition: month
 * counts, month stats, known statuses and the visible entries. The list is built top-down: an
 * optional search field, a year stepper, month chips, status filter chips, a stats line, and then
 * one of loading, error or the day rows.
 */
package com.ralvavik.school.ui.academiccalendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Today
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ralvavik.school.localization.tr
import java.time.Month
import java.time.format.TextStyle
import java.util.Locale

/** The school year calendar: pick a year and month, filter by status, search, and read each day's entry. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AcademicCalendarScreen(
    schoolId: Int,
    onBack: () -> Unit,
    departmentId: Int = 0,
    vm: AcademicCalendarViewModel = viewModel(factory = AcademicCalendarViewModel.Factory(schoolId, departmentId)),
) {
    // collectAsState recomposes the screen on every new state; all `state.` reads below come from
    // this one snapshot.
    val state by vm.state.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(tr("calendar.title", "Academic calendar")) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, null) } },
                actions = {
                    IconButton(onClick = { vm.toggleSearch() }) { Icon(Icons.Rounded.Search, tr("common.search", "Search")) }
                    IconButton(onClick = { vm.jumpToToday() }) { Icon(Icons.Rounded.Today, tr("calendar.today", "Today")) }
                },
            )
        },
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The field appears only while searchOpen is true, and its text is `state.query`, so
            // each keystroke goes through vm.setQuery before it shows in the field.
            if (state.searchOpen) item {
                OutlinedTextField(state.query, vm::setQuery, Modifier.fillMaxWidth(), singleLine = true, placeholder = { Text(tr("common.search", "Search")) })
            }
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The arrows send the shown year plus or minus one, e.g. 2024 becomes 2023 or
                    // 2025; no bound is applied on this side.
                    IconButton(onClick = { vm.setYear(state.year - 1) }) { Icon(Icons.AutoMirrored.Rounded.KeyboardArrowLeft, null) }
                    Text(state.year.toString(), Modifier.weight(1f), fontWeight = FontWeight.Bold, fontSize = 20.sp)
                    IconButton(onClick = { vm.setYear(state.year + 1) }) { Icon(Icons.AutoMirrored.Rounded.KeyboardArrowRight, null) }
                }
            }
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Month.of accepts only 1..12, which is exactly this range; each chip reads
                    // like "name (count)", with the name in the device's default locale and the
                    // count from vm.monthCount.
                    items((1..12).toList()) { m ->
                        val name = Month.of(m).getDisplayName(TextStyle.SHORT, Locale.getDefault())
                        FilterChip(state.currentMonth == m, { vm.setMonth(m) }, { Text("$name (${vm.monthCount(m)})") })
                    }
                }
            }
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // A chip is selected when its status is in activeFilters; tapping toggles it,
                    // and the label comes from StatusStyles.
                    items(vm.knownStatuses) { s ->
                        FilterChip(s in state.activeFilters, { vm.toggleFilter(s) }, { Text(StatusStyles.of(s).label) })
                    }
                }
            }
            item {
                // The stats cover state.currentMonth only. Holidays and special holidays are
                // summed into one number, e.g. 3 holidays and 1 special holiday show as "4
                // holidays".
                val st = vm.statsFor(state.currentMonth)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        tr("calendar.stats", "%d days · %d working · %d holidays · %d exams", st.totalDays, st.workingDays, st.holidays + st.specialHolidays, st.exams),
                        Modifier.weight(1f), fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    // Clear is offered only while at least one status filter is active.
                    if (state.activeFilters.isNotEmpty()) TextButton(onClick = { vm.clearFilters() }) { Text(tr("common.clear", "Clear")) }
                }
            }
            when {
                // The spinner and the error text replace the list only when nothing is loaded yet;
                // once `all` has entries, a reload or a failure leaves the current list on screen.
                state.isLoading && state.all.isEmpty() -> item {
                    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                }
                state.error != null && state.all.isEmpty() -> item { Text(state.error!!, color = MaterialTheme.colorScheme.error) }
                else -> {
                    // When the list is empty, only the placeholder row is added, because items()
                    // with no entries adds nothing.
                    val entries = vm.visibleEntries()
                    if (entries.isEmpty()) item { Text(tr("calendar.empty", "Nothing this month")) }
                    // LazyColumn keys must be unique, so visibleEntries must hold each date at
                    // most once.
                    items(entries, key = { it.date.toString() }) { e ->
                        val style = StatusStyles.of(e.status)
                        // Tapping the selected row sends null, which deselects it; tapping any
                        // other row selects that row's date. The selected row takes its status
                        // background instead of surfaceVariant.
                        val selected = state.selectedDate == e.date
                        Row(
                            Modifier.fillMaxWidth().background(if (selected) style.bg else MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp))
                                .clickable { vm.selectDate(if (selected) null else e.date) }.padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(Modifier.size(10.dp).background(style.dot, CircleShape))
                            Column(Modifier.weight(1f).padding(start = 10.dp)) {
                                Text("${e.dayOfMonth} ${e.dayName}", fontWeight = FontWeight.SemiBold)
                                // The description line is shown only when it is non-null and not
                                // blank.
                                e.description?.takeIf { it.isNotBlank() }?.let { Text(it, fontSize = 12.sp) }
                            }
                            // The status badge uses the same style as the dot: icon and label in
                            // `fg` on `bg`.
                            Row(Modifier.background(style.bg, RoundedCornerShape(8.dp)).padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                                Icon(style.icon, null, tint = style.fg, modifier = Modifier.size(14.dp))
                                Text(style.label, color = style.fg, fontSize = 12.sp)
                            }
                        }
                    }
                }
            }
        }
    }
}
