package com.ralvavik.school.features.drivertransactions.presentation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import android.preference.PreferenceManager
import android.view.MotionEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.border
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
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Map
import androidx.compose.material.icons.rounded.MyLocation
import androidx.compose.material.icons.rounded.SatelliteAlt
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ralvavik.school.features.calls.presentation.rememberContactCall
import com.ralvavik.school.features.driverlivetracking.presentation.LiveTiles
import com.ralvavik.school.features.drivertransactions.data.repository.DriverDevice
import com.ralvavik.school.features.drivertransactions.data.repository.DriverLiveMapJson
import com.ralvavik.school.features.drivertransactions.data.repository.seenDevice
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import kotlinx.coroutines.delay
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import kotlin.math.abs
import kotlin.math.roundToInt
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

// Primary-blue marker; faint trail line.
private val BusBlue = 0xFF2575FC.toInt()
private val TrailBlue = 0xFF3B82F6.toInt()

// A fixed fallback centre used only until the first position arrives, so the map does not open on an empty basemap.
private val DefaultPos = GeoPoint(36.86, 42.99)

/** Live map for a single driver.
 *  The bus is animated between position updates and the camera can follow it.
 */
@Composable
fun DriverLiveMapScreen(
	onBack: () -> Unit,
	model: DriverLiveMapViewModel = hiltViewModel(),
) {
	val state by model.state.collectAsState()
	val ctx = LocalContext.current
	val colors = extended
	val owner = LocalLifecycleOwner.current

	// Only poll while the screen is started.
	LaunchedEffect(owner) {
		// Polling is cancelled when the screen drops below STARTED and restarted each time it
		// returns.
		owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
			model.poll()
		}
	}

	// osmdroid must be configured once, before the map is created.
	remember {
		val cfg = Configuration.getInstance()
		cfg.load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx))
		cfg.userAgentValue = "com.ralvavik.school"                  // identifies the app to tile servers.
		cfg.tileDownloadThreads = 8                               // more parallel tile downloads.
		cfg.tileFileSystemThreads = 4
		cfg.tileDownloadMaxQueueSize = 80
		// Disk tile cache — tiles we've seen persist (size-bounded).
		cfg.tileFileSystemMaxQueueSize = 80
		// 300 MiB is 314,572,800 bytes. When the cap is exceeded, the cache is trimmed back to 250
		// MiB.
		cfg.tileFileSystemCacheMaxBytes = 300L * 1024 * 1024      // ~300 MB cap
		cfg.tileFileSystemCacheTrimBytes = 250L * 1024 * 1024     // trim when exceeded
		// 14 days in milliseconds is 1,209,600,000.
		cfg.expirationOverrideDuration = 14L * 24 * 60 * 60 * 1000 // regard tiles fresh for 2 weeks.
		true
	}

	var follow by remember { mutableStateOf(true) }
	// Map type — satellite vs. Mapnik roads. Saved across configuration changes; defaults to Mapnik.
	var satellite by rememberSaveable { mutableStateOf(false) }
	var centred by remember { mutableStateOf(false) }

	// The map + overlays are created ONCE (remember) — never re-created.
	val mapView = remember {
		MapView(ctx).apply {
			setMultiTouchControls(true)
			setTileSource(TileSourceFactory.MAPNIK)

			// 1) scale the 256px tiles to screen density.
			// 2) stop tiles wrapping sideways / above-below.
			// 3) cap zooming out.
			isTilesScaledToDpi = true
			isHorizontalMapRepetitionEnabled = false
			isVerticalMapRepetitionEnabled = false
			minZoomLevel = 4.0
			zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
			// Initial fallback view while waiting for the first position.
			controller.setZoom(13.0)
			controller.setCenter(DefaultPos)

			// Any drag or pinch, both of which report ACTION_MOVE, turns following off. Returning
			// false lets MapView still handle the gesture.
			setOnTouchListener { _, e ->
				if (e.action == MotionEvent.ACTION_MOVE) follow = false
				false
			}
		}
	}

	// Tied to the remembered MapView, so the map is detached once and never reused after the
	// screen leaves composition.
	DisposableEffect(Unit) { onDispose { mapView.onDetach() } }

	// Switch the basemap whenever the map type changes.
	androidx.compose.runtime.LaunchedEffect(satellite) {
		// This also runs on first composition. After a configuration change it restores the saved
		// satellite choice on the newly remembered MapView.
		mapView.setTileSource(
			if (satellite) LiveTiles(
				19,
				"ralvavik-satellite",
				"https://services.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/{z}/{y}/{x}",
			) else TileSourceFactory.MAPNIK
		)
		mapView.invalidate()
	}

	// Cache of bus icons per rotation bucket.
	val rotCache = remember { HashMap<Int, BitmapDrawable>() }
	val density = ctx.resources.displayMetrics.density
	// Step-animation:
	//   number of interpolation frames per position update, interval in ms
	val step = 30
	val tick = 40L

	// Overlays, created ONCE. The polyline is inserted at the bottom of the
	// overlay list so it renders BELOW the bus marker.
	val marker = remember {
		Marker(mapView).apply {
			setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
			infoWindow = null   // status shows in the header card, not a popup.
			icon = busIcon(ctx, 0, density, rotCache)
		}
	}
	val polyline = remember {
		Polyline(mapView).apply {
			outlinePaint.color = TrailBlue
			outlinePaint.strokeWidth = 9f
			outlinePaint.strokeCap = Paint.Cap.ROUND
			outlinePaint.alpha = 210
		}
	}

	// Trail polyline — only updated when the trail changes (new length / new last point).
	androidx.compose.runtime.LaunchedEffect(state.trail.size, state.trail.lastOrNull()?.t) {
		val pts = state.trail.map { GeoPoint(it.lat, it.lng) }
		// A line needs at least two points, so a shorter trail removes the overlay.
		if (pts.size >= 2) {
			polyline.setPoints(pts)
			// Index 0 keeps the trail under the marker. The contains check stops a second copy
			// being added on each change.
			if (!mapView.overlays.contains(polyline)) mapView.overlays.add(0, polyline)
		} else {
			mapView.overlays.remove(polyline)
		}
		mapView.invalidate()
	}

	// Bus move + heading — fires only when the LAST position changes; between updates we ease. After the move we only follow with the camera.
	val last = state.last
	androidx.compose.runtime.LaunchedEffect(last?.lat ?: state.trail.lastOrNull()?.lat, last?.lng ?: state.trail.lastOrNull()?.lng, last?.heading) {
		// With no last position, the newest trail point is used. With neither, the bus is not
		// drawn. While last is absent, the effect is keyed on the newest trail point, so trail
		// changes rerun it.
		val latV = last?.lat ?: state.trail.lastOrNull()?.lat ?: return@LaunchedEffect
		val lngV = last?.lng ?: state.trail.lastOrNull()?.lng ?: return@LaunchedEffect
		val target = GeoPoint(latV, lngV)

		// Swap in the icon rotated to the nearest 10° — cached per bucket.
		last?.heading?.let { h ->
			val ang = ((h % 360) + 360) % 360
			// Normalises any heading, including negatives, into 0..359.x and rounds to a 10°
			// bucket. The % 36 folds 355° (35.5 rounds to 36) back to 0, so at most 36 icons are
			// ever built. For example, heading -15 gives 345, then 34.5 rounds to 35, giving
			// bucket 350.
			val bucket = ((ang / 10).roundToInt() % 36) * 10
			marker.icon = busIcon(ctx, bucket, density, rotCache)
		}

		// The marker is positioned before it is added, so its first frame is already at the
		// target.
		if (mapView.overlays.contains(marker).not()) {
			marker.position = target
			mapView.overlays.add(marker)
		}
		// The first fix moves the camera straight to zoom 16.5 without animating and skips the
		// glide. Later fixes glide from the marker's current position.
		if (!centred) {
			centred = true
			mapView.controller.setZoom(16.5)
			mapView.controller.setCenter(target)
			marker.position = target
			mapView.invalidate()
			return@LaunchedEffect
		}

		// Interpolate from current position to target; if the gap is large just snap instead of animating.
		val from = marker.position
		// A gap over 0.02° on either axis (about 2.2 km of latitude) is not animated. The marker
		// jumps, and the camera only moves through the animateTo below when following.
		val farJump = kotlin.math.abs(from.latitude - latV) > 0.02 ||
			kotlin.math.abs(from.longitude - lngV) > 0.02
		if (farJump) {
			marker.position = target
			mapView.invalidate()
		} else {
			// 30 frames at 40 ms move the bus over about 1.2 s. If a new position arrives
			// mid-glide, the key change cancels this coroutine at its delay, and the next run
			// starts from wherever the marker stopped.
			for (i in 1..step) {
				// t runs from 1/30 up to exactly 1, so the last frame lands on the target with no
				// separate snap.
				val t = i.toDouble() / step
				val nLat = from.latitude + (latV - from.latitude) * t
				val nLng = from.longitude + (lngV - from.longitude) * t
				marker.position = GeoPoint(nLat, nLng)
				if (follow) mapView.controller.setCenter(marker.position)
				mapView.invalidate()
				kotlinx.coroutines.delay(tick)
			}
		}
		if (follow) mapView.controller.animateTo(target)
	}

	// Re-centre when the operator chooses "Follow".
	androidx.compose.runtime.LaunchedEffect(follow) {
		// Also runs on first composition with follow true. It does nothing until the marker has
		// been added.
		if (follow && mapView.overlays.contains(marker)) {
			mapView.controller.animateTo(marker.position)
		}
	}

	Box(Modifier.fillMaxSize().background(ComposeColor(0xFFE9EEF3), RectangleShape), contentAlignment = Alignment.TopStart) {
		// update stays empty because the map is changed only through the effects above.
		AndroidView(factory = { mapView }, modifier = Modifier.fillMaxSize(), update = { })

		// Top overlay: back + status card.
		Column(
			Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
				MapRoundButton(Icons.AutoMirrored.Rounded.ArrowBack, onBack)
				Spacer(Modifier.width(10.dp))
				TopCard(state, Modifier.weight(1f))
			}
		}

		// Bottom-centre toolbar: Follow · Call driver · map type.
		Row(
			Modifier.align(Alignment.BottomCenter).fillMaxWidth().navigationBarsPadding().padding(horizontal = 12.dp, vertical = 14.dp),
			verticalAlignment = Alignment.CenterVertically,
			horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
		) {
			MapPill(Icons.Rounded.MyLocation, tr("gps.follow", "Follow"), selected = follow) { follow = true }
			val call = rememberContactCall(state.callUserId, state.name)
			if (call != null) {
				MapPill(
					if (call.locked) Icons.Rounded.Lock else Icons.Rounded.Call,
					tr("gps.call_driver", "Call driver"),
					selected = false,
					enabled = !call.locked,
					onClick = call.tap,
				)
			}
			MapPill(
				if (satellite) Icons.Rounded.Map else Icons.Rounded.SatelliteAlt,
				if (satellite) tr("gps.map_standard", "Standard") else tr("gps.map_satellite", "Satellite"),
				selected = false,
			) { satellite = !satellite }
		}
	}
}

// A rounded bottom-toolbar pill for the live map; `enabled` only changes the tint, the pill stays clickable.
@Composable
private fun MapPill(icon: ImageVector, label: String, selected: Boolean, enabled: Boolean = true, onClick: () -> Unit) {
	val tint = when {
		!enabled -> ComposeColor(0xFF9CA3AF)
		selected -> ComposeColor.White
		else -> ComposeColor(0xFF0B1220)
	}
	Row(
		Modifier
			.shadow(6.dp, RoundedCornerShape(50))
			.clip(RoundedCornerShape(50))
			.background(if (selected) ComposeColor(0xFF2575FC) else ComposeColor.White, RectangleShape)
			.border(0.5.dp, ComposeColor(0x22000000), RoundedCornerShape(50))
			.clickable(onClick = onClick)
			.padding(horizontal = 14.dp, vertical = 10.dp),
		verticalAlignment = Alignment.CenterVertically,
	) {
		Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(18.dp))
		Spacer(Modifier.width(6.dp))
		Text(label, color = tint, fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
	}
}

@Composable
private fun MapRoundButton(icon: ImageVector, onClick: () -> Unit) {
	Box(
		Modifier.size(46.dp).shadow(6.dp, CircleShape).clip(CircleShape).background(ComposeColor.White, RectangleShape).clickable(onClick = onClick),
		contentAlignment = Alignment.Center,
	) { Icon(icon, null, tint = ComposeColor(0xFF0B1220), modifier = Modifier.size(24.dp)) }
}

// Driver name, update age / last-seen time, speed, device and watcher count.
@Composable
private fun TopCard(state: DriverLiveMapUiState, modifier: Modifier) {
	val colors = extended
	// Tick every second so the elapsed-age label counts up in real time.
	var now by remember { mutableLongStateOf(System.currentTimeMillis() / 1000) }
	// Ticks in seconds to match the fix timestamps. The loop ends when the card leaves
	// composition.
	LaunchedEffect(Unit) { while (true) { now = System.currentTimeMillis() / 1000; kotlinx.coroutines.delay(1000) } }

	// Status line: "Updated N ago" below a day of age, otherwise the time of the last position. Use the freshest available fix timestamp, including the trail point that drives the bus icon.
	val last = state.last
	// The newest of three epoch-second sources is used. Zero or negative values are dropped, and
	// epochOf may contribute nothing.
	val anchor: Long? = listOfNotNull(
		last?.epoch?.takeIf { it > 0L },
		state.trail.lastOrNull()?.t?.takeIf { it > 0L },
		DriverLiveMapJson.epochOf(last?.at),
	).maxOrNull()
	// A fix stamped ahead of the device clock shows as 0 s. -1 marks "no timestamp at all".
	val ageSeconds = if (anchor != null && anchor > 0L) (now - anchor).let { if (it < 0) 0 else it } else -1L
	Column(
		modifier
			.shadow(6.dp, RoundedCornerShape(18.dp))
			.clip(RoundedCornerShape(18.dp))
			.background(ComposeColor.White.copy(alpha = 0.96f), RectangleShape)
			.padding(horizontal = 14.dp, vertical = 10.dp),
		verticalArrangement = Arrangement.Top,
	) {
		Text(
			state.name.ifBlank { "—" },
			color = ComposeColor(0xFF0B1220),
			fontSize = 16.sp,
			fontWeight = FontWeight.Bold,
			maxLines = 1,
			overflow = TextOverflow.Ellipsis,
		)
		Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
			val updatedAgo = tr("gps.updated_ago", "Updated %s ago")
			val lastSeen = tr("gps.last_seen", "Last seen")
			val status = if (ageSeconds >= 0 && anchor != null) {
				val age = when {
					ageSeconds < 60 -> "$ageSeconds s"
					ageSeconds < 3600 -> "${ageSeconds / 60} min"
					// For example, 3725 s shows as "1 h 2 min". From 86400 s upward the age is
					// null and the clock time is shown instead.
					ageSeconds < 86400 -> "${ageSeconds / 3600} h ${(ageSeconds % 3600) / 60} min"
					else -> null
				}
				if (age != null) {
					// U+2066/U+2069 isolate the number so it keeps its order inside right-to-left
					// translations.
					updatedAgo.replace("%s", "\u2066$age\u2069")
				} else {
					val time = Instant.ofEpochSecond(anchor)
						.atZone(ZoneId.systemDefault())
						.format(DateTimeFormatter.ofPattern("dd MMM HH:mm", Locale.ENGLISH))
					"$lastSeen \u2066$time\u2069"
				}
			} else {
				tr("gps.no_position", "No position yet")
			}
			Text(
				status,
				color = if (ageSeconds > 60 || state.failed) ComposeColor(0xFFDC2626) else ComposeColor(0xFF4A5468),
				fontSize = 12.5.sp,
				fontWeight = if (ageSeconds > 60) FontWeight.SemiBold else FontWeight.Normal,
				maxLines = 1,
			)
			last?.speed?.let {
				Text(
					"  \u00b7  \u2066${it.toDouble().coerceAtLeast(0.0).roundToInt()} km/h\u2069",
					color = ComposeColor(0xFF4A5468),
					fontSize = 12.5.sp,
					maxLines = 1,
				)
			}
		}
		Row(Modifier.padding(top = 2.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
			state.device?.let { device ->
				val model = device.model?.trim()?.takeIf { !it.isBlank() }
				// A leading "v" is removed so the version prints as a bare number.
				val version = device.appVersion?.trim()?.removePrefix("v")?.takeIf { !it.isBlank() }
				val driverDevice = DriverDevice(seenDevice(device.os), model, version, 0)
				Row(Modifier.weight(1f, fill = false), verticalAlignment = Alignment.CenterVertically) {
					DriverDeviceBits(driverDevice)
				}
			}
			state.watching?.let {
				Spacer(Modifier.width(10.dp))
				Icon(Icons.Rounded.Visibility, null, tint = ComposeColor(0xFF2575FC), modifier = Modifier.size(15.dp))
				Spacer(Modifier.width(3.dp))
				Text("$it", color = ComposeColor(0xFF2575FC), fontSize = 12.5.sp, fontWeight = FontWeight.SemiBold)
			}
		}
	}
}

/** Bus arrow icon at a bucketed [rot]ation. Default (0°) is the non-rotated bus. */
private fun busIcon(
	ctx: Context,
	rot: Int,
	density: Float,
	cache: HashMap<Int, BitmapDrawable>,
): BitmapDrawable {
	// Keyed by bucket, so each rotation is drawn once and reused.
	cache[rot]?.let { return it }

	// 40 dp square, for example 110 px at density 2.75.
	val size = (40 * density).toInt()
	val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
	val c = Canvas(bmp)
	val cx = size / 2f
	val p = Paint(Paint.ANTI_ALIAS_FLAG)

	// Soft drop shadow.
	p.color = Color.argb(60, 0, 0, 0)
	// The shadow is shifted down 1 dp and is 1 dp smaller than the bitmap's half-width, so it
	// peeks out below the ring.
	c.drawCircle(cx, cx + density, cx - density, p)

	// White ring + primary-blue disc.
	p.color = Color.WHITE
	c.drawCircle(cx, cx, cx - 2 * density, p)
	p.color = BusBlue
	// The blue disc is 3 dp smaller than the white one, which leaves a 3 dp white ring.
	c.drawCircle(cx, cx, cx - 5 * density, p)

	// Arrow tip — drawn at 0° (pointing up) and rotated about the centre by the bucket (0..350°).
	c.rotate(rot.toFloat(), cx, cx)
	// Built after the canvas rotation, so only the arrow turns and the round discs stay unchanged.
	val path = Path().apply {
		moveTo(cx, cx - 11 * density)
		lineTo(cx + 7 * density, cx + 8 * density)
		lineTo(cx, cx + 4 * density)
		lineTo(cx - 7 * density, cx + 8 * density)
		close()
	}
	p.color = Color.WHITE
	c.drawPath(path, p)

	val drawable = BitmapDrawable(ctx.resources, bmp)
	cache[rot] = drawable
	return drawable
}
