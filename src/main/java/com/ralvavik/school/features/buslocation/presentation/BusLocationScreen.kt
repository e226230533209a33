/*
 * Shows where the bus is on an osmdroid MapView that is built once and kept across recompositions;
 * the school zone, trail and bus marker are added as overlays when the matching state changes. A
 * loop calls vm.freshnessTick every 5 seconds while the screen is shown, and the refresh button
 * calls vm.forceRefresh. A top row holds back, the status card and refresh; a bottom column holds
 * the map/satellite toggle and, once busInfo is known, the driver card. The map is detached when
 * the screen leaves the composition.
 */
package com.ralvavik.school.features.buslocation.presentation

import android.graphics.Paint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Call
import androidx.compose.material.icons.rounded.DirectionsBus
import androidx.compose.material.icons.rounded.Map
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.SatelliteAlt
import androidx.compose.material3.Icon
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.buslocation.domain.model.BusInfo
import com.ralvavik.school.features.transportcommon.presentation.dial
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import kotlinx.coroutines.delay
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon
import org.osmdroid.views.overlay.Polyline

/**
 * Where is my bus: the bus on an osmdroid map with its recent trail and the school zone, a status
 * line (live, waiting, offline, no bus, no GPS), the speed, and the driver card with a call button.
 * The view model polls every 5 s; the screen re-checks freshness every 5 s.
 */
@Composable
fun BusLocationScreen(
    onBack: () -> Unit,
    vm: BusLocationViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsState()
    val ctx = LocalContext.current
    // satellite survives recreation through rememberSaveable; centred is plain remember, so the
    // first fix after recreation zooms and centres again.
    var satellite by rememberSaveable { mutableStateOf(false) }
    var centred by remember { mutableStateOf(false) }

    // Runs as long as the screen is composed and is cancelled with it.
    LaunchedEffect(Unit) { while (true) { delay(5_000); vm.freshnessTick() } }

    val mapView = remember {
        // osmdroid sends this value as the user agent of its tile requests, so it is set before
        // the MapView is built.
        Configuration.getInstance().userAgentValue = "com.ralvavik.school"
        MapView(ctx).apply {
            setMultiTouchControls(true)
            setTileSource(TileSourceFactory.MAPNIK)
            isTilesScaledToDpi = true
            // Start zoom until the first bus fix moves it to 16.
            controller.setZoom(13.0)
        }
    }
    // Releases the map's resources when the screen leaves.
    DisposableEffect(Unit) { onDispose { mapView.onDetach() } }
    // A centre anchor makes the bus icon sit and turn on the fix point; with no info window, a tap
    // on it shows nothing.
    val bus = remember { Marker(mapView).apply { setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER); infoWindow = null } }
    // Built once; later fixes only replace its points.
    val trail = remember { Polyline(mapView).apply { outlinePaint.color = 0xFF3B82F6.toInt(); outlinePaint.strokeWidth = 8f; outlinePaint.strokeCap = Paint.Cap.ROUND } }

    // Also runs on first composition, when it sets MAPNIK again.
    LaunchedEffect(satellite) {
        mapView.setTileSource(
            if (satellite) TemplatedTileSource("ralvavik-satellite",
                "https://services.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/{z}/{y}/{x}")
            else TileSourceFactory.MAPNIK
        )
        mapView.invalidate()
    }
    // School zone: a translucent circle around the school point.
    LaunchedEffect(state.school) {
        val z = state.school ?: return@LaunchedEffect
        val zone = Polygon(mapView).apply {
            // The radius is at least 30 m, so a 10 m zone is drawn as 30 m.
            points = Polygon.pointsAsCircle(GeoPoint(z.latitude, z.longitude), z.radiusMeters.coerceAtLeast(30.0))
            fillPaint.color = 0x2216A34A
            outlinePaint.color = 0xFF16A34A.toInt()
            outlinePaint.strokeWidth = 3f
        }
        // Index 0 puts the zone below the trail and the marker.
        mapView.overlays.add(0, zone)
        // The map centres on the school only while no bus fix is known.
        if (state.current == null) mapView.controller.setCenter(GeoPoint(z.latitude, z.longitude))
        mapView.invalidate()
    }
    // Reruns when the fix changes or the trail gains or loses points.
    LaunchedEffect(state.current, state.trail.size) {
        val fix = state.current ?: return@LaunchedEffect
        val p = GeoPoint(fix.latitude, fix.longitude)
        bus.position = p
        bus.rotation = -state.bearingDeg
        // The marker is added once and then only moved.
        if (!mapView.overlays.contains(bus)) mapView.overlays.add(bus)
        // A line needs at least two points, so a one-point trail is not drawn.
        if (state.trail.size >= 2) {
            trail.setPoints(state.trail.map { GeoPoint(it.latitude, it.longitude) })
            if (!mapView.overlays.contains(trail)) mapView.overlays.add(0, trail)
        }
        // The first fix zooms to 16 and jumps; later fixes pan with animation.
        if (!centred) { centred = true; mapView.controller.setZoom(16.0); mapView.controller.setCenter(p) }
        else mapView.controller.animateTo(p)
        mapView.invalidate()
    }

    Box(Modifier.fillMaxSize().background(Color(0xFFE9EEF3))) {
        // The factory returns the remembered map, so the same view is reused.
        AndroidView(factory = { mapView }, modifier = Modifier.fillMaxSize())
        Row(
            Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RoundButton(Icons.AutoMirrored.Rounded.ArrowBack, onBack)
            Spacer(Modifier.width(10.dp))
            // The weight lets the card fill the space between the two buttons.
            StatusCard(state, Modifier.weight(1f))
            Spacer(Modifier.width(10.dp))
            RoundButton(Icons.Rounded.Refresh) { vm.forceRefresh() }
        }
        Column(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth().navigationBarsPadding().padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.End,
        ) {
            // The icon shows the mode a tap switches to.
            RoundButton(if (satellite) Icons.Rounded.Map else Icons.Rounded.SatelliteAlt) { satellite = !satellite }
            state.busInfo?.let { DriverCard(it, Modifier.fillMaxWidth()) }
        }
    }
}

@Composable
private fun RoundButton(icon: ImageVector, onClick: () -> Unit) {
    Box(
        Modifier.size(46.dp).shadow(6.dp, CircleShape).clip(CircleShape).background(Color.White).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { Icon(icon, null, tint = Color(0xFF0B1220), modifier = Modifier.size(24.dp)) }
}

@Composable
private fun StatusCard(state: BusLocationUiState, modifier: Modifier) {
    // Each connection state picks a dot colour and a text; OFFLINE shows the view model's error
    // when there is one.
    val (color, text) = when (state.connState) {
        BusConnState.LIVE -> Color(0xFF16A34A) to tr("bus.live", "Live")
        BusConnState.WAITING -> Color(0xFFD97706) to tr("bus.waiting", "Waiting for the bus position…")
        BusConnState.OFFLINE -> Color(0xFFDC2626) to (state.error ?: tr("bus.offline", "No connection"))
        BusConnState.NO_USER -> Color(0xFF6B7280) to tr("bus.no_user", "Not signed in")
        BusConnState.NO_BUS -> Color(0xFF6B7280) to tr("bus.no_bus", "No bus is assigned to you")
        BusConnState.NO_GPS -> Color(0xFFD97706) to tr("bus.no_gps", "The bus has not sent its position yet")
    }
    Column(modifier.shadow(6.dp, RoundedCornerShape(18.dp)).clip(RoundedCornerShape(18.dp)).background(Color.White).padding(horizontal = 14.dp, vertical = 10.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(8.dp).clip(CircleShape).background(color))
            Spacer(Modifier.width(8.dp))
            // While loading, this text replaces the status text.
            Text(if (state.loading) tr("bus.loading", "Loading…") else text, color = Color(0xFF0B1220), fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 2)
        }
        if (state.current != null) {
            // A timestamp shaped "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm"; with none, the
            // text is empty.
            val time = state.current?.timestampIso?.replace('T', ' ')?.take(16).orEmpty()
            // toInt drops the fraction, so 37.9 km/h shows as 37.
            Text("${state.speedKmh.toInt()} km/h  $time", color = Color(0xFF6B7280), fontSize = 11.5.sp)
        }
    }
}

/** Driver and bus of the signed-in family: name, bus and plate numbers, a call button. */
@Composable
internal fun DriverCard(info: BusInfo, modifier: Modifier = Modifier) {
    val ctx = LocalContext.current
    val c = MaterialTheme.extended
    Row(
        modifier.shadow(6.dp, RoundedCornerShape(18.dp)).clip(RoundedCornerShape(18.dp)).background(Color.White).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(44.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primary.copy(alpha = 0.14f)), contentAlignment = Alignment.Center) {
            Icon(Icons.Rounded.DirectionsBus, null, tint = MaterialTheme.colorScheme.primary)
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            // A dash stands in when the driver's name is unknown.
            Text(info.driverName ?: "—", color = Color(0xFF0B1220), fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
            // Missing parts are skipped; with neither bus number nor plate the string is empty and
            // the line is left out.
            val line = listOfNotNull(info.busNumber?.let { "${tr("bus.bus", "Bus")} $it" }, info.plateNumber).joinToString(" · ")
            if (line.isNotBlank()) Text(line, color = c.inkHint, fontSize = 12.sp, maxLines = 1)
        }
        // The call button appears only when a phone number is known.
        info.phone?.let { phone -> RoundButton(Icons.Rounded.Call) { dial(ctx, phone) } }
    }
}
