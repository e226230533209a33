package com.ralvavik.school.features.teacherattendance.presentation

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosGreen
import com.ralvavik.school.ui.IosHeader
import com.ralvavik.school.ui.IosPage
import com.ralvavik.school.ui.IosPill
import com.ralvavik.school.ui.IosRed
import com.ralvavik.school.ui.IosRoundButton
import java.time.format.DateTimeFormatter

/** Teacher check-in / check-out inside the school zone, with this month's days. */
@Composable
fun TeacherAttendanceScreen(onBack: () -> Unit, viewModel: TeacherAttendanceViewModel = hiltViewModel()) {
    val state = viewModel.state.collectAsState()
    val s = state.value
    val snackbar = remember { SnackbarHostState() }
    val permLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted.values.any { it }) viewModel.onLocationPermissionGranted()
    }
    val gpsOff = tr("attendance.gps_off", "Turn on location (GPS) to check in.")
    LaunchedEffect(Unit) { viewModel.events.collect(AttendanceEventCollector(snackbar, permLauncher, gpsOff)) }
    LaunchedEffect(Unit) { viewModel.fetchLocation() }
    val days = s.history.filter { java.time.YearMonth.from(it.date) == s.viewMonth }
    IosPage {
        LazyColumn(Modifier.fillMaxSize().statusBarsPadding(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item {
                IosHeader(tr("attendance.title", "My attendance"), s.userName, onBack,
                    onRefresh = { viewModel.refresh(); viewModel.fetchLocation(); viewModel.loadMonth(s.viewMonth) })
            }
            item {
                IosCard(padding = 16.dp) {
                    val (label, color) = when (val t = s.todayStatus) {
                        TodayStatus.Loading -> tr("common.loading", "Loading…") to IosRed.copy(alpha = 0.6f)
                        TodayStatus.NotCheckedIn -> tr("attendance.not_checked_in", "Not checked in") to IosRed
                        is TodayStatus.CheckedIn -> tr("attendance.checked_in_at", "Checked in at %s", t.at.toString().take(5)) to IosGreen
                        is TodayStatus.CheckedOut -> tr("attendance.checked_out_at", "Checked out at %s", t.outAt.toString().take(5)) to IosGreen
                    }
                    IosPill(label, color)
                    if (s.workStart != null) Text("${s.workStart.toString().take(5)} – ${s.workEnd?.toString()?.take(5).orEmpty()}", Modifier.padding(top = 8.dp))
                    Row(Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        Button(onClick = { viewModel.checkIn() }, enabled = !s.saving && s.todayStatus is TodayStatus.NotCheckedIn, modifier = Modifier.weight(1f)) {
                            Text(tr("attendance.check_in", "Check in"))
                        }
                        OutlinedButton(onClick = { viewModel.checkOut() }, enabled = !s.saving && s.todayStatus is TodayStatus.CheckedIn, modifier = Modifier.weight(1f)) {
                            Text(tr("attendance.check_out", "Check out"))
                        }
                    }
                }
            }
            item {
                IosCard(padding = 16.dp, onClick = { viewModel.fetchLocation() }) {
                    Text(tr("attendance.location", "Location"), fontWeight = FontWeight.SemiBold)
                    Text(s.locationStatus.ifBlank { "—" })
                    s.distanceMeters?.let { d ->
                        val radius = s.schoolZone?.radiusMeters ?: 0
                        Text(tr("attendance.distance", "%d m from school (allowed %d m)", d.toInt(), radius),
                            color = if (s.insideZone) IosGreen else IosRed)
                    }
                }
            }
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IosRoundButton(Icons.AutoMirrored.Rounded.KeyboardArrowLeft, { viewModel.prevMonth() })
                    Text(s.viewMonth.format(DateTimeFormatter.ofPattern("MMMM yyyy")), Modifier.weight(1f).padding(horizontal = 12.dp),
                        fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                    IosRoundButton(Icons.AutoMirrored.Rounded.KeyboardArrowRight, { viewModel.nextMonth() })
                }
            }
            items(days, key = { it.date.toString() }) { d ->
                val holiday = s.academicDays.firstOrNull { it.date == d.date }
                IosCard(padding = 14.dp) {
                    Text(d.date.format(DateTimeFormatter.ofPattern("EEE d MMM")), fontWeight = FontWeight.SemiBold)
                    Text("${d.checkInTime?.toString()?.take(5) ?: "—"}  →  ${d.checkOutTime?.toString()?.take(5) ?: "—"}")
                    if (holiday != null) Text(holiday.description ?: holiday.status.name)
                }
            }
        }
        SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter).padding(16.dp))
    }
}
