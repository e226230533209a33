/*
 * Holds two function objects. MealDetailScreenLambda fills a lazy list with four keyed items in a
 * fixed order: hero, info grid, menu label, menu list. BusLocationMapUpdate takes an osmdroid
 * MapView, sets its tile source and replaces the overlays it added before with a school pin, a
 * trail line and a live bus marker, then redraws. It reads uiState and follow when called, so each
 * call uses their latest values.
 */
package com.ralvavik.school.features.meal.presentation

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.avraz.ralvavik_school.R
import com.ralvavik.school.features.buslocation.domain.model.BusLocation
import com.ralvavik.school.features.buslocation.presentation.BusLocationUiState
import com.ralvavik.school.features.buslocation.presentation.MapStyle
import com.ralvavik.school.features.driverlivetracking.presentation.LiveTiles
import com.ralvavik.school.features.meal.domain.model.MealSchedule
import com.ralvavik.school.ui.theme.ExtendedColors
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline

// ─── MealDetail lazy column content ───────────────────────────────────────────
class MealDetailScreenLambda(private val deep: Color, private val imageUrl: String?, private val ctx: Context, private val schedule: MealSchedule, private val ext: ExtendedColors, private val onBack: () -> Unit, private val menuItems: ArrayList<String>, private val icon: ImageVector) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item(key = "hero") {
            // Passes the item's LazyItemScope receiver (this) to the hero object, which takes that
            // scope as its invoke argument.
            MealDetailHeroContent(deep, imageUrl, ctx, schedule, ext, onBack, menuItems, icon).invoke(this)
        }
        // ── Info grid ──
        scope.item(key = "infoGrid") {
            MealInfoGrid(schedule, ext)
        }
        // ── Menu items section label ──
        scope.item(key = "menuLabel") {
            MenuSectionLabel(ext, menuItems)
        }
        // ── Menu items ──
        scope.item(key = "menuItems") {
            MenuItemsList(menuItems, schedule, deep, ext)
        }
    }
}

// ─── Bus map overlay update ──────────────────────────────────────────────────
class BusLocationMapUpdate(private val style: MapStyle, private val point: GeoPoint?, private val location: BusLocation?, private val ctx: Context, private val title: String?, private val uiState: MutableState<BusLocationUiState>, private val deep: Color, private val follow: MutableState<Boolean>) : (MapView) -> Unit {
    override fun invoke(map: MapView) {
        map.setTileSource(LiveTiles(style.key, style.url))
        // Drop the overlays added by a previous update before re-adding them
        val ours = map.overlays.filter {
            when (it) {
                is Marker -> it.id == "ralvavik.bus.live" || it.id == "ralvavik.bus.school"
                is Polyline -> it.id == "ralvavik.bus.trail"
                else -> false
            }
        }
        map.overlays.removeAll(ours)
        point?.let {
            val marker = Marker(map)
            marker.id = "ralvavik.bus.school"
            marker.position = it
            // The bottom anchor puts the tip of the pin on the school point; the live marker below
            // is centred instead.
            marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
            // Falls back to the default marker icon when the pin drawable cannot be loaded.
            val pin = ctx.getDrawable(R.drawable.ic_school_pin)
            if (pin != null) {
                marker.setIcon(pin)
            } else {
                marker.setDefaultIcon()
            }
            marker.title = title
            // Returning true marks the click as handled after opening the info window that shows
            // title.
            marker.setOnMarkerClickListener { clicked, _ ->
                clicked.showInfoWindow()
                true
            }
            map.overlays.add(marker)
        }
        val trailPoints = uiState.value.trail
        // A line needs at least two points, so an empty or one-point trail draws nothing.
        if (trailPoints.size >= 2) {
            val line = Polyline(map)
            line.id = "ralvavik.bus.trail"
            val tint = deep.copy(alpha = 0.85f)
            // Packs the colour into an ARGB int. Alpha 0.85 gives (0.85*255).toInt() = 216 in the
            // top byte, with red, green and blue in the lower three bytes; deep's own alpha is
            // replaced by 0.85.
            line.outlinePaint.color = ((tint.alpha * 255).toInt() shl 24) or
                ((tint.red * 255).toInt() shl 16) or
                ((tint.green * 255).toInt() shl 8) or
                (tint.blue * 255).toInt()
            line.outlinePaint.strokeWidth = 8f
            line.outlinePaint.isAntiAlias = true
            line.setPoints(trailPoints.map { p -> GeoPoint(p.latitude, p.longitude) })
            map.overlays.add(line)
        }
        // Added last, so the live marker lies above the pin and trail. With no location, nothing
        // is added and the camera stays put.
        location?.let {
            val geo = GeoPoint(it.latitude, it.longitude)
            val marker = Marker(map)
            marker.id = "ralvavik.bus.live"
            marker.position = geo
            marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
            marker.setDefaultIcon()
            map.overlays.add(marker)
            // While following, the camera pans to the bus on every call.
            if (follow.value) {
                map.controller.animateTo(geo)
            }
        }
        map.invalidate()
    }
}
