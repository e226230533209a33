package com.ralvavik.school.features.drivertransactions.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ralvavik.school.features.drivertransactions.data.repository.DriverLiveMapJson
import com.ralvavik.school.features.drivertransactions.data.repository.DriverLiveMapRepository
import com.ralvavik.school.features.drivertransactions.data.repository.LiveLastDto
import com.ralvavik.school.features.drivertransactions.data.repository.LiveMapRefused
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.concurrent.CancellationException

class DriverLiveMapViewModel(
    private val repo: DriverLiveMapRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /** Id the live map is fetched for, taken from the "driverId" argument (number or text). */
    val driverUserId: Int =
        when (val raw = savedStateHandle.get<Any>("driverId")) {
            is Number -> raw.toInt()
            else -> savedStateHandle.get<String>("driverId")?.toIntOrNull() ?: 0
        }

    /** Whether the "by" argument asks for a lookup by driver id. */
    val byDriverId: Boolean = savedStateHandle.get<Any>("by") == "driverId"

    private val _state = MutableStateFlow(
        DriverLiveMapUiState(
            driverUserId = driverUserId,
            name = savedStateHandle.get<String>("name").orEmpty(),
            phone = null,
            school = null,
            callUserId = 0,
            device = null,
            // Seed position from the arguments; (0, 0) counts as no position.
            last = run {
                val lat = savedStateHandle.get<String>("lat")?.toDoubleOrNull()
                val lng = savedStateHandle.get<String>("lng")?.toDoubleOrNull()
                if (lat != null && lng != null && (lat != 0.0 || lng != 0.0)) {
                    LiveLastDto(lat, lng, at = savedStateHandle.get<String>("at")?.takeIf { it.isNotBlank() })
                } else null
            },
            trail = emptyList(),
            watching = null,
            leg = null,
            loaded = false,
            failed = false,
            error = null,
        )
    )
    val state: StateFlow<DriverLiveMapUiState> = _state.asStateFlow()

    /**
     * One refresh cycle. Passes the newest trail timestamp already held so the
     * repository can return only newer points, which are then merged in.
     */
    suspend fun fetchOnce() {
        // Null when the trail is empty or its newest timestamp is zero or negative; the fetch then
        // returns a full trail that replaces the current one.
        val after = _state.value.trail.lastOrNull()?.t?.takeIf { it > 0 }
        try {
            val snap = repo.live(driverUserId, after, byDriverId)
            while (true) {
                val current = _state.value
                // Driver identity: prefer the API's driver block; keep what is
                // already known when a field is blank or absent.
                val drv = snap.driver
                // Trimmed before the blank check, so a whitespace-only value keeps the known name.
                val name = drv?.name?.trim().takeIf { !it.isNullOrBlank() } ?: current.name
                val phone = drv?.phone?.trim().takeIf { !it.isNullOrBlank() } ?: current.phone
                val school = drv?.school?.trim().takeIf { !it.isNullOrBlank() } ?: current.school
                // User id to call: the API's driver user id, else the one already
                // known, else the navigated id unless it is a driver id.
                val userId = drv?.userId?.takeIf { it > 0 }
                    ?: current.callUserId.takeIf { it > 0 }
                    ?: if (byDriverId) 0 else driverUserId

                // A fetch started after points were loaded returns only newer
                // points; merge them into the existing trail instead of replacing it.
                val trail = snap.trail.let {
                    if (after != null) DriverLiveMapJson.merge(current.trail, it) else it
                }
                // A null device, last, watching or leg in the response keeps the previous value,
                // so a refresh never clears these fields.
                val next = current.copy(
                    name = name,
                    phone = phone,
                    school = school,
                    callUserId = userId,
                    device = snap.device ?: current.device,
                    last = snap.last ?: current.last,
                    trail = trail,
                    watching = snap.watching ?: current.watching,
                    leg = snap.leg ?: current.leg,
                    failed = false,
                    loaded = true,
                    error = null,
                )
                // Write only if the state is still the one read; otherwise another update landed
                // in between, so the loop rebuilds from the fresh value and that update is not
                // lost.
                if (_state.compareAndSet(current, next)) return
            }
        } catch (e: CancellationException) {
            // Rethrown so cancelling the polling coroutine actually stops it instead of being
            // recorded as a fetch failure.
            throw e
        } catch (e: Exception) {
            // Keep the last known data and record the failure; re-throwing
            // would end the polling loop.
            while (true) {
                val current = _state.value
                // Only a LiveMapRefused failure supplies a message; any other exception leaves
                // error null.
                val next = current.copy(
                    failed = true,
                    loaded = current.loaded,
                    error = (e as? LiveMapRefused)?.message,
                )
                // Same retry as above, so a concurrent successful update is not overwritten.
                if (_state.compareAndSet(current, next)) return
            }
        }
    }

    /**
     * Fetches once, then again every 5 seconds until cancelled. Does nothing
     * without a positive id.
     */
    suspend fun poll() {
        // A missing or unparseable "driverId" yields 0, so nothing is fetched.
        if (driverUserId <= 0) return
        fetchOnce()
        while (true) {
            // The wait starts after the previous fetch ends, so cycles take 5 seconds plus fetch
            // time.
            delay(5000L)
            fetchOnce()
        }
    }
}
