/*
 * Turns attendance events into UI side effects. Used as the collector of a flow, each emitted
 * event either shows a snackbar on the shared host state or starts the location permission
 * request. showSnackbar suspends until the snackbar is dismissed, so the next event waits for the
 * current message.
 */
package com.ralvavik.school.features.teacherattendance.presentation

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reacts to each [AttendanceEvent]: shows it on [snackbarHostState], or asks for
 * location permission through [permLauncher].
 */
internal class AttendanceEventCollector(
    private val snackbarHostState: SnackbarHostState,
    private val permLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val gpsDisabledMsg: String,
) : FlowCollector<AttendanceEvent> {

    /**
     * Called once for each emitted event. Only the permission branch returns without waiting,
     * because launch does not suspend.
     */
    override suspend fun emit(event: AttendanceEvent) {
        when (event) {
            is AttendanceEvent.Success ->
                snackbarHostState.showSnackbar(event.message, duration = SnackbarDuration.Long)
            is AttendanceEvent.Error ->
                snackbarHostState.showSnackbar(event.message)
            // Asks for fine and coarse location together so the user can grant either one. The
            // result goes to the launcher's registered callback, not back here.
            AttendanceEvent.RequestLocationPermission ->
                permLauncher.launch(arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                ))
            // The event carries no text, so the message is the string given to the constructor. It
            // uses the default duration, while Success uses Long.
            AttendanceEvent.LocationServicesDisabled ->
                snackbarHostState.showSnackbar(gpsDisabledMsg)
        }
    }
}
