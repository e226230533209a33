/*
 * Disposal result that calls onPause and then onDetach on the wrapped osmdroid MapView when its
 * disposable effect leaves composition.
 */
package com.ralvavik.school.features.driverlivetracking.presentation

import androidx.compose.runtime.DisposableEffectResult

import org.osmdroid.views.MapView

private class MapViewDisposable(private val mapView: MapView) : DisposableEffectResult {
    override fun dispose() {
        mapView.onPause()
        mapView.onDetach()
    }
}
