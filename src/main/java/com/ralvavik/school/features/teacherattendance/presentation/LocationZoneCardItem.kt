/*
 * Binds the location zone card to the current state and two actions. One fetches the location
 * through the view model, and the other asks for location permission through the launcher.
 */
package com.ralvavik.school.features.teacherattendance.presentation

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** LazyColumn item content for the GPS location zone card. */
@Composable
internal fun LazyItemScope.LocationZoneCardItem(
    viewModel: TeacherAttendanceViewModel,
    permLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    state: State<AttendanceUiState>,
) {
    // This makes the same fine-plus-coarse request as the RequestLocationPermission event. That
    // way the user can be prompted straight from the card, not only after the view model emits
    // that event.
    LocationZoneCard(
        state                = state.value,
        onFetchLocation      = { viewModel.fetchLocation() },
        onRequestPermission  = {
            permLauncher.launch(arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ))
        },
    )
}
