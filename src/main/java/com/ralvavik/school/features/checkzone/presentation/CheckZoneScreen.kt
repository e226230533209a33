/*
 * Draws the zone-check screen. CheckZoneScreen collects the view model's state, asks for fine and
 * coarse location, and picks one of three views: the loading view, the full-screen error, or the
 * map screen. MapScreen stacks an osmdroid map, a top status bar, a column of map buttons and a
 * bottom sheet whose height follows a snap index kept in saved state. The map, sheet, chip and bar
 * all read one Ready value through readyOrLast, so a recheck in progress or a failed recheck keeps
 * the last result on screen. Every retry path runs one rule: recheck if permission is granted,
 * otherwise ask for it again.
 */
package com.ralvavik.school.features.checkzone.presentation

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import android.os.UserManager
import androidx.compose.animation.core.EaseInOutCubic
import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Cloud
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material.icons.rounded.Layers
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.material.icons.rounded.MyLocation
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material.icons.rounded.Smartphone
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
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
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.checkzone.presentation.C
import com.ralvavik.school.features.checkzone.presentation.CheckZoneError
import com.ralvavik.school.features.checkzone.presentation.CheckZoneUiState
import com.ralvavik.school.features.checkzone.presentation.CheckZoneViewModel
import com.ralvavik.school.features.checkzone.presentation.ErrorPayload
import com.ralvavik.school.features.checkzone.presentation.OsmStyle
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.animateFloatLite
import com.ralvavik.school.ui.theme.extended
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Date
import java.util.Locale


/**
 * Square accent button. While loading is true it shows a spinner instead of the icon and ignores
 * clicks, so a recheck cannot be started twice from here.
 */
@Composable fun AccentBtn(icon: ImageVector, loading: Boolean, onClick: () -> Unit) {
    // The interaction source is passed to clickable below, so pressing the box is what flips p and
    // shrinks the button to 92% over 120 ms.
    val src = remember { MutableInteractionSource() }; val p by src.collectIsPressedAsState()
    val s by animateFloatAsState(if (p) 0.92f else 1f, tween(120), label = "b")
    // The indication argument is null, so the press scale is the only visual feedback.
    Box(Modifier.size(44.dp).scale(s).clip(RoundedCornerShape(13.dp)).background(C.Accent)
        .clickable(src, null, enabled = !loading, onClick = onClick), Alignment.Center) {
        // The spinner is 16 dp and the icon is 18 dp, both drawn white on the accent background.
        if (loading) CircularProgressIndicator(Modifier.size(16.dp), Color.White, strokeWidth = 2.dp)
        else Icon(icon, null, Modifier.size(18.dp), Color.White)
    }
}
/**
 * Entry point of the screen. It collects the view model's state, handles the location permission
 * flow, sets osmdroid's user agent and routes each state to a view. Any retry hands control back
 * to the view model through recheck.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun CheckZoneScreen(onBack: () -> Unit, model: CheckZoneViewModel = hiltViewModel()) {
    // collectAsState recomposes the screen on every new state emitted by the view model.
    val state by model.state.collectAsState()
    // The context supplies the package name used as the osmdroid user agent below.
    val ctx = LocalContext.current
    // Both fine and coarse location are requested together. allPermissionsGranted stays false
    // until both are granted.
    val perms = rememberMultiplePermissionsState(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
    // Runs once on first composition, so the system dialog appears on entry only when something is
    // still missing.
    LaunchedEffect(Unit) { if (!perms.allPermissionsGranted) perms.launchMultiplePermissionRequest() }
    // Keyed on the grant flag, so it runs again when the user grants access. It starts a check
    // only while the screen is still Loading, which avoids a second check when a result already
    // exists.
    LaunchedEffect(perms.allPermissionsGranted) { if (perms.allPermissionsGranted && state is CheckZoneUiState.Loading) model.recheck() }
    // osmdroid sends this value with its tile requests; the package name is used here.
    LaunchedEffect(Unit) { Configuration.getInstance().userAgentValue = ctx.packageName }
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // An Error that still carries an earlier Ready result keeps the map on screen, and the
        // refresh button becomes the retry. Only an error with no earlier result falls back to the
        // full-screen ErrorView. Ready and Rechecking go to the map in the else branch.
        when (val s = state) {
            is CheckZoneUiState.Loading -> LoadingView(onBack)
            is CheckZoneUiState.Error   -> { if (s.readyOrLast() != null) MapScreen(s, onBack) { if (perms.allPermissionsGranted) model.recheck() else perms.launchMultiplePermissionRequest() } else ErrorView(s.reason, onBack) { if (perms.allPermissionsGranted) model.recheck() else perms.launchMultiplePermissionRequest() } }
            else -> MapScreen(s, onBack) { if (perms.allPermissionsGranted) model.recheck() else perms.launchMultiplePermissionRequest() }
        }
    }
}
/**
 * One labelled coordinate pair behind a small coloured dot, printed in monospace as "lat, lng".
 */
@Composable
fun CoordRow(label: String, color: Color, lat: String, lng: String) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        Box(Modifier.size(6.dp).background(color, CircleShape)); Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f)) {
            Text(label, fontSize = 9.sp, fontWeight = FontWeight.Medium, color = extended.inkSub)
            Text("$lat, $lng", fontSize = 10.sp, fontWeight = FontWeight.Medium, color = extended.inkMid, fontFamily = FontFamily.Monospace)
        }
    }
}
/**
 * Bottom sheet whose height is fraction × available height. Vertical drags move the snap index one
 * step at a time, between 0 and 2. MapScreen turns that index into the fraction, so at snap 0 the
 * sheet has zero height and ReopenChip takes its place.
 */
@Composable
fun DraggableSheet(ready: CheckZoneUiState.Ready, state: CheckZoneUiState, fraction: Float, onRecheck: () -> Unit, onSnapChange: (Int) -> Unit, snap: Int) {
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // The sheet covers the given fraction of the screen; a vertical drag steps to the next or previous snap point.
        Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(maxHeight * fraction)
            .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)).background(extended.cardElevated)
            .pointerInput(snap) {
                // Drag deltas are added up over one gesture and reset after it ends. Only the sign
                // of the total matters, not its size.
                var dragged = 0f
                // Negative means an upward drag, which opens the sheet one step, capped at 2.
                // Positive closes it one step, floored at 0. Example: at snap 1 an upward drag
                // totalling −40 px calls onSnapChange(2). A gesture that nets exactly 0 changes
                // nothing.
                detectVerticalDragGestures(
                    onDragEnd = {
                        if (dragged < 0f) onSnapChange(minOf(snap + 1, 2)) else if (dragged > 0f) onSnapChange(maxOf(snap - 1, 0))
                        dragged = 0f
                    },
                    onVerticalDrag = { _, amount -> dragged += amount })
            }
            .verticalScroll(rememberScrollState()).padding(16.dp)) {
            // The sheet scrolls its content, so at the 0.28 snap the lower parts can still be
            // reached.
            SheetContent(ready, state, onRecheck)
        }
    }
}
/**
 * Full-screen message for an error that has no earlier result to show. Retry is offered only when
 * the chosen payload's retry flag is true. In the shown table, index 4 is the only entry built
 * with false.
 */
@Composable
fun ErrorView(reason: CheckZoneError, onBack: () -> Unit, onRetryFn: () -> Unit) {
    // Branches are chosen by the enum's position, not by its names. Reordering or inserting
    // CheckZoneError constants therefore changes which icon, colour and text each error gets.
    val d = when (reason.ordinal) {
        0 -> ErrorPayload(Icons.Rounded.LocationOn, C.Red, "Location Denied", "Enable location in settings", true)
        1 -> ErrorPayload(Icons.Rounded.LocationOn, C.Amber, "GPS Off", "Turn on device GPS and retry", true)
        2 -> ErrorPayload(Icons.Rounded.Warning, C.Amber, "GPS Timeout", "Move to an open area and retry", true)
        3 -> ErrorPayload(Icons.Rounded.ErrorOutline, C.Red, "Session expired", "Please log in again", true)
        4 -> ErrorPayload(Icons.Rounded.LocationOn, C.Amber, "No Zone Assigned", "No zone assigned to your account", false)
        5 -> ErrorPayload(Icons.Rounded.Warning, C.Amber, "No Internet", "Check your connection", true)
        6 -> ErrorPayload(Icons.Rounded.Warning, C.Red, "Something Went Wrong", "An unexpected error occurred", true)
        else -> throw NoWhenBranchMatchedException()
    }
    Column(Modifier.fillMaxSize().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Row(Modifier.fillMaxWidth().padding(top = 0.dp), verticalAlignment = Alignment.CenterVertically) {
            RoundBtn(Icons.Rounded.KeyboardArrowLeft, onBack); Spacer(Modifier.width(14.dp))
            Text(tr("check_zone.title", "Location Zone"), fontWeight=FontWeight.Bold, fontSize=16.sp, color=extended.inkStrong)
        }
        // The weight 1 spacer here and the weight 2 spacer at the bottom split the free height
        // 1:2. The icon and text therefore sit about a third of the way down the free space, not
        // at the centre.
        Spacer(Modifier.weight(1f))
        Box(Modifier.size(72.dp).background(d.tint.copy(0.08f), RoundedCornerShape(20.dp)), Alignment.Center) {
            Icon(d.icon, null, Modifier.size(30.dp), d.tint)
        }
        Spacer(Modifier.height(20.dp))
        Text(d.title, fontWeight=FontWeight.Bold, fontSize=17.sp, color=extended.inkStrong)
        Spacer(Modifier.height(6.dp))
        Text(d.sub, fontSize=13.sp, color=extended.inkSub)
        // The Try Again button calls the retry lambda from CheckZoneScreen. That lambda rechecks,
        // or asks for permission again if it is still missing.
        if (d.retry) { Spacer(Modifier.height(24.dp))
            Box(Modifier.clip(RoundedCornerShape(14.dp)).background(extended.inkStrong).clickable(onClick=onRetryFn).padding(horizontal=24.dp, vertical=12.dp)) { Text(tr("check_zone.try_again", "Try Again"), color=Color.White, fontSize=13.sp, fontWeight=FontWeight.SemiBold) } }
        Spacer(Modifier.weight(2f)) }
}
/**
 * Small labelled tile used in the sheet for the server and device times. The outer tile uses bg at
 * 40% alpha and the icon badge uses bg at full strength.
 */
@Composable
fun InfoBox(icon: ImageVector, label: String, value: String, color: Color, bg: Color, mod: Modifier) {
    // The caller's modifier comes first, so the weights passed by SheetContent split the row
    // evenly before clip, background and border apply.
    Row(mod.clip(RoundedCornerShape(12.dp)).background(bg.copy(0.4f)).border(0.5.dp, color.copy(0.1f), RoundedCornerShape(12.dp)).padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(24.dp).background(bg, RoundedCornerShape(7.dp)), Alignment.Center) { Icon(icon, null, Modifier.size(11.dp), color) };
        Spacer(Modifier.width(8.dp));
        Column(Modifier.weight(1f)) {
            Text(label, fontSize = 8.sp, fontWeight = FontWeight.Medium, color = extended.inkSub);
            Text(value, fontSize = 10.sp, fontWeight = FontWeight.SemiBold, color = extended.inkStrong, maxLines = 1);
        }
    }
}
/**
 * Map layer switch. The label names the current style, and the click handler supplied by MapScreen
 * moves to the next one.
 */
@Composable fun LayerBtn(label: String, onClick: () -> Unit) {
    val src = remember { MutableInteractionSource() }; val p by src.collectIsPressedAsState()
    val s by animateFloatAsState(if (p) 0.92f else 1.0f, tween(120), label = "b");
    Row(Modifier.height(44.dp).scale(s).clip(RoundedCornerShape(13.dp)).background(extended.cardElevated)
        .border(0.5.dp, extended.glassBorder, RoundedCornerShape(13.dp))
        .clickable(src, null, onClick = onClick).padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Rounded.Layers, null, Modifier.size(18.dp), extended.inkStrong)
        Spacer(Modifier.width(6.dp))
        Text(label, fontSize = 10.sp, fontWeight = FontWeight.SemiBold, color = extended.inkMid) }
}

/**
 * Shown while the first location and zone check is pending. It has a pulsing icon and three
 * bouncing dots, all driven by one infinite transition.
 */
@Composable
fun LoadingView(onBack: () -> Unit) { val t = rememberInfiniteTransition(label="pulse")
    // The icon scales between 1 and 1.15 over 1500 ms, then eases back, because the repeat mode is
    // Reverse.
    val ps by t.animateFloatLite(1f, 1.15f, infiniteRepeatable(tween(1500, easing=EaseInOutCubic), RepeatMode.Reverse), "p")
    Column(Modifier.fillMaxSize().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Row(Modifier.fillMaxWidth().padding(top=0.dp), verticalAlignment = Alignment.CenterVertically) {
            RoundBtn(Icons.Rounded.KeyboardArrowLeft, onBack)
            Spacer(Modifier.width(14.dp))
            Text(tr("check_zone.title", "Location Zone"), fontSize = 16.sp, fontWeight = FontWeight.Bold, color = extended.inkStrong)
        }
        Spacer(Modifier.weight(1f))
        Box(Modifier.size(88.dp).scale(ps).background(C.AccentSoft, RoundedCornerShape(26.dp)), Alignment.Center) {
            Icon(Icons.Rounded.MyLocation, null, Modifier.size(36.dp), C.Accent) }
        Spacer(Modifier.height(28.dp))
        Text(tr("check_zone.loading_title", "Getting Location"), fontSize = 18.sp, fontWeight = FontWeight.Bold, color = extended.inkStrong)
        Spacer(Modifier.height(8.dp))
        Text(tr("check_zone.loading_hint", "Finding your location..."), fontSize = 13.sp, color = extended.inkSub)
        Spacer(Modifier.height(24.dp))
        // Each dot uses a 600 ms tween delayed by i × 200 ms, so the three dots start at 0, 200
        // and 400 ms and rise in a wave. The labels d0, d1 and d2 keep the three animations apart.
        Row( verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(6.dp) ) { repeat(3) { i ->
            val ds by t.animateFloatLite(1f, 1.5f, infiniteRepeatable(tween(600, i*200, EaseInOutCubic), RepeatMode.Reverse), "d$i")
            Box(Modifier.size(6.dp).scale(ds).background(C.Accent.copy(0.3f), CircleShape)) } }
        Spacer(Modifier.weight(2f))
    }
}
/**
 * Map view for any state that carries a Ready result. The map, its controls, the collapsed chip
 * and the draggable sheet are stacked in one Box.
 */
@Composable fun MapScreen(state: CheckZoneUiState, onBack: () -> Unit, onRecheckFn: () -> Unit) {
    // With no Ready result nothing is drawn. CheckZoneScreen only routes here when readyOrLast is
    // not null.
    val ready = state.readyOrLast() ?: return
    // The style and snap survive configuration changes through rememberSaveable. The MapView
    // reference does not, and it is filled in again by the factory.
    var style by rememberSaveable { mutableStateOf(OsmStyle.STREET) }
    val topInset = 0.dp
    // Filled in by OsmMap's onMapReady. Until then, the zoom and recentre buttons do nothing,
    // because of the safe calls.
    var mapView by remember { mutableStateOf<MapView?>(null) }
    // Snap index: 0 is collapsed, 1 is partly open, 2 is the most open. DraggableSheet and
    // ReopenChip are the only writers.
    var snap by rememberSaveable { mutableStateOf(0) }
    // Snap → sheet height fraction: 0 → 0, 1 → 0.28, any other value → 0.56. Example: on an 800 dp
    // tall box, snap 2 gives a 448 dp sheet.
    val ty = when(snap) { 0->0f; 1->.28f; else->.56f }
    // The height animates over 320 ms, so a snap change slides the sheet instead of jumping.
    val sy by animateFloatAsState(ty, tween(320, easing=EaseInOutCubic), label="sheet")

    Box(Modifier.fillMaxSize()) {
        OsmMap(ready = ready, style = style, onMapReady = { mapView = it }, mod = Modifier.fillMaxSize())
        TopBar(state, onBack, Modifier.align(Alignment.TopCenter).fillMaxWidth(), topInset)
        Column(Modifier.align(Alignment.TopEnd).padding(top=topInset + 80.dp, end=14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Zoom goes through the MapView's controller, because OsmMap hides osmdroid's built-in
            // zoom buttons.
            RoundBtn(Icons.Rounded.Add) { mapView?.controller?.zoomIn() }
            RoundBtn(Icons.Rounded.Remove) { mapView?.controller?.zoomOut() }
            Spacer(Modifier.height(4.dp))
            // The click moves to the next OsmStyle constant in declaration order and wraps from
            // the last back to the first with the modulo. The label is chosen from the current
            // style.
            LayerBtn(when(style){OsmStyle.STREET->tr("check_zone.layer_map", "Map");OsmStyle.TOPO->tr("check_zone.layer_topo", "Topo");OsmStyle.HYBRID->tr("check_zone.layer_satellite", "Satellite")}) {style=OsmStyle.values()[(style.ordinal + 1) % OsmStyle.values().size]}
            Spacer(Modifier.height(4.dp))
            // The refresh button spins and ignores taps while the state is Rechecking.
            AccentBtn(Icons.Rounded.Refresh, state is CheckZoneUiState.Rechecking, onRecheckFn)
            // These two buttons pan the map to the user's position and to the zone centre from the
            // same Ready value the map draws.
            RoundBtn(Icons.Rounded.Person) { mapView?.controller?.animateTo(GeoPoint(ready.userLocation.latitude, ready.userLocation.longitude)) }
            RoundBtn(Icons.Rounded.LocationOn) { mapView?.controller?.animateTo(GeoPoint(ready.zone.latitude, ready.zone.longitude)) }
        }
        // The chip only exists while the sheet is collapsed. Tapping it sets snap 1 to open the
        // sheet partway.
        if (snap == 0) ReopenChip(ready, { snap = 1 }, Modifier.align(Alignment.BottomCenter).padding(bottom = 28.dp))
        // The sheet is added last, so it draws above the map and the chip.
        DraggableSheet(ready, state, sy, onRecheckFn, { snap = it }, snap)
    }
}
/**
 * Hosts an osmdroid MapView inside Compose. It draws a line from the user to the zone centre, a
 * custom pin at the zone and a default marker at the user.
 */
@Composable fun OsmMap(ready: CheckZoneUiState.Ready, style: OsmStyle, onMapReady: (MapView) -> Unit, mod: Modifier) {
    // The line turns red when the user is outside the zone and green when inside.
    val ctx = LocalContext.current; val outside = !ready.inside
    // Zone pin marker: shadow, round head with a tail, gold ring and a white disc with a small house glyph.
    val bmp = remember(ctx) {
        // The pin is 56 × 72 dp, converted to pixels with the screen density. Example: density 2.0
        // gives a 112 × 144 px bitmap. It is built again only when the context changes.
        val d = ctx.resources.displayMetrics.density; val w = (56*d).toInt(); val h = (72*d).toInt()
        val b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); val cv = Canvas(b)
        val ai = Color(0xFF111827).toArgb(); val go = C.Gold.toArgb(); val wh = Color.White.toArgb()
        // The pin's point sits at 88% of the height. The shadow oval below spans from there to 98%
        // of the height and the middle 60% of the width.
        val tip = h*.88f
        cv.drawOval(w*.2f, tip, w*.8f, h*.98f, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x33000000 })
        val body = Paint(Paint.ANTI_ALIAS_FLAG); body.color = ai; body.style = Paint.Style.FILL
        // The head is centred at 40% of the height, with a radius of 40% of the width.
        val cx = w/2f; val cy = h*.4f; val r = w*.4f
        cv.drawCircle(cx, cy, r, body)
        val pt = Path(); val half = r*.55f
        // The tail is a triangle from (cx ± 0.55r, cy + 0.55r) down to the point. Those corners
        // lie about 0.78r from the centre, inside the head, so the join is hidden.
        pt.moveTo(cx-half,cy+half); pt.lineTo(cx+half,cy+half); pt.lineTo(cx,tip); pt.close()
        cv.drawPath(pt, body)
        // The ring has a 4 dp stroke drawn on radius r − 2 dp. It therefore covers r − 4 dp to r,
        // and its outer edge meets the head's rim.
        val ring = Paint(Paint.ANTI_ALIAS_FLAG); ring.color = go; ring.style = Paint.Style.STROKE; ring.strokeWidth = d*4
        cv.drawCircle(cx,cy,r-d*2, ring)
        val inner = Paint(Paint.ANTI_ALIAS_FLAG); inner.color = wh; inner.style = Paint.Style.FILL
        // The white disc has a radius of 0.58r. The glyph drawn next is at most 0.55 × 0.7r ≈
        // 0.385r wide on each side, so it stays inside the disc.
        cv.drawCircle(cx,cy,r*.58f, inner)
        val ip = Paint(Paint.ANTI_ALIAS_FLAG).apply{color=ai}; val pw = r*.7f; val ph = r*.4f
        cv.drawPath(Path().apply{ moveTo(cx,cy-ph*.5f); lineTo(cx+pw*.55f,cy-ph*.1f); lineTo(cx,cy+ph*.3f); lineTo(cx-pw*.55f,cy-ph*.1f); close() }, ip)
        // The finished bitmap b is the value remember keeps.
        cv.drawRect(cx-pw*.22f,cy+ph*.2f, cx+pw*.22f, cy+ph*.48f, ip); b
    }
    // Set once the map has been centred, so later updates keep the user's viewport.
    val centered = remember { booleanArrayOf(false) }
    // Compose runs the update callback on first display and again when the values it reads change.
    // Each run sets the tile source, clears every overlay and adds the line and both markers
    // again. The zoom (16) and centre are set only on the first run.
    Box(mod) {
        // The factory runs once. It builds the MapView and passes it to onMapReady so MapScreen's
        // buttons can drive its controller.
        AndroidView(factory = { c -> MapView(c).apply {
                setMultiTouchControls(true)
                // The built-in zoom buttons are hidden; the screen's own Add and Remove buttons
                // zoom instead.
                zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
            }.also(onMapReady) },
            modifier = Modifier.fillMaxSize(),
            update = { map ->
                map.setTileSource(when (style) { OsmStyle.STREET -> TileSourceFactory.MAPNIK; OsmStyle.TOPO -> TileSourceFactory.OpenTopo; OsmStyle.HYBRID -> TileSourceFactory.USGS_SAT })
                val zoneCenter = GeoPoint(ready.zone.latitude, ready.zone.longitude)
                val user = GeoPoint(ready.userLocation.latitude, ready.userLocation.longitude)
                map.overlays.clear()
                map.overlays.add(Polyline(map).apply { setPoints(listOf(user, zoneCenter)); outlinePaint.color = (if (outside) C.Red else C.Green).toArgb() })
                map.overlays.add(Marker(map).apply { position = zoneCenter; icon = BitmapDrawable(ctx.resources, bmp); setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM) })
                map.overlays.add(Marker(map).apply { position = user; setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER) })
                if (!centered[0]) { map.controller.setZoom(16.0); map.controller.setCenter(zoneCenter); centered[0] = true }
                map.invalidate()
            })
    }
}
/**
 * Compact pill shown when the sheet is collapsed. It gives the inside or outside verdict and the
 * distance, and tapping it opens the sheet.
 */
@Composable fun ReopenChip(ready: CheckZoneUiState.Ready, onClick: () -> Unit, mod: Modifier) {
    // The distance is truncated toward zero. Example: 42.9 m becomes 42.
    val in_ = ready.inside; val col = if (in_) C.Green else C.Red; val bg = if (in_) C.GreenSoft else C.RedSoft; val dist = ready.distanceMeters.toInt()
    val src = remember { MutableInteractionSource() }; val p by src.collectIsPressedAsState()
    val s by animateFloatAsState(if (p) 0.95f else 1.0f, tween(120), label="r");
    Row(mod.scale(s).clip(RoundedCornerShape(28.dp)).background(extended.cardElevated)
        .border(0.5.dp,extended.glassBorder,RoundedCornerShape(28.dp))
        .clickable(src,null,onClick=onClick).padding(start=14.dp,top=10.dp,end=18.dp,bottom=10.dp), verticalAlignment=Alignment.CenterVertically) {
        Box( Modifier.size(32.dp).background(bg,CircleShape), contentAlignment=Alignment.Center ) { Icon(if(in_)Icons.Rounded.CheckCircle else Icons.Rounded.ErrorOutline,null,Modifier.size(18.dp),col); };
        Spacer(Modifier.width(10.dp))
        // The truncated distance is passed to tr with a template that has a %d placeholder.
        Column { Text( if(in_)tr("check_zone.inside_zone", "Inside the zone") else tr("check_zone.outside_zone", "Outside the zone"), fontWeight=FontWeight.Bold, fontSize=12.sp, color=extended.inkStrong ); Text( tr("check_zone.distance_tap_hint", "%dm away \u00b7 tap for details", dist), fontSize=10.sp, color=extended.inkSub ) };
        Spacer(Modifier.width(10.dp)); Icon(Icons.Rounded.KeyboardArrowUp,null,Modifier.size(18.dp),extended.inkSub)
    }
}
/**
 * Square, bordered icon button used for back, zoom and recentre. It shrinks to 92% while pressed.
 */
@Composable fun RoundBtn(icon: ImageVector, onClick: () -> Unit) {
    val src = remember { MutableInteractionSource() }; val p by src.collectIsPressedAsState()
    val s by animateFloatAsState(if (p) 0.92f else 1.0f, tween(120), label="b");
    Box(Modifier.size(44.dp).scale(s).clip(RoundedCornerShape(13.dp)).background(extended.cardElevated)
        .border(0.5.dp,extended.glassBorder,RoundedCornerShape(13.dp)).clickable(src,null,onClick=onClick), Alignment.Center) { Icon(icon,null,Modifier.size(18.dp),extended.inkStrong) } }
/**
 * The sheet body, from top to bottom: the verdict banner with a large distance figure, the server
 * and device time tiles, both coordinate pairs, and a recheck button.
 */
@Composable fun SheetContent(ready: CheckZoneUiState.Ready, state: CheckZoneUiState, onRecheck: () -> Unit) {
    val zone=ready.zone; val in_=ready.inside; val col=if(in_) C.Green else C.Red; val bg=if(in_) C.GreenSoft else C.RedSoft
    // The distance animates over 800 ms from the value shown before to the new one. After a
    // recheck, the number counts toward the new result instead of jumping.
    val dist by animateFloatAsState(ready.distanceMeters, tween(800, easing=EaseOutCubic), label="hero")
    // The dash appears when the server time cannot be parsed or this block throws.
    val server = runCatching{SimpleDateFormat("yyyy-MM-dd  HH:mm",Locale.US).format(parseIsoOrNull(zone.serverDateTime)!!)}.getOrDefault("\u2014")
    // The device time is read when this composes, so it only changes when the sheet recomposes.
    val device = SimpleDateFormat("yyyy-MM-dd  HH:mm",Locale.US).format(Date())
    Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(Brush.linearGradient(listOf(col.copy(0.14f),col.copy(0.04f)))).border(0.5.dp,col.copy(0.2f),RoundedCornerShape(18.dp)).padding(horizontal=16.dp,vertical=12.dp)) {
        Column(Modifier.fillMaxWidth(), horizontalAlignment=Alignment.CenterHorizontally) {
            Row(verticalAlignment=Alignment.CenterVertically) {
                Box(Modifier.size(22.dp).background(bg,CircleShape),contentAlignment=Alignment.Center){Icon(if(in_)Icons.Rounded.CheckCircle else Icons.Rounded.ErrorOutline,null,Modifier.size(12.dp),col)};Spacer(Modifier.width(6.dp)); Text(if(in_)tr("check_zone.banner_inside", "Inside allowed zone") else tr("check_zone.banner_outside", "Outside allowed zone"),fontSize=11.sp,fontWeight=FontWeight.SemiBold,color=col,letterSpacing=.5.sp) }
            Spacer(Modifier.height(2.dp));
            // The animated distance is shown truncated. Midway through the animation it shows
            // values between the old and new distances.
            Row(verticalAlignment=Alignment.Bottom) { Text(dist.toInt().toString(),fontSize=44.sp,fontWeight=FontWeight.Black,letterSpacing=(-1).sp,lineHeight=44.sp, color=extended.inkStrong)
                 Spacer(Modifier.width(4.dp))
                 Text("m",fontSize=18.sp,fontWeight=FontWeight.Medium,color=extended.inkMid, modifier = Modifier.padding(bottom=8.dp)) }
            Text(if(in_) tr("check_zone.hero_inside_hint", "You are in the allowed area") else tr("check_zone.hero_outside_hint", "Move closer to the designated area"),fontSize=11.sp,color=extended.inkSub) } }
    Spacer(Modifier.height(10.dp))
    Row(verticalAlignment=Alignment.Top, horizontalArrangement=Arrangement.spacedBy(8.dp)) {
        InfoBox(Icons.Rounded.Cloud,tr("check_zone.label_server", "Server"),server,C.Accent,C.AccentSoft,Modifier.weight(1f));
        InfoBox(Icons.Rounded.Smartphone,tr("check_zone.label_device", "Device"),device,C.Purple,C.PurpleSoft,Modifier.weight(1f)) }; Spacer(Modifier.height(8.dp))
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(MaterialTheme.colorScheme.background).padding(10.dp)) {
        // Locale.US with six decimals gives a dot as decimal separator whatever the device locale.
        // Example: 48.8566 becomes 48.856600.
        val ul=ready.userLocation; CoordRow(tr("check_zone.your_location", "Your Location"),C.Accent,lat=String.format(Locale.US,"%.6f",ul.latitude),lng=String.format(Locale.US,"%.6f",ul.longitude))
        Spacer(Modifier.height(6.dp)); Box(Modifier.fillMaxWidth().height(1.dp).background(extended.glassBorder.copy(0.5f))); Spacer(Modifier.height(6.dp));CoordRow(tr("check_zone.zone_center", "Zone Center"),C.Green,String.format(Locale.US,"%.6f",zone.latitude),String.format(Locale.US,"%.6f",zone.longitude)) }; Spacer(Modifier.height(10.dp))
    Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(extended.inkStrong).clickable(onClick=onRecheck).padding(vertical=13.dp),horizontalArrangement=Arrangement.Center,verticalAlignment=Alignment.CenterVertically) {
        // While Rechecking the button shows a spinner in place of its icon and label.
        if(state is CheckZoneUiState.Rechecking) CircularProgressIndicator(Modifier.size(18.dp),Color.White,strokeWidth=2.dp)
        else{Icon(Icons.Rounded.MyLocation,null,Modifier.size(18.dp),Color.White);Spacer(Modifier.width(8.dp));Text(tr("check_zone.recheck", "Recheck"),fontSize=13.sp,fontWeight=FontWeight.Bold,color=Color.White,letterSpacing=.3.sp)} }
}
/**
 * Status bar across the top of the map, with back, title, a verdict line and a badge. statusH adds
 * extra top padding.
 */
@Composable fun TopBar(state: CheckZoneUiState, onBack: () -> Unit, mod: Modifier, statusH: Dp) {
    // With no Ready result, in_ is false.
    val ready=state.readyOrLast(); val in_=ready?.inside==true
    // The badge pulses between 1 and 1.07 over 900 ms each way, but only when in_ is false. When
    // inside, the scale stays at 1.
    val pulse by rememberInfiniteTransition(label="pp").animateFloatLite(1f,1.07f,infiniteRepeatable(tween(900,easing=EaseInOutCubic),RepeatMode.Reverse),"s")
    Row(mod.background(extended.cardElevated.copy(0.92f)).padding(start=16.dp,top=statusH+8.dp,end=16.dp,bottom=12.dp), verticalAlignment=Alignment.CenterVertically) {
        RoundBtn(Icons.Rounded.KeyboardArrowLeft,onBack);Spacer(Modifier.width(12.dp))
        Column (Modifier.weight(1f)) { Text(tr("check_zone.title", "Location Zone"),fontWeight=FontWeight.Bold,fontSize=16.sp,color=extended.inkStrong)
            // There are three texts and colours: verifying in the subdued colour when there is no
            // result, green when inside, and red when outside.
            Text(when{ready==null->tr("check_zone.verifying", "Verifying...");in_->tr("check_zone.you_inside", "You are inside the zone");else->tr("check_zone.you_outside", "You are outside the zone")},fontSize=11.sp,color=if(in_)C.Green else if(ready!=null)C.Red else extended.inkSub) }
        // The badge uses the green styling only when in_ is true. In every other case, including
        // no result, it uses the red styling and the Outside label.
        Row(Modifier.scale(if(in_)1f else pulse).clip(RoundedCornerShape(10.dp)).background(if(in_)C.GreenSoft else C.RedSoft).border(.5.dp,(if(in_)C.Green else C.Red).copy(.2f),RoundedCornerShape(10.dp)).padding(horizontal=10.dp,vertical=5.dp),verticalAlignment=Alignment.CenterVertically){
            Box(Modifier.size(8.dp).background(if(in_)C.Green else C.Red,CircleShape));Spacer(Modifier.width(6.dp));Text(if(in_) tr("check_zone.inside", "Inside") else tr("check_zone.outside", "Outside"),fontSize=11.sp,fontWeight=FontWeight.SemiBold,color=if(in_)C.Green else C.Red) } }
}

// Accepts timestamps with or without milliseconds; falls back to the current time.
fun parseIso(s: String): Date = parseIsoOrNull(s) ?: Date()

// Reads a trailing 'Z' or offset first, then the text without a zone (with or without seconds and
// milliseconds) in the default time zone. Returns null when neither reads.
private fun parseIsoOrNull(s: String): Date? =
    runCatching { Date.from(OffsetDateTime.parse(s.trim()).toInstant()) }.getOrNull()
        ?: runCatching { Date.from(LocalDateTime.parse(s.trim()).atZone(ZoneId.systemDefault()).toInstant()) }.getOrNull()

// The last known ready state, also while rechecking or after an error.
fun CheckZoneUiState.readyOrLast(): CheckZoneUiState.Ready? = when (this) {
    is CheckZoneUiState.Ready -> this
    is CheckZoneUiState.Rechecking -> last
    is CheckZoneUiState.Error -> last
    // Loading has no earlier result. For this state MapScreen draws nothing and TopBar shows the
    // verifying text.
    CheckZoneUiState.Loading -> null
}
