package com.ralvavik.school.features.teacherattendancemap.presentation

import androidx.compose.runtime.DisposableEffectResult

import org.osmdroid.views.MapView

/**
 * Met en pause puis détache le MapView à la sortie de la composition.
 */
private class MapViewDisposer(private val mapView: MapView) : DisposableEffectResult {
    /**
     * onPause runs before onDetach, so the map stops updating before it is detached.
     */
    override fun dispose() {
        mapView.onPause()
        mapView.onDetach()
    }
}
