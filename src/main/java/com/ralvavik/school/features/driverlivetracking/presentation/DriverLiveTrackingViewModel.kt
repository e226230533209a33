/*
 * Drives the live driver-tracking screen. It loads the driver list for the session user, then
 * refreshes it every 10s while no driver is selected; selecting a driver swaps that fleet loop for
 * a 2s poll of one driver, which builds a bounded trail of positions. Every state change runs
 * through derive(), which recomputes the school list, the filtered drivers and the status counts.
 * userId is set by loadList before either loop queries the repository with it, and select cancels
 * the loop it leaves.
 */
package com.ralvavik.school.features.driverlivetracking.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.driverlivetracking.data.repository.DriverLiveRepository
import com.ralvavik.school.features.driverlivetracking.domain.model.DriverLive
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import java.time.Duration
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

private const val TAG = "DriverLiveVM"
/** Minutes after which a location fix counts as stale. */
private const val STALE_MINUTES = 10L

/** Fleet poll interval. */
private const val FLEET_POLL_MS = 10_000L
/**
 * Per-driver poll interval while the detail view is open.
 */
private const val POLL_MS = 2_000L
/**
 * Maximum number of trail points kept for the selected driver.
 */
private const val TRAIL_MAX = 60

/**
 * Schools come from all drivers, not only the filtered ones, so the picker keeps every school.
 * Example: drivers at schools (2,"B"), (1,"A"), (2,"B") give [(1,"A"), (2,"B")].
 */
internal fun DriverLiveUiState.derive(): DriverLiveUiState {
    val schools = drivers.map { it.schoolId to it.schoolName }
        .distinct()
        .sortedBy { it.second }
    // A null filter means every driver is shown.
    val filtered = if (filterSchoolId == null) drivers
    else drivers.filter { it.schoolId == filterSchoolId }
    var moving = 0; var parked = 0; var stale = 0
    filtered.forEach {
        // A driver with no fix is counted as stale, so the three counts always add up to
        // filtered.size.
        when (it.status()) {
            LiveStatus.Moving -> moving++
            LiveStatus.Parked -> parked++
            LiveStatus.Stale, LiveStatus.NoFix -> stale++
        }
    }
    return copy(
        schools = schools,
        filtered = filtered,
        movingCount = moving,
        parkedCount = parked,
        staleCount = stale,
    )
}

/** No fix without a location; stale when the fix is too old; moving above 1.0 speed, else parked. */
fun DriverLive.status(): LiveStatus {
    if (!hasLocation) {
        return LiveStatus.NoFix
    }
    // A space between date and time is turned into 'T' so LocalDateTime.parse accepts it. An
    // unparseable or null time counts as fresh. toMinutes truncates, so a fix 9m59s old is not
    // stale and one 10m old is.
    val stale = locationTime?.let {
        runCatching {
            Duration.between(
                LocalDateTime.parse(it.replace(' ', 'T')), LocalDateTime.now()
            ).toMinutes() >= STALE_MINUTES
        }.getOrDefault(false)
    } ?: false
    // Staleness is checked before speed, so an old fix with speed 5.0 is still Stale. A null speed
    // counts as 0.0 and gives Parked.
    return when {
        stale -> LiveStatus.Stale
        (speed ?: 0.0) > 1.0 -> LiveStatus.Moving
        else -> LiveStatus.Parked
    }
}

@HiltViewModel
class DriverLiveTrackingViewModel @Inject constructor(
    private val repo: DriverLiveRepository,
    private val session: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow(DriverLiveUiState())
    val state: StateFlow<DriverLiveUiState> = _state.asStateFlow()

    private var userId = 0
    private var trackJob: Job? = null
    private var fleetJob: Job? = null

    /**
     * The first load shows the spinner and starts fleet polling once the list arrives.
     */
    init { loadList(showLoading = true) }

    // Every state change is passed through derive() before it is published.
    private fun edit(transform: DriverLiveUiState.() -> DriverLiveUiState) =
        _state.update { it.transform().derive() }

    fun refresh() = loadList(showLoading = true)

    // Sets the selected school.
    fun setSchool(schoolId: Int?) = edit { copy(filterSchoolId = schoolId) }

    /** null → back to the fleet view; an id → track that driver. */
    fun select(driverId: Int?) {
        // Always stop any previous per-driver tracking loop first.
        trackJob?.cancel(); trackJob = null
        // Leaving the detail view clears the detail and the trail, so the next selection starts
        // with an empty trail.
        if (driverId == null) {
            edit { copy(selectedId = null, detail = null, trail = emptyList(), detailLoading = false) }
            startFleetPolling()          // back to fleet → resume fleet polling
            return
        }
        fleetJob?.cancel(); fleetJob = null   // detail view → stop fleet polling
        edit { copy(selectedId = driverId, loadError = null, detail = null, trail = emptyList(), detailLoading = true) }
        startTracking(driverId)
    }

    /** Per-driver: polls the selected driver's live position every 2s (isActive-guarded). */
    private fun startTracking(driverId: Int) {
        trackJob = viewModelScope.launch {
            while (isActive) {
                try {
                    val live = repo.forDriver(userId, driverId)
                    // A reply that arrives after the user deselected or switched drivers is
                    // dropped, so it cannot overwrite another driver's detail.
                    if (live != null && _state.value.selectedId == driverId) {   // drop if user left mid-poll
                        edit {
                            val newTrail = if (live.hasLocation) {
                                // hasLocation is taken to mean latitude and longitude are set.
                                appendTrail(trail, live.latitude!!, live.longitude!!)
                            } else trail
                            copy(
                                loadError = null, detail = live, trail = newTrail, detailLoading = false,
                                lastUpdatedAt = System.currentTimeMillis(),
                            )
                        }
                    }
                } catch (e: IOException) {
                    Log.d("DriverLiveVM", "poll io: ${e.message}")   // stay quiet; next tick retries
                } catch (e: Exception) {
                    Log.w("DriverLiveVM", "poll failed: ${e.message}")
                }
                // The delay comes after the request, so ticks are about 2s plus the request time;
                // delay is also where cancellation takes effect.
                delay(POLL_MS)
            }
        }
    }

    /** Fleet: refreshes the driver list every 10s. */
    private fun startFleetPolling() {
        fleetJob?.cancel()
        fleetJob = viewModelScope.launch {
            while (isActive) {
                // Waiting first avoids refetching the list that loadList has just loaded.
                delay(FLEET_POLL_MS)
                // Only refresh the fleet while on the fleet view.
                if (_state.value.selectedId == null) {
                    try {
                        val drivers = repo.forUser(userId)
                        edit { copy(drivers = drivers, loadError = null) }
                    }
                    catch (e: IOException) { Log.d("DriverLiveVM", "fleet io: ${e.message}") }
                    catch (e: Exception) { Log.w("DriverLiveVM", "fleet poll failed: ${e.message}") }
                }
            }
        }
    }

    /** Never dup consecutive points; keep the trail bounded. */
    private fun appendTrail(
        cur: List<Pair<Double, Double>>, lat: Double, lon: Double,
    ): List<Pair<Double, Double>> {
        // A repeated position, such as (1.0, 2.0) after (1.0, 2.0), returns the same list
        // unchanged.
        if (cur.lastOrNull()?.let { it.first == lat && it.second == lon } == true) return cur
        val next = cur + (lat to lon)
        // With 60 points, adding one gives 61, and the oldest point is dropped.
        return if (next.size > TRAIL_MAX) next.takeLast(TRAIL_MAX) else next
    }

    private fun loadList(showLoading: Boolean) = viewModelScope.launch {
        if (showLoading) edit { copy(loading = true, loadError = null) }
        // Only the current session user is read, once, not followed over time.
        val user = session.user.first()
        if (user == null) { edit { copy(loading = false, loadError = DriverLiveError.NoUser) }; return@launch }
        userId = user.id
        try {
            val drivers = repo.forUser(userId)
            edit { copy(loading = false, drivers = drivers, loadError = null) }
            if (_state.value.selectedId == null) startFleetPolling()   // start fleet refresh once we have data
        } catch (e: IOException) {
            // Errors only surface when showLoading is true; both callers pass true.
            if (showLoading) edit { copy(loading = false, loadError = DriverLiveError.NoInternet) }
        } catch (e: Exception) {
            Log.w("DriverLiveVM", "list failed: ${e.message}")
            if (showLoading) edit { copy(loading = false, loadError = DriverLiveError.Server) }
        }
    }

    /**
     * Stops both polling loops before the ViewModel is destroyed.
     */
    override fun onCleared() {
        trackJob?.cancel(); fleetJob?.cancel(); super.onCleared()
    }
}
