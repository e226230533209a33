/*
 * Keeps the state for a driver GPS report screen. It loads today's list on start, on refresh and
 * once a minute while the Today tab is shown, and it loads a date range with progress, both
 * through the repository for the signed-in user's id. Every change goes through edit, which passes
 * the new raw state through derive. That keeps the filtered, sorted and counted fields in line
 * with today, rangeDays, search and driverId. Range loads run in loadJob, and a newer load cancels
 * the older one; the minute loop runs in liveJob until viewModelScope ends.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.drivertransactions.data.repository.DriverGpsReportRepository
import com.ralvavik.school.features.drivertransactions.data.repository.GpsDay
import com.ralvavik.school.features.drivertransactions.data.repository.GpsStatus
import com.ralvavik.school.features.transportcommon.presentation.nameOrder
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import java.time.LocalDate
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private const val TAG = "DriverGpsVM"

/**
 * Driver GPS report: today's tracking status, reloaded every minute while the
 * Today tab is shown, plus a per-driver gap report over a date range.
 */
@HiltViewModel
class DriverGpsReportViewModel @Inject constructor(
    private val repo: DriverGpsReportRepository,
    private val session: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow(DriverGpsUiState())
    val state: StateFlow<DriverGpsUiState> = _state.asStateFlow()

    /**
     * Handle of the minute loop; startLive cancels any earlier loop before storing a new one.
     */
    private var liveJob: Job? = null
    /**
     * Handle of the current range load, cancelled by ensureRange so only the latest request keeps
     * running.
     */
    private var loadJob: Job? = null

    init {
        loadToday()
        startLive()
    }

    // region Intents
    fun setTab(t: GpsTab) {
        // Reselecting the current tab does nothing, so it starts no extra load.
        if (t == _state.value.tab) return
        edit { it.copy(tab = t) }
        // Not forced, so a range already loaded for the same from/to is reused rather than fetched
        // again.
        if (t != GpsTab.Today) ensureRange()
    }

    fun setSearch(q: String) = edit { it.copy(search = q) }

    fun setPreset(p: GpsPreset) {
        val today = LocalDate.now()
        val (from, to) = when (p) {
            GpsPreset.Today -> today to today
            GpsPreset.Yesterday -> today.minusDays(1) to today.minusDays(1)
            // Weeks start on Sunday: on a Wednesday this gives the Sunday three days earlier, and
            // on a Sunday it gives today.
            GpsPreset.ThisWeek -> today.with(java.time.temporal.TemporalAdjusters.previousOrSame(
                java.time.DayOfWeek.SUNDAY)) to today
            // Six days back plus today makes seven days inclusive.
            GpsPreset.Last7 -> today.minusDays(6) to today
            GpsPreset.ThisMonth -> today.withDayOfMonth(1) to today
            // Custom leaves the state untouched; its dates arrive through setRange.
            GpsPreset.Custom -> return // custom uses setRange
        }
        edit { it.copy(preset = p, from = from, to = to) }
        ensureRange(force = true)
    }

    fun setRange(from: LocalDate, to: LocalDate) {
        // Reversed dates are swapped first, then an over-long range keeps its end date. For
        // example, with maxDays 31, 1 March to 15 April is 45 days apart, so from becomes 16 March
        // and the range covers 31 days inclusive.
        val (f, t) = if (from.isAfter(to)) to to from else from to to
        val clampedFrom = if (java.time.temporal.ChronoUnit.DAYS.between(f, t) >= repo.maxDays)
            t.minusDays(repo.maxDays - 1L) else f
        // Any explicit range counts as Custom, and force reloads it even when the dates have not
        // changed.
        edit { it.copy(preset = GpsPreset.Custom, from = clampedFrom, to = t) }
        ensureRange(force = true)
    }

    /** Selects the driver whose range days are listed; null clears the selection. */
    fun selectDriver(id: Int?) = edit { it.copy(driverId = id) }

    /**
     * The range is reloaded only off the Today tab; on Today it is fetched later, when setTab
     * leaves it.
     */
    fun refresh() {
        loadToday()
        if (_state.value.tab != GpsTab.Today) ensureRange(force = true)
    }
    // endregion

    // region Loads
    private suspend fun userId(): Int? = session.user.first()?.id

    private fun loadToday() = viewModelScope.launch {
        // With no signed-in user, nothing loads and the state is unchanged.
        val id = userId() ?: return@launch
        val today = LocalDate.now()
        runCatching { repo.range(id, today, today) }
            .onSuccess { days ->
                edit {
                    // todayLoadedAt keeps the first five characters of the time, e.g. 14:07:33.120
                    // becomes "14:07".
                    it.copy(
                        today = days, error = null,
                        todayLoadedAt = java.time.LocalTime.now().toString().take(5),
                    )
                }
            }
            .onFailure { e ->
                if (e is CancellationException) return@onFailure
                // On failure the previous today list stays and only the error is set.
                edit { it.copy(error = msg(e)) }
            }
    }

    private fun startLive() {
        liveJob?.cancel()
        liveJob = viewModelScope.launch {
            while (true) {
                // The first reload comes a minute after start, because init has already loaded
                // today.
                delay(60_000)
                if (_state.value.tab == GpsTab.Today) loadToday()
            }
        }
    }

    private fun ensureRange(force: Boolean = false) {
        val s = _state.value
        // s is a snapshot taken now; the launched job fetches and records these same from/to even
        // if the state changes before it runs.
        if (!force && s.rangeLoadedFor == (s.from to s.to)) return
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val id = userId() ?: return@launch
            edit {
                // Progress resets to 0/0 and the error clears before the fetch starts.
                it.copy(loading = true, progressDone = 0, progressTotal = 0,
                    error = null)
            }
            try {
                // The repository reports progress through this callback, and each report goes
                // through edit, so derive runs each time.
                val days = repo.range(id, s.from, s.to) { done, total ->
                    edit { x -> x.copy(progressDone = done, progressTotal = total) }
                }
                edit {
                    // rangeLoadedFor lets a later unforced ensureRange skip this same range.
                    it.copy(rangeDays = days, rangeLoadedFor = s.from to s.to,
                        loading = false)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a replaced or cleared load stops without setting an
                // error.
                throw e
            } catch (e: Exception) {
                Log.w("DriverGpsVM", "range failed: ${e.message}")
                edit { it.copy(loading = false, error = msg(e)) }
            }
        }
    }

    /**
     * Network failures get a fixed message; other errors show their own message or a generic one.
     */
    private fun msg(e: Throwable) = when (e) {
        is IOException -> "No internet connection"
        else -> e.message ?: "Couldn't load the report"
    }
    // endregion

    /**
     * Applies [f] to the current state, then recomputes every derived field
     * from the raw inputs.
     */
    private fun edit(f: (DriverGpsUiState) -> DriverGpsUiState) {
        // Derived fields are never set directly; they are always recomputed from the edited raw
        // state.
        _state.value = derive(f(_state.value))
    }

    private fun derive(s: DriverGpsUiState): DriverGpsUiState {
        val q = s.search.trim()
        // Today rows are ordered by severityRank, and ties are ordered by driver name using
        // nameOrder.
        val statusComparator = nameOrder()

        // Today
        val todayFiltered = s.today.filter { q.isEmpty() || it.matches(q) }
            .sortedWith(compareBy<GpsDay> { severityRank(it) }
                .thenComparator { a, b ->
                    statusComparator.compare(a.driverName, b.driverName)
                })

        // Range aggregates per driver
        val gap = s.rangeDays.groupBy { it.driverId }.map { (id, days) ->
            val first = days.first()
            // A school day is any day where at least one of the come and out legs is not Off.
            val schoolScheduled = days.filterNot {
                it.comeStatus == GpsStatus.Off && it.outStatus == GpsStatus.Off
            }
            GpsGapRow(
                driverId = id,
                driverName = first.driverName,
                phone = first.phone,
                schoolName = first.schoolName,
                schoolDays = schoolScheduled.size,
                comeMissed = days.count { it.comeStatus == GpsStatus.Missed },
                outMissed = days.count { it.outStatus == GpsStatus.Missed },
                missedDates = days.filter { it.missedCount > 0 }.map { it.date }.sorted(),
            )
        }
        // Only drivers with misses are listed, most misses first, then by name.
        val gapFiltered = gap
            .filter { it.totalMissed > 0 && (q.isEmpty() || it.matches(q)) }
            .sortedWith(compareByDescending<GpsGapRow> { it.totalMissed }
                .thenComparator { a, b -> statusComparator.compare(a.driverName, b.driverName) })

        // The driver picker lists each driver in the range once, using the name from their first
        // day.
        val driverList = s.rangeDays.groupBy { it.driverId }
            .map { (id, days) -> id to days.first().driverName }
            .sortedWith(compareBy(statusComparator) { it.second })

        // With no selected driver, the list is empty; otherwise that driver's days are shown
        // newest first.
        val driverDays = s.driverId?.let { id ->
            s.rangeDays.filter { it.driverId == id }.sortedByDescending { it.date }
        } ?: emptyList()

        val todayMissed = s.today.count { it.missedCount > 0 }
        // Pending counts drivers with no misses but at least one leg still Pending.
        val todayNoData = s.today.count {
            it.missedCount == 0 &&
                (it.comeStatus == GpsStatus.Pending || it.outStatus == GpsStatus.Pending)
        }
        // OK needs no misses, no Pending leg and at least one Ok leg; rows with both legs Off fall
        // in no bucket.
        val todayOk = s.today.count {
            it.missedCount == 0 &&
                it.comeStatus != GpsStatus.Pending && it.outStatus != GpsStatus.Pending &&
                (it.comeStatus == GpsStatus.Ok || it.outStatus == GpsStatus.Ok)
        }
        // perfectDrivers counts drivers with school days in the range and no misses.
        val driversFlagged = gap.count { it.totalMissed == 0 && it.schoolDays > 0 }

        // Dates on which some trip was missed and no pings arrived at all.
        val schoolDays = s.rangeDays
            .filterNot { it.comeStatus == GpsStatus.Off && it.outStatus == GpsStatus.Off }
            .map { it.date }.distinct()
        // A silent day is a date where some driver missed a leg and no driver sent any ping.
        val zeroTrackDays = s.rangeDays.groupBy { it.date }
            .filter { (_, ds) -> ds.any { it.comeStatus == GpsStatus.Missed || it.outStatus == GpsStatus.Missed } &&
                ds.none { it.comePings > 0 || it.outPings > 0 } }
            .keys.sorted()

        // Today is silent only if there are rows, none has pings and at least one leg was missed.
        val todayZero = s.today.isNotEmpty() &&
            s.today.none { it.comePings > 0 || it.outPings > 0 } &&
            s.today.any { it.comeStatus == GpsStatus.Missed || it.outStatus == GpsStatus.Missed }

        return s.copy(
            todayRows = todayFiltered,
            gaps = gapFiltered,
            drivers = driverList,
            driverDays = driverDays,
            todayMissed = todayMissed,
            todayPending = todayNoData,
            todayOk = todayOk,
            perfectDrivers = driversFlagged,
            schoolDaysInRange = schoolDays.size,
            silentDays = zeroTrackDays,
            todaySilent = todayZero,
        )
    }

    private fun GpsDay.matches(q: String) =
        driverName.contains(q, true) || schoolName.contains(q, true)

    private fun GpsGapRow.matches(q: String) =
        driverName.contains(q, true) || schoolName.contains(q, true)

    companion object {
        // The worst leg decides the rank: come Ok and out Missed gives 0, so a missed trip sorts
        // first.
        private fun severityRank(d: GpsDay): Int = when {
            d.comeStatus == GpsStatus.Missed || d.outStatus == GpsStatus.Missed -> 0
            d.comeStatus == GpsStatus.Pending || d.outStatus == GpsStatus.Pending -> 1
            d.comeStatus == GpsStatus.Ok || d.outStatus == GpsStatus.Ok -> 2
            else -> 3 // off/untracked shown last
        }
    }
}
