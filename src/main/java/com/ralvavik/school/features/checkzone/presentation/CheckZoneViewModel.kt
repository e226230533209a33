/*
 * Checks whether the signed-in user's current position lies inside their allowed zone and
 * publishes the outcome as a UI state flow. Each check first verifies location permission, that
 * location services are on, and that there is a session. It then fetches the zone at the same time
 * as waiting for the first location fix, and turns every later fix into a Ready state. Starting a
 * new check cancels the one still running. A previous Ready result is carried into the Rechecking
 * and Error states so the screen can keep showing it.
 */
package com.ralvavik.school.features.checkzone.presentation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.checkzone.domain.model.AllowedZone
import com.ralvavik.school.features.checkzone.domain.repository.CheckZoneRepository
import com.ralvavik.school.features.checkzone.location.LocationProvider
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class CheckZoneViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val session: SessionManager,
    private val locationProvider: LocationProvider,
    private val repo: CheckZoneRepository,
) : ViewModel() {

    private val _state = MutableStateFlow<CheckZoneUiState>(CheckZoneUiState.Loading)
    val state: StateFlow<CheckZoneUiState> = _state.asStateFlow()

    /**
     * Only one check runs at a time, because check() cancels this job before launching the next
     * one.
     */
    private var checkJob: Job? = null

    init {
        check()
    }

    fun recheck() {
        check()
    }

    /**
     * Full check flow. On any failure the state falls back to an Error UI state
     * that keeps the last ready result, if there was one.
     */
    private fun check() {
        checkJob?.cancel()
        checkJob = viewModelScope.launch {
            // This is read before the state is replaced below, so an earlier Ready result is kept
            // as last, whether it was held directly or inside a Rechecking or Error state.
            val last = readyOrLast(state.value)
            _state.value = if (last != null) CheckZoneUiState.Rechecking(last) else CheckZoneUiState.Loading

            // 1. Permission check.
            if (!hasLocationPermission()) {
                _state.value = CheckZoneUiState.Error(CheckZoneError.NO_PERMISSION, last)
                return@launch
            }
            if (!isLocationEnabled()) {
                _state.value = CheckZoneUiState.Error(CheckZoneError.GPS_DISABLED, last)
                return@launch
            }

            // 2. User must be signed in.
            val user = session.currentUser() ?: run {
                _state.value = CheckZoneUiState.Error(CheckZoneError.NO_SESSION, last)
                return@launch
            }
            val userId = user.id

            // 3. Fetch allowed zone in parallel with first fix.
            val zoneDeferred = async { repo.getAllowedZone(userId) }

            // The zone result is awaited once and reused for every later location.
            var zoneReceived: Result<AllowedZone>? = null
            var locationReceived = false
            try {
                // collectLatest cancels the handler for an older fix when a newer one arrives. The
                // code after this call runs only once the stream completes.
                locationProvider.locationStream().collectLatest { loc ->
                    locationReceived = true
                    // The first fix waits for the zone request to finish. Later fixes reuse the
                    // stored Result and make no new request.
                    if (zoneReceived == null) {
                        zoneReceived = zoneDeferred.await()
                    }
                    val zoneResult = zoneReceived!!
                    zoneResult.fold(
                        onSuccess = { zone ->
                            _state.value = buildReady(zone, loc)
                        },
                        onFailure = { err ->
                            _state.value = CheckZoneUiState.Error(mapFailure(err), last)
                        },
                    )
                }
                // This is reached only after the stream ends. If the stream finished without
                // emitting anything, no fix arrived, and that is reported as a timeout.
                if (!locationReceived) {
                    _state.value = CheckZoneUiState.Error(CheckZoneError.GPS_TIMEOUT, last)
                }
            } catch (e: IOException) {
                _state.value = CheckZoneUiState.Error(CheckZoneError.NETWORK, last)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a recheck, or the view model being cleared, is
                // not reported as an UNKNOWN error.
                throw e
            } catch (e: Exception) {
                _state.value = CheckZoneUiState.Error(CheckZoneError.UNKNOWN, last)
            }
        }
    }

    private fun buildReady(zone: AllowedZone, loc: Location): CheckZoneUiState.Ready {
        val distance = distanceMeters(loc.latitude, loc.longitude, zone.latitude, zone.longitude)
        // A position counts as inside when distance is at or below the radius. For example, 120 m
        // from the centre with a 150 m radius is inside, and exactly 150.0 m is also inside.
        return CheckZoneUiState.Ready(zone, loc, distance <= zone.radiusMeters, distance)
    }

    /**
     * Message matching works on the lowercased text, so "HTTP 404 Not Found" maps to NO_ZONE. A
     * null message becomes empty and falls through to UNKNOWN.
     */
    private fun mapFailure(err: Throwable): CheckZoneError = when {
        err is IOException -> CheckZoneError.NETWORK
        err.message.orEmpty().lowercase().let {
            it.contains("no allowed zone") || it.contains("no location") || it.contains("404")
        } -> CheckZoneError.NO_ZONE
        else -> CheckZoneError.UNKNOWN
    }

    private fun readyOrLast(s: CheckZoneUiState): CheckZoneUiState.Ready? = when (s) {
        is CheckZoneUiState.Ready -> s
        is CheckZoneUiState.Rechecking -> s.last
        is CheckZoneUiState.Error -> s.last
        CheckZoneUiState.Loading -> null
    }

    /**
     * Either fine or coarse location permission is enough for the check to continue.
     */
    private fun hasLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    private fun isLocationEnabled(): Boolean {
        // If there is no LocationManager, location is treated as disabled.
        val lm = ContextCompat.getSystemService(context, LocationManager::class.java) ?: return false
        // Before API 28 there is no single location switch, so location counts as enabled when
        // either the GPS provider or the network provider is on.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lm.isLocationEnabled
        } else {
            lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }
    }

    /**
     * The platform fills the array with the distance in metres in slot 0, and only that slot is
     * read.
     */
    private fun distanceMeters(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Float {
        val out = FloatArray(1)
        Location.distanceBetween(lat1, lng1, lat2, lng2, out)
        return out[0]
    }
}
