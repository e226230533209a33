package com.ralvavik.school.features.buslocation.presentation

import androidx.compose.runtime.DisposableEffectResult
import org.osmdroid.views.MapView

/**
 * DisposableEffectResult that pauses and detaches a [MapView] when the effect
 * leaves composition.
 */
class MapViewDisposable(private val mapView: MapView) : DisposableEffectResult {
    /**
     * Pauses first, then detaches; pause must precede detach to follow the map's lifecycle order.
     */
    override fun dispose() {
        mapView.onPause()
        mapView.onDetach()
    }
}
