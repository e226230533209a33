/*
 * Shows every driver's live position on an osmdroid map above a list, chip row, detail panel or
 * status message, all chosen from the view model's state. The MapView is built once, kept outside
 * Compose, and redrawn by effects keyed on the satellite flag and on the shown drivers and trail.
 * Taps on markers, rows, chips and buttons call select, setSchool or refresh on the view model,
 * whose next state re-keys those effects. The map has to be detached when the screen leaves
 * composition.
 */
package com.ralvavik.school.features.driverlivetracking.presentation

import android.graphics.Paint
import androidx.activity.compose.BackHandler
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material.icons.rounded.Map
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.SatelliteAlt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.driverlivetracking.domain.model.DriverLive
import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.features.transportcommon.presentation.BaGlassButton
import com.ralvavik.school.features.transportcommon.presentation.BaLoading
import com.ralvavik.school.features.transportcommon.presentation.BaMessage
import com.ralvavik.school.features.transportcommon.presentation.BaTopBar
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline

/**
 * Gives each LiveStatus a fixed dot colour used by both the list rows and the detail panel; the
 * when covers all four values with no else, so a new status must be added here before the code
 * compiles.
 */
private fun LiveStatus.color() = when (this) {
    LiveStatus.Moving -> Color(0xFF16A34A)
    LiveStatus.Parked -> Color(0xFF2563EB)
    LiveStatus.Stale -> Color(0xFFD97706)
    LiveStatus.NoFix -> Color(0xFF9CA3AF)
}

/**
 * Live tracking of all drivers: the fleet on an osmdroid map with moving / parked / stale counts and
 * a school filter; tapping a driver follows that driver (2 s polls, trail). Back leaves the driver
 * first, then the screen.
 */
@Composable
fun DriverLiveTrackingScreen(
    onBack: () -> Unit,
    vm: DriverLiveTrackingViewModel = hiltViewModel(),
) {
    // Every new state emission recomposes the screen, and this read drives both the map effects
    // and the lower panel.
    val state by vm.state.collectAsState()
    val ctx = LocalContext.current
    val c = MaterialTheme.extended
    // rememberSaveable keeps the map mode across configuration changes, and it starts in street
    // tiles.
    var satellite by rememberSaveable { mutableStateOf(false) }
    // Enabled only while selectedId is non-null, so with nothing selected the system back press
    // goes to the outer handlers.
    BackHandler(state.selectedId != null) { vm.select(null) }

    // The user agent is set on the global osmdroid configuration before the first MapView exists,
    // so its tile requests carry it; remember keeps this one view for the whole composition.
    val mapView = remember {
        Configuration.getInstance().userAgentValue = "com.ralvavik.school"
        MapView(ctx).apply { setMultiTouchControls(true); setTileSource(TileSourceFactory.MAPNIK); isTilesScaledToDpi = true; controller.setZoom(12.0) }
    }
    // Compose does not own the MapView's lifecycle, so it is detached by hand when the screen
    // leaves composition.
    DisposableEffect(Unit) { onDispose { mapView.onDetach() } }
    // Runs once at first composition with satellite false, setting street tiles again, and again
    // on every toggle; the imagery source is a LiveTiles built from a name and an {z}/{y}/{x} URL
    // template, and invalidate forces a redraw with the new tiles.
    LaunchedEffect(satellite) {
        mapView.setTileSource(if (satellite) LiveTiles("ralvavik-satellite",
            "https://services.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/{z}/{y}/{x}") else TileSourceFactory.MAPNIK)
        mapView.invalidate()
    }
    // Markers: the followed driver with its trail, else every driver with a fix.
    val shown = state.display?.let { listOf(it) } ?: state.fleet
    // Rebuilds every overlay from scratch whenever the shown drivers or the trail change, so no
    // old marker or trail line is left behind.
    LaunchedEffect(shown, state.trail) {
        mapView.overlays.clear()
        // A polyline needs at least two points; each trail entry is a latitude, longitude pair.
        if (state.trail.size >= 2) mapView.overlays.add(Polyline(mapView).apply {
            setPoints(state.trail.map { GeoPoint(it.first, it.second) })
            outlinePaint.color = 0xFF3B82F6.toInt(); outlinePaint.strokeWidth = 8f; outlinePaint.strokeCap = Paint.Cap.ROUND
        })
        // The filter must come before the !!, which rely on hasLocation meaning both coordinates
        // are present; drivers without a fix get no marker but still appear in the list.
        val points = shown.filter { it.hasLocation }.map { d ->
            GeoPoint(d.latitude!!, d.longitude!!).also { p ->
                mapView.overlays.add(Marker(mapView).apply {
                    // The marker snippet prefers the plate number and falls back to the bus
                    // number.
                    position = p; title = d.driverName; snippet = d.plateNumber ?: d.busNumber
                    // Returning true marks the tap as handled, and selecting the driver switches
                    // shown to that single driver, which re-runs this effect.
                    setOnMarkerClickListener { _, _ -> vm.select(d.driverId); true }
                })
            }
        }
        when {
            // One point zooms to 16 and pans there. Several points fit a box 1.3 times their
            // extent so edge markers stay off the border, posted so it runs after pending layout,
            // and any exception is dropped. With zero points the camera stays where it is.
            points.size == 1 -> { mapView.controller.setZoom(16.0); mapView.controller.animateTo(points[0]) }
            points.size > 1 -> mapView.post { runCatching { mapView.zoomToBoundingBox(BoundingBox.fromGeoPoints(points).increaseByScale(1.3f), false) } }
        }
        mapView.invalidate()
    }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).statusBarsPadding()) {
        val selected = state.display
        // The top bar spinner shows only for a refresh with drivers already loaded; a first load
        // shows BaLoading in the panel instead.
        BaTopBar(
            title = selected?.driverName ?: tr("live.title", "Live tracking"),
            subtitle = selected?.let { listOfNotNull(it.schoolName, it.locationTime).joinToString(" · ") }
                ?: tr("live.counts", "%s moving · %s parked · %s stale", state.movingCount, state.parkedCount, state.staleCount),
            refreshing = state.loading && state.drivers.isNotEmpty(),
            onBack = { if (state.selectedId != null) vm.select(null) else onBack() },
        ) {
            // The icon shows the mode a tap switches to, such as the map icon while satellite is
            // on.
            BaGlassButton(if (satellite) Icons.Rounded.Map else Icons.Rounded.SatelliteAlt, { satellite = !satellite })
            BaGlassButton(Icons.Rounded.Refresh, { vm.refresh() })
        }
        // The map box and the lower panel both take weight 1f, so they split the height left after
        // the top bar and the optional chip row equally.
        Box(Modifier.fillMaxWidth().weight(1f)) { AndroidView(factory = { mapView }, modifier = Modifier.fillMaxSize()) }
        // The school filter row appears only in fleet view and only when the drivers span more
        // than one school.
        if (selected == null && state.schools.size > 1) LazyRow(
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item { BaChip(tr("live.all_schools", "All schools"), state.filterSchoolId == null, { vm.setSchool(null) }) }
            // Schools are id, name pairs, keyed by id so chips keep their identity when the list
            // changes.
            items(state.schools, key = { it.first }) { (id, name) -> BaChip(name, state.filterSchoolId == id, { vm.setSchool(id) }) }
        }
        Box(Modifier.fillMaxWidth().weight(1f)) {
            // Order matters: loading and error take over only while no drivers are loaded, so a
            // failed refresh keeps the list visible; a selected driver then wins over the list,
            // and an empty filtered list gets a message.
            when {
                state.drivers.isEmpty() && state.loading -> BaLoading()
                state.loadError != null && state.drivers.isEmpty() -> BaMessage(
                    Icons.Rounded.CloudOff,
                    when (state.loadError) {
                        DriverLiveError.NoUser -> tr("live.no_user", "Not signed in")
                        DriverLiveError.NoInternet -> tr("common.no_internet", "No internet connection")
                        else -> tr("live.error", "Could not load the drivers")
                    },
                    actionLabel = tr("common.try_again", "Try again"), onAction = { vm.refresh() },
                )
                selected != null -> DriverDetail(selected)
                state.filtered.isEmpty() -> BaMessage(Icons.Rounded.Person, tr("live.empty", "No drivers"))
                else -> LazyColumn(contentPadding = PaddingValues(horizontal = 14.dp, vertical = 4.dp)) {
                    // Rows are keyed by driverId, and tapping one selects that driver exactly as a
                    // marker tap does.
                    items(state.filtered, key = { it.driverId }) { d ->
                        Row(
                            Modifier.fillMaxWidth().clickable { vm.select(d.driverId) }.padding(vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(Modifier.size(10.dp).clip(CircleShape).background(d.status().color()))
                            Spacer(Modifier.width(12.dp))
                            Column(Modifier.weight(1f)) {
                                Text(d.driverName, color = c.inkStrong, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                                Text(listOfNotNull(d.schoolName, d.busNumber, d.plateNumber).joinToString(" · "), color = c.inkHint, fontSize = 11.sp, maxLines = 1)
                            }
                            // Speed is shown only when present and is cut toward zero by toInt, so
                            // 12.9 shows "12 km/h".
                            d.speed?.let { Text("${it.toInt()} km/h", color = c.inkSub, fontSize = 12.sp) }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Detail panel for the selected driver: a status dot and label, then one line each for speed, fix
 * time, bus, plate and phone, in that order, leaving out the null ones.
 */
@Composable
private fun DriverDetail(d: DriverLive) {
    val c = MaterialTheme.extended
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(10.dp).clip(CircleShape).background(d.status().color()))
            Spacer(Modifier.width(8.dp))
            Text(
                when (d.status()) {
                    LiveStatus.Moving -> tr("live.moving", "Moving")
                    LiveStatus.Parked -> tr("live.parked", "Parked")
                    LiveStatus.Stale -> tr("live.stale", "Last fix is old")
                    LiveStatus.NoFix -> tr("live.no_fix", "No position yet")
                },
                color = c.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
            )
        }
        // listOfNotNull drops missing fields, so the panel shrinks instead of showing blank lines.
        listOfNotNull(
            d.speed?.let { "${it.toInt()} km/h" }, d.locationTime, d.busNumber, d.plateNumber, d.phone,
        ).forEach { Text(it, color = c.inkSub, fontSize = 13.sp, modifier = Modifier.padding(top = 4.dp)) }
    }
}
