/*
 * Shows one day of staff check-ins as a single scrolling list: a day stepper, department, status
 * and map-point chips, an osmdroid map, a search field and one card per row. Every part reads one
 * state snapshot collected from the view model. Every control only calls a view-model method, so a
 * change shows up only when the next state arrives. The map view is made once and redrawn from
 * each snapshot.
 */
package com.ralvavik.school.features.teacherattendancemap.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosGreen
import com.ralvavik.school.ui.IosHeader
import com.ralvavik.school.ui.IosPage
import com.ralvavik.school.ui.IosRed
import com.ralvavik.school.ui.IosRoundButton
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

/** Where staff checked in and out on a day, on a map and as a list, by department and status. */
@Composable
fun TeacherAttendanceMapScreen(onBack: () -> Unit, viewModel: TeacherAttendanceMapViewModel = hiltViewModel()) {
    val s by viewModel.state.collectAsState()
    IosPage {
        LazyColumn(Modifier.fillMaxSize().statusBarsPadding(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item { IosHeader(tr("attmap.title", "Attendance map"), s.loadedAt, onBack, onRefresh = { viewModel.refresh() }) }
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IosRoundButton(Icons.AutoMirrored.Rounded.KeyboardArrowLeft, { viewModel.prevDay() })
                    Text(s.date.toString(), Modifier.weight(1f).padding(horizontal = 12.dp), fontWeight = FontWeight.SemiBold)
                    IosRoundButton(Icons.AutoMirrored.Rounded.KeyboardArrowRight, { viewModel.nextDay() })
                }
            }
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The All chip is selected exactly when departmentId is null, and tapping it
                    // passes null to drop the department filter.
                    item { FilterChip(s.departmentId == null, { viewModel.setDepartment(null) }, { Text(tr("attmap.all_departments", "All")) }) }
                    // Departments are id-name pairs and the id is the item key, so an id repeated
                    // in the list makes the lazy row fail.
                    items(s.departments, key = { it.first }) { (id, name) -> FilterChip(s.departmentId == id, { viewModel.setDepartment(id) }, { Text(name) }) }
                }
            }
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A filter absent from counts shows 0 rather than null.
                    items(AttFilter.entries) { f -> FilterChip(s.filter == f, { viewModel.setFilter(f) }, { Text("${f.name} ${s.counts[f] ?: 0}") }) }
                }
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    MapPoints.entries.forEach { p -> FilterChip(s.points == p, { viewModel.setPoints(p) }, { Text(p.name) }) }
                }
            }
            item {
                IosCard(radius = 16.dp) {
                    // The factory sets zoom 16 and multi-touch only when the view is made, so
                    // later updates keep the user's zoom. Each update clears all overlays before
                    // adding markers, so old markers never pile up. It recentres only when a zone
                    // exists and ends with invalidate to redraw.
                    AndroidView(
                        factory = { ctx -> MapView(ctx).apply { setMultiTouchControls(true); controller.setZoom(16.0) } },
                        modifier = Modifier.fillMaxWidth().height(260.dp),
                        update = { map ->
                            map.overlays.clear()
                            s.zone?.let { map.controller.setCenter(GeoPoint(it.latitude, it.longitude)) }
                            s.rows.forEach { r ->
                                val pts = when (s.points) {
                                    MapPoints.CheckIn -> listOfNotNull(r.checkIn)
                                    MapPoints.CheckOut -> listOfNotNull(r.checkOut)
                                    // listOfNotNull drops missing points, so Both adds up to two
                                    // markers per row, and only one when just the check-in exists.
                                    MapPoints.Both -> listOfNotNull(r.checkIn, r.checkOut)
                                }
                                // orEmpty turns a null time into an empty string, so a title never
                                // ends in the word null.
                                pts.forEach { p ->
                                    map.overlays.add(Marker(map).apply { position = GeoPoint(p.lat, p.lng); title = "${r.name} ${p.time.orEmpty()}" })
                                }
                            }
                            map.invalidate()
                        },
                    )
                }
            }
            item {
                // The field shows s.search and hands edits to setSearch, so typed text appears
                // only once the view model stores it.
                OutlinedTextField(s.search, viewModel::setSearch, Modifier.fillMaxWidth(), singleLine = true,
                    placeholder = { Text(tr("common.search", "Search")) })
            }
            // The spinner and any error line are extra items, so rows already loaded stay listed
            // during a reload or after a failure.
            if (s.loading) item { Box(Modifier.fillMaxWidth(), Alignment.Center) { CircularProgressIndicator() } }
            s.error?.let { item { Text(it, color = IosRed) } }
            // Cards are keyed by row id, so ids must be unique; a tap passes that id to select.
            items(s.rows, key = { it.id }) { r ->
                IosCard(padding = 14.dp, onClick = { viewModel.select(r.id) }) {
                    Text(r.name, fontWeight = FontWeight.SemiBold)
                    // Missing times show a dash. 12 late minutes appends "  ·  +12 min", and zero
                    // or less appends nothing.
                    Text("${r.checkInTime ?: "—"} → ${r.checkOutTime ?: "—"}" + if (r.lateMinutes > 0) "  ·  +${r.lateMinutes} min" else "")
                    // A null result hides the zone line; true shows it in green and false in red.
                    r.insideAtCheckIn(s.zone)?.let { inside ->
                        Text(if (inside) tr("attmap.inside", "Inside the zone") else tr("attmap.outside", "Outside the zone"), color = if (inside) IosGreen else IosRed)
                    }
                    if (!r.hasGps) Text(tr("attmap.no_gps", "No GPS"))
                    r.departmentName?.let { Text(it) }
                }
            }
        }
    }
}
