/*
 * Draws the driver GPS report as a single lazy list whose rows depend on the tab held in the view
 * model's state. The screen reads `viewModel.state` and keeps no state of its own. Every tap,
 * preset choice, search keystroke, driver pick, refresh and retry is passed back to the view
 * model. The other functions here only draw what they are given: `DayCard` shows one driver-day as
 * two `Trip` rows, `Kpi` and `Card` are shared styling wrappers, and `GpsStatus.color` picks each
 * trip's dot colour.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.WarningAmber
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.drivertransactions.data.repository.GpsDay
import com.ralvavik.school.features.drivertransactions.data.repository.GpsStatus
import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.features.transportcommon.presentation.BaError
import com.ralvavik.school.features.transportcommon.presentation.BaGlassButton
import com.ralvavik.school.features.transportcommon.presentation.BaLoading
import com.ralvavik.school.features.transportcommon.presentation.BaMessage
import com.ralvavik.school.features.transportcommon.presentation.BaSearchBar
import com.ralvavik.school.features.transportcommon.presentation.BaTopBar
import com.ralvavik.school.features.transportcommon.presentation.baAmber
import com.ralvavik.school.features.transportcommon.presentation.baCardBorder
import com.ralvavik.school.features.transportcommon.presentation.baCardFill
import com.ralvavik.school.features.transportcommon.presentation.baGreen
import com.ralvavik.school.features.transportcommon.presentation.baRed
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * Gives each status the dot colour used by `Trip`; `Off` uses a literal colour where the other
 * three use the shared ba palette.
 */
private fun GpsStatus.color() = when (this) {
    GpsStatus.Ok -> baGreen
    GpsStatus.Missed -> baRed
    GpsStatus.Pending -> baAmber
    GpsStatus.Off -> Color(0xFF9CA3AF)
}

/**
 * Driver GPS report: today's come/out trips per driver (reloaded every minute), the GPS gaps over a
 * date range (presets), and every day of one chosen driver.
 */
@Composable
fun DriverTransactionScreen(
    onBack: () -> Unit,
    viewModel: DriverGpsReportViewModel = hiltViewModel(),
) {
    // `collectAsState` subscribes to the flow while the screen is composed, and reading through
    // the delegate makes each new emission recompose the whole list below.
    val state by viewModel.state.collectAsState()
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).statusBarsPadding()) {
        // The subtitle depends on the tab: on Today it is `todayLoadedAt`, or empty when that is
        // null. On the other tabs it is the range, built from `from` and `to` with an en dash
        // between them. The spinner follows `state.loading`.
        BaTopBar(
            title = tr("gps.title", "Driver GPS"),
            subtitle = if (state.tab == GpsTab.Today) state.todayLoadedAt.orEmpty() else "${state.from} – ${state.to}",
            refreshing = state.loading, onBack = onBack,
        ) { BaGlassButton(Icons.Rounded.Refresh, { viewModel.refresh() }) }
        // The tabs, presets and search bar are items of the same `LazyColumn`, so they scroll away
        // with the content. Keys such as "kpi", "none" and "loading" repeat across the `when`
        // branches without clashing, because only one branch is emitted at a time.
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 14.dp, vertical = 4.dp)) {
            item(key = "tabs") {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A chip is selected when `state.tab` matches its tab; tapping it only calls
                    // `setTab`.
                    BaChip(tr("gps.tab_today", "Today"), state.tab == GpsTab.Today, { viewModel.setTab(GpsTab.Today) }, icon = Icons.Rounded.Schedule)
                    BaChip(tr("gps.tab_gaps", "GPS gaps"), state.tab == GpsTab.Gaps, { viewModel.setTab(GpsTab.Gaps) }, icon = Icons.Rounded.WarningAmber)
                    BaChip(tr("gps.tab_driver", "By driver"), state.tab == GpsTab.ByDriver, { viewModel.setTab(GpsTab.ByDriver) }, icon = Icons.Rounded.Person)
                }
            }
            // The preset row appears only on the Gaps and By driver tabs, since the Today tab has
            // no date range.
            if (state.tab != GpsTab.Today) item(key = "presets") {
                val presets = listOf(
                        GpsPreset.Today to tr("gps.p_today", "Today"), GpsPreset.Yesterday to tr("gps.p_yesterday", "Yesterday"),
                        GpsPreset.ThisWeek to tr("gps.p_week", "This week"), GpsPreset.Last7 to tr("gps.p_last7", "Last 7 days"),
                        GpsPreset.ThisMonth to tr("gps.p_month", "This month"),
                    )
                LazyRow(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each pair is destructured into preset and label. A chip is selected when it
                    // equals `state.preset`. These items have no key, so they are identified by
                    // position.
                    items(presets) { (p, label) -> BaChip(label, state.preset == p, { viewModel.setPreset(p) }) }
                }
            }
            item(key = "search") {
                // The search text lives in the view model, and each keystroke goes to `setSearch`
                // by function reference; no filtering happens in this composable.
                BaSearchBar(state.search, tr("gps.search", "Search driver or school"), viewModel::setSearch, Modifier.padding(vertical = 8.dp))
            }
            // The error row sits above the content on every tab, and its retry calls the same
            // `refresh` as the top-bar button.
            state.error?.let { e -> item(key = "err") { BaError(e) { viewModel.refresh() } } }
            when (state.tab) {
                GpsTab.Today -> {
                    item(key = "kpi") {
                        Row(Modifier.fillMaxWidth().padding(bottom = 10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            // The three KPIs share the row width equally through `weight(1f)`.
                            Kpi(tr("gps.missed", "Missed"), state.todayMissed, baRed, Modifier.weight(1f))
                            Kpi(tr("gps.pending", "Pending"), state.todayPending, baAmber, Modifier.weight(1f))
                            Kpi(tr("gps.ok", "OK"), state.todayOk, baGreen, Modifier.weight(1f))
                        }
                    }
                    // With no rows a message is shown instead of cards. `driverId` must be unique
                    // within `todayRows`, because `LazyColumn` rejects duplicate keys; the "t"
                    // prefix keeps these keys apart from the fixed string keys.
                    if (state.todayRows.isEmpty()) item(key = "none") { BaMessage(Icons.Rounded.Schedule, tr("gps.no_today", "No drivers reporting yet today")) }
                    else items(state.todayRows, key = { "t${it.driverId}" }) { DayCard(it, showDate = false) }
                }
                GpsTab.Gaps -> {
                    // The loading row is added on top of the KPIs and the current gaps, which stay
                    // visible during a reload.
                    if (state.loading) item(key = "loading") { BaLoading() }
                    item(key = "kpi") {
                        Row(Modifier.fillMaxWidth().padding(bottom = 10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            // "With gaps" is counted here from the list size, while Perfect and
                            // School days come ready-made from the state.
                            Kpi(tr("gps.k_with_gaps", "With gaps"), state.gaps.size, baRed, Modifier.weight(1f))
                            Kpi(tr("gps.k_perfect", "Perfect"), state.perfectDrivers, baGreen, Modifier.weight(1f))
                            Kpi(tr("gps.school_days", "School days"), state.schoolDaysInRange, MaterialTheme.colorScheme.primary, Modifier.weight(1f))
                        }
                    }
                    // The empty message waits until loading ends. When `schoolDaysInRange` is 0 it
                    // says the range has no school days; otherwise it says every driver reported.
                    if (!state.loading && state.gaps.isEmpty()) item(key = "none") {
                        BaMessage(Icons.Rounded.CheckCircle,
                            if (state.schoolDaysInRange == 0) tr("gps.no_school_days", "No school days in this range")
                            else tr("gps.no_gaps", "Every driver reported GPS in this range"))
                    }
                    items(state.gaps, key = { "g${it.driverId}" }) { g ->
                        Card {
                            Text(g.driverName, color = MaterialTheme.extended.inkStrong, fontWeight = FontWeight.SemiBold)
                            // `reliability` is multiplied by 100 and truncated by `toInt`, so
                            // 0.876 shows as 87%.
                            Text("${g.schoolName} · ${tr("gps.come", "Come")} ${g.comeMissed} · ${tr("gps.out", "Out")} ${g.outMissed} · ${(g.reliability * 100).toInt()}%",
                                color = MaterialTheme.extended.inkSub, fontSize = 12.sp)
                            // Missed dates are joined with ", " using each element's `toString`.
                            Text(g.missedDates.joinToString(", "), color = MaterialTheme.extended.inkHint, fontSize = 11.sp)
                        }
                    }
                }
                GpsTab.ByDriver -> {
                    if (state.loading) item(key = "loading") { BaLoading() }
                    item(key = "drivers") {
                        LazyRow(Modifier.padding(bottom = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Drivers are id and name pairs keyed by id, so ids must be distinct.
                            // A chip is selected when its id equals `state.driverId`.
                            items(state.drivers, key = { it.first }) { (id, name) -> BaChip(name, state.driverId == id, { viewModel.selectDriver(id) }) }
                        }
                    }
                    // Until a driver is chosen a prompt is shown. After that there is one card per
                    // day keyed by date, and dates must be unique in `driverDays`.
                    if (state.driverId == null) item(key = "pick") {
                        BaMessage(Icons.Rounded.Person, tr("gps.pick_driver", "Choose a driver to see every day in the range"))
                    } else items(state.driverDays, key = { "d${it.date}" }) { DayCard(it, showDate = true) }
                }
            }
        }
    }
}

@Composable
private fun Kpi(label: String, value: Int, color: Color, modifier: Modifier) {
    // The background is the accent colour at 10% alpha while the number uses it at full strength;
    // the label is cut to one line.
    Column(modifier.clip(RoundedCornerShape(14.dp)).background(color.copy(alpha = 0.1f)).padding(12.dp)) {
        Text("$value", color = color, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text(label, color = MaterialTheme.extended.inkSub, fontSize = 11.sp, maxLines = 1)
    }
}

@Composable
private fun Card(content: @Composable () -> Unit) {
    // Modifier order matters here. The bottom padding comes before `clip`, so it is spacing
    // outside the rounded card. Clip, fill and border then share the 16 dp shape, and the last
    // padding is inner spacing.
    Column(
        Modifier.fillMaxWidth().padding(bottom = 8.dp).clip(RoundedCornerShape(16.dp)).background(baCardFill())
            .border(1.dp, baCardBorder(), RoundedCornerShape(16.dp)).padding(12.dp),
    ) { content() }
}

/** One driver on one date: the come and out trips with their window, pings and first/last fix. */
@Composable
private fun DayCard(d: GpsDay, showDate: Boolean) {
    val c = MaterialTheme.extended
    Card {
        // With `showDate` true (the By driver tab) the title is the date, since every card has the
        // same driver; otherwise it is the driver's name.
        Text(if (showDate) d.date.toString() else d.driverName, color = c.inkStrong, fontWeight = FontWeight.SemiBold)
        // `listOfNotNull` drops a null school or phone, so a lone value shows without a separator
        // and two nulls give empty text.
        Text(listOfNotNull(d.schoolName, d.phone).joinToString(" · "), color = c.inkHint, fontSize = 11.sp)
        // Come and out are drawn by the same `Trip` row, each fed its own status, window, ping
        // count and first and last fix.
        Trip(tr("gps.come", "Come"), d.comeStatus, d.comeWindow, d.comePings, d.comeFirst, d.comeLast)
        Trip(tr("gps.out", "Out"), d.outStatus, d.outWindow, d.outPings, d.outFirst, d.outLast)
        // The "Last seen" line is drawn only when `lastActivity` is not null.
        d.lastActivity?.let { Text("${tr("gps.last_seen", "Last seen")} $it", color = c.inkHint, fontSize = 11.sp) }
    }
}

@Composable
private fun Trip(label: String, status: GpsStatus, window: String, pings: Int, first: String?, last: String?) {
    Row(Modifier.padding(top = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        // A 9 dp status dot, its colour taken from `GpsStatus.color`.
        Box(Modifier.size(9.dp).clip(CircleShape).background(status.color()))
        Spacer(Modifier.width(8.dp))
        // `weight(1f)` lets the label and window take the spare width, which pushes the ping
        // summary to the row's end.
        Text("$label $window", Modifier.weight(1f), color = MaterialTheme.extended.inkMid, fontSize = 12.sp)
        // The ping count is always shown, and first and last are added only when not null. For
        // example, 0 pings with both null shows just "0".
        Text(listOfNotNull("$pings", first, last).joinToString(" · "), color = MaterialTheme.extended.inkSub, fontSize = 12.sp)
    }
}
