package com.ralvavik.school.features.buslocation.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.buslocation.data.repository.BusLocationRepository
import com.ralvavik.school.features.checkzone.domain.repository.CheckZoneRepository
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private const val TAG = "BusLocationVM"

/** Polling cadence. */
private const val REFRESH_MS = 5_000L

/** Re-fetch the bus info at most once a minute. */
private const val BUS_INFO_TTL_MS = 60_000L

@HiltViewModel
class BusLocationViewModel @Inject constructor(
    private val repo: BusLocationRepository,
    private val session: SessionManager,
    private val zones: CheckZoneRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(BusLocationUiState())
    val state: StateFlow<BusLocationUiState> = _state.asStateFlow()

    /** Consecutive failed polls, reset on success. */
    private var failCount = 0
    /** True until the first successful location fetch; passed to the repository. */
    private var firstTime = true
    /** When [BusLocationUiState.busInfo] was last fetched (TTL re-fetch). */
    private var infoAtMs = 0L

    private var pollJob: Job? = null

    init {
        startPolling()
    }

    /** Manual refresh from the UI — polls right away and re-fetches the bus info. */
    fun forceRefresh() = viewModelScope.launch { tick(force = true) }

    private fun startPolling() {
        // Cancelling any earlier job keeps a single poll loop running, so ticks are never doubled.
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            // The first poll also forces a bus info fetch.
            tick(force = true)
            delay(REFRESH_MS)
            while (true) {
                tick(force = false)
                delay(REFRESH_MS)
            }
        }
    }

    /** Cheap local re-evaluation of "data is getting old". */
    fun freshnessTick() {
        val s = _state.value
        if (s.current == null) return
        val ageSec = (System.currentTimeMillis() - s.lastUpdateMs) / 1000
        // Only LIVE drops to WAITING after 15 s without a successful fix. lastUpdateMs is set only
        // on a successful fix, and other states are left alone.
        if (ageSec > 15 && s.connState == BusConnState.LIVE) {
            _state.value = s.copy(connState = BusConnState.WAITING)
        }
    }

    private suspend fun tick(force: Boolean) {
        // This reads the current session value once per tick. With no user, nothing below runs.
        val user = session.user.first() ?: run {
            // Logged out mid-run — nothing to track.
            _state.value = _state.value.copy(loading = false, connState = BusConnState.NO_USER)
            return
        }
        // School zone is fetched until known, then reused for every poll.
        if (_state.value.school == null) {
            zones.getAllowedZone(user.id).onSuccess { z ->
                if (z != null && (z.latitude != 0.0 || z.longitude != 0.0))
                    _state.value = _state.value.copy(school = z)
            }
        }
        try {
            val fix = repo.latestForUser(user.id, firstTime)
            // Cleared only after latestForUser returns, so a first call that throws is retried
            // with true.
            firstTime = false
            val now = System.currentTimeMillis()

            // Bus info rides along, re-fetched at most once per TTL (or right after a forced refresh).
            val needInfo = force || _state.value.busInfo == null || now - infoAtMs > BUS_INFO_TTL_MS
            if (needInfo) {
                // A bus info failure is logged only. It neither fails the tick nor counts toward
                // failCount, and infoAtMs stays old so the next tick tries again.
                try {
                    val info = repo.busInfoForUser(user.id)
                    infoAtMs = now
                    _state.value = _state.value.copy(busInfo = info)
                } catch (e: Exception) {
                    Log.w(TAG, "bus info: ${e.message}")
                }
            }

            // This leaves failCount as it is, since only a non-null fix resets it.
            if (fix == null) {
                // No fix yet: NO_GPS when a bus is known for this account, NO_BUS otherwise.
                _state.value = _state.value.copy(
                    loading = false,
                    connState = if (_state.value.busInfo != null) BusConnState.NO_GPS else BusConnState.NO_BUS,
                )
                return
            }

            val current = _state.value.current
            // The first fix has no predecessor, so the previous bearing is kept.
            val bearing = if (current != null) bearingBetween(current, fix) else _state.value.bearingDeg
            val speed = computeSpeedKmh(current, fix)
            failCount = 0
            _state.value = _state.value.copy(
                loading = false,
                current = fix,
                previous = current,
                bearingDeg = bearing,
                speedKmh = speed,
                lastUpdateMs = System.currentTimeMillis(),
                connState = BusConnState.LIVE,
                error = null,
                trail = (_state.value.trail + fix).takeLast(20), // keep the last 20 fixes
            )
        } catch (e: IOException) {
            Log.w(TAG, "tick io: ${e.message}")
            failCount++
            if (failCount >= 3) // 3 consecutive failures show the error
                _state.value = _state.value.copy(loading = false, connState = BusConnState.OFFLINE, error = e.toUserMessage())
        } catch (e: Exception) {
            Log.w(TAG, "tick failed: ${e.message}")
            failCount++
            if (failCount >= 3)
                _state.value = _state.value.copy(loading = false, connState = BusConnState.OFFLINE, error = e.toUserMessage())
        }
    }

    override fun onCleared() {
        pollJob?.cancel()
        super.onCleared()
    }
}
