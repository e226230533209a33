/*
 * Models the check-zone screen as loading, a ready result, a re-check that holds that result, or
 * an error.
 */
package com.ralvavik.school.features.checkzone.presentation

import android.location.Location
import com.ralvavik.school.features.checkzone.domain.model.AllowedZone

sealed interface CheckZoneUiState {
    data object Loading : CheckZoneUiState
    data class Ready(
        val zone: AllowedZone,
        val userLocation: Location,
        val inside: Boolean,
        val distanceMeters: Float
    ) : CheckZoneUiState

    /** A re-check is in flight; [last] holds the previous result. */
    data class Rechecking(val last: Ready) : CheckZoneUiState
    /**
     * Pairs a failure kind with an optional earlier Ready result; last defaults to null when none
     * is given.
     */
    data class Error(val reason: CheckZoneError, val last: Ready? = null) : CheckZoneUiState
}
