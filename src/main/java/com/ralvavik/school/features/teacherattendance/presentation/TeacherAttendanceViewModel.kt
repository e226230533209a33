/*
 * Drives a teacher's own attendance screen through one StateFlow of AttendanceUiState plus a
 * buffered channel of one-shot events. load reads the session user, shows today's row from a
 * per-user SharedPreferences cache, then fetches the school zone, schedule and attendance list,
 * and writes the server's today row back to that cache. loadMonth fetches calendar days on its own
 * job, and init launches both loads at once. checkIn and checkOut hold the saving flag, get a fix
 * checked by verifiedFix, send it to the repository, and then join a reload. They report success
 * only if the reloaded row shows the saved time.
 */
package com.ralvavik.school.features.teacherattendance.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.location.LocationResult
import com.ralvavik.school.core.location.LocationService
import com.ralvavik.school.features.teacherattendance.data.repository.AcademicCalendarRepository
import com.ralvavik.school.features.teacherattendance.data.repository.TeacherAttendanceRepository
import com.ralvavik.school.features.teacherattendance.domain.model.TeacherAttendance
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import java.time.LocalTime
import javax.inject.Inject
import kotlin.text.take
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Upper bound for a fix's reported accuracy in verifiedFix; a reading of exactly 150 m still
 * passes because the test is strictly greater than.
 */
private const val MAX_ACCURACY_M  = 150f

class TeacherAttendanceViewModel @Inject constructor(
    private val repo: TeacherAttendanceRepository,
    private val session: SessionManager,
    private val locationService: LocationService,
    private val calendarRepo: AcademicCalendarRepository,
    @ApplicationContext private val appContext: Context
) : ViewModel() {

    /**
     * Every update replaces the whole value with a copy of the current one, so fields not named in
     * a copy keep their previous values.
     */
    private val _state = MutableStateFlow(AttendanceUiState())
    val state: StateFlow<AttendanceUiState> = _state.asStateFlow()

    /**
     * BUFFERED lets send return without waiting for a collector until the buffer fills;
     * receiveAsFlow hands each event to only one collector.
     */
    private val _events = Channel<AttendanceEvent>(Channel.BUFFERED)
    val events: Flow<AttendanceEvent> = _events.receiveAsFlow()

    // Device-local cache of today's last known attendance (per user). Purely a
    // UI fallback: it displays the check-in/out when the backend hasn't
    // reflected it yet. Cache entries only apply for "today" and are
    // overwritten as soon as the server reports the row again.
    private val todayCache by lazy {
        // Lazy, so the preferences file is opened only on the first cache read or write.
        appContext.getSharedPreferences("teacher_attendance_today", Context.MODE_PRIVATE)
    }

    /**
     * Parses the "date|checkIn|checkOut|start|end" string from writeCachedToday. It returns null
     * when there is no entry, the date is not today, the check-in field is empty or any time fails
     * to parse, because runCatching turns a parse exception into null. For example,
     * "<today>|08:05|" splits into three parts and gives check-in 08:05, no check-out and no
     * slots. id 0 and the true flags are fixed values because the cache does not store them.
     */
    private fun readCachedToday(userId: Int): TeacherAttendance? {
        return runCatching {
            val raw = todayCache.getString("u$userId", null) ?: return null
            val p = raw.split('|')
            // At least the date, check-in and check-out fields are needed; the slot fields are
            // optional and read with getOrNull.
            if (p.size < 3 || p[0] != LocalDate.now().toString()) return null
            TeacherAttendance(
                id = 0,
                userId = userId,
                date = LocalDate.now(),
                checkInTime = p[1].ifEmpty { null }?.let { LocalTime.parse(it) } ?: return null,
                checkInLat = null,
                checkInLng = null,
                checkOutTime = p[2].ifEmpty { null }?.let { LocalTime.parse(it) },
                checkOutLat = null,
                checkOutLng = null,
                isPresent = true,
                isLocationValid = true,
                note = null,
                teacherName = null,
                // Slots travel with the cache so the card keeps its shift times.
                startTime = p.getOrNull(3)?.ifEmpty { null }?.let { LocalTime.parse(it) },
                endTime = p.getOrNull(4)?.ifEmpty { null }?.let { LocalTime.parse(it) }
            )
        }.getOrNull()
    }

    /**
     * A null row or one without check-in removes the user's entry, so a day with no check-in never
     * shows a cached row. Otherwise it stores five fields with empty strings for null times;
     * check-in 07:58, no check-out and a slot of 08:00–14:00 become "<date>|07:58||08:00|14:00",
     * because LocalTime omits seconds when they are zero.
     */
    private fun writeCachedToday(userId: Int, t: TeacherAttendance?) {
        runCatching {
            val e = todayCache.edit()
            if (t?.checkInTime == null) {
                e.remove("u$userId")
            } else {
                e.putString(
                    "u$userId",
                    listOf(
                        t.date.toString(),
                        t.checkInTime.toString(),
                        t.checkOutTime?.toString().orEmpty(),
                        t.startTime?.toString().orEmpty(),
                        t.endTime?.toString().orEmpty()
                    ).joinToString("|")
                )
            }
            // apply writes asynchronously, and runCatching swallows any failure so caching can
            // never break a load.
            e.apply()
        }
    }

    /**
     * Holds the newest calendar fetch so that a quick prevMonth or nextMonth cancels the older
     * one; without this, a slow earlier response could overwrite academicDays with the wrong
     * month.
     */
    private var monthJob: Job? = null

    /**
     * Both loads start concurrently, so loadMonth cannot rely on load having already filled
     * schoolId.
     */
    init {
        load()
        // Prefetch the current month's calendar.
        val now = java.time.YearMonth.now()
        loadMonth(now)
    }

    /**
     * Returns the Job from load, so callers may join it.
     */
    fun refresh() = load()

    /** Fetch the school calendar for [month] so the month grid can paint cells.
     *  Independent of [load]. */
    fun loadMonth(month: java.time.YearMonth) {
        _state.value = _state.value.copy(viewMonth = month)
        monthJob?.cancel()
        monthJob = viewModelScope.launch {
            // A non-positive schoolId counts as unset and falls back to the session user; with no
            // user the job ends and academicDays stays as it was.
            val schoolId = _state.value.schoolId.takeIf { it > 0 }
                ?: session.user.first()?.schoolId
                ?: return@launch
            // The range covers the first to the last day of the month inclusive, and atEndOfMonth
            // handles month lengths and leap years.
            val entries = calendarRepo.fetch(schoolId, month.atDay(1), month.atEndOfMonth())
            // academicDays is replaced rather than merged, so only the last fetched month is held.
            _state.value = _state.value.copy(academicDays = entries)
        }
    }

    fun nextMonth() = loadMonth(_state.value.viewMonth.plusMonths(1))
    fun prevMonth() = loadMonth(_state.value.viewMonth.minusMonths(1))

    private fun load() = viewModelScope.launch {
        _state.value = _state.value.copy(loading = true, error = null)
        // Without a session nothing else runs, and loading is cleared together with the error.
        val u = session.user.first() ?: run {
            _state.value = _state.value.copy(loading = false, error = "No user session. Please login again.")
            return@launch
        }
        // Render today's last known attendance from the device cache before
        // any network round-trip. Server data below overwrites this the moment
        // its response lands.
        if (_state.value.today == null) {
            // Applied only while today is still null, so a refresh never replaces a row already
            // shown with the cached copy.
            readCachedToday(u.id)?.let { cached ->
                _state.value = _state.value.copy(userId = u.id, today = cached, statusKnown = true)
            }
        }
        // Load school zone
        val zone = repo.schoolZone(u.schoolId).let {
            when (it) {
                is ApiResult.Success -> it.data
                is ApiResult.Error -> {
                    _events.send(AttendanceEvent.Error("Couldn't load school zone: ${it.message}"))
                    null
                }
                else -> null
            }
        }
        // Load auto-check-in schedule
        repo.schedule(u.id)?.let { (s, e) ->
            _state.value = _state.value.copy(workStart = s, workEnd = e)
        }
        // The zone, user fields, today and history are published only on success; on error the
        // zone fetched above is not stored.
        repo.list(u.schoolId).let { result ->
            when (result) {
                is ApiResult.Success -> {
                    val today = LocalDate.now()
                    // With isAfter(cutoff − 1 day) below, history keeps dates from the cutoff to
                    // today inclusive, which is 31 days; on the 31st of a 31-day month it starts
                    // on the 1st.
                    val cutoff = today.minusDays(30)
                    val myList = result.data
                        .filter { it.userId == u.id }
                        .filter { it.date.isAfter(cutoff.minusDays(1)) }
                        .sortedByDescending { it.date }
                    // Searches the full list; the result matches myList because today always falls
                    // inside the cutoff window.
                    val todayRow = result.data.firstOrNull { it.userId == u.id && it.date == today }
                    // Persist the server-confirmed state (or "nothing today").
                    writeCachedToday(u.id, todayRow)
                    _state.value = _state.value.copy(
                        loading = false,
                        userId = u.id,
                        userName = u.fullName,
                        schoolId = u.schoolId,
                        schoolZone = zone,
                        today = todayRow,
                        history = myList,
                        error = null,
                        statusKnown = true
                    )
                }
                is ApiResult.Error -> {
                    // Previous today and history stay visible; the message goes to both the state
                    // and an event.
                    _state.value = _state.value.copy(loading = false, error = result.message ?: "Failed to load attendance")
                    _events.send(AttendanceEvent.Error("Load failed: ${result.message ?: "unknown error"}"))
                }
                else -> {
                    _state.value = _state.value.copy(loading = false)
                }
            }
        }
    }

    /**
     * Re-runs the display-only fix after the UI has obtained permission.
     */
    fun onLocationPermissionGranted() = fetchLocation()

    /**
     * Uses currentLocation and only updates the display fields, with no mock or accuracy checks;
     * validation for saving happens in verifiedFix.
     */
    fun fetchLocation() = viewModelScope.launch {
        _state.value = _state.value.copy(locationStatus = "Getting GPS...")
        when (val result = locationService.currentLocation()) {
            is LocationResult.Success -> {
                val zone = _state.value.schoolZone
                val dist = zone?.let { z ->
                    locationService.distanceMeters(result.latitude, result.longitude, z.latitude, z.longitude)
                }
                // Inside requires both a zone and a distance, and the boundary counts: radius 200
                // with distance 200 gives inside.
                val inside = dist != null && zone != null && dist <= zone.radiusMeters
                _state.value = _state.value.copy(
                    currentLat = result.latitude,
                    currentLng = result.longitude,
                    distanceMeters = dist,
                    insideZone = inside,
                    locationStatus = when {
                        // The order matters: a missing zone is reported first, and only then is
                        // the inside result used.
                        zone == null -> "GPS OK (no zone set)"
                        inside -> "Inside zone ✓"
                        else -> "Outside zone"
                    }
                )
            }
            is LocationResult.PermissionDenied -> {
                _state.value = _state.value.copy(locationStatus = "Permission denied")
                // Tells the UI to ask for permission; onLocationPermissionGranted starts a new
                // attempt.
                _events.send(AttendanceEvent.RequestLocationPermission)
            }
            is LocationResult.ServicesDisabled -> {
                _state.value = _state.value.copy(locationStatus = "GPS is off")
                _events.send(AttendanceEvent.LocationServicesDisabled)
            }
            is LocationResult.Error -> {
                _state.value = _state.value.copy(locationStatus = "GPS error")
                _events.send(AttendanceEvent.Error("Location error: ${result.message}"))
            }
        }
    }

    /**
     * Acquire a fresh fix and validate it against the school zone at the
     * moment the button is pressed.
     *
     * Validated client-side:
     *  • genuine GPS position (not a mock / fake-GPS app)
     *  • accurate enough (no bad triangulation)
     *  • inside the configured school radius
     *
     * Returns the validated fix, or null if blocked (state + error are emitted
     * with a clear, actionable reason).
     */
    private suspend fun verifiedFix(forCheckOut: Boolean): LocationResult.Success? {
        // Every outcome below leaves locationStatus set, so the UI never stays on this text.
        _state.value = _state.value.copy(locationStatus = "Getting GPS...")
        // freshLocation, not currentLocation, is used so that the checks run on a new fix.
        val fix = when (val r = locationService.freshLocation()) {
            is LocationResult.Success -> r
            is LocationResult.PermissionDenied -> {
                _state.value = _state.value.copy(locationStatus = "Permission denied")
                _events.send(AttendanceEvent.RequestLocationPermission)
                return null
            }
            is LocationResult.ServicesDisabled -> {
                _state.value = _state.value.copy(locationStatus = "GPS is off")
                _events.send(AttendanceEvent.LocationServicesDisabled)
                return null
            }
            is LocationResult.Error -> {
                _state.value = _state.value.copy(locationStatus = "GPS error")
                _events.send(AttendanceEvent.Error("❌ ${r.message}"))
                return null
            }
        }
        // Surface the fix (distance / inside-zone) even before we decide
        // whether it's acceptable — gives the user live feedback.
        val zone = _state.value.schoolZone
        // This recomputes insideZone from the new fix, and checkIn reads that value after this
        // method returns.
        val dist = zone?.let { z ->
            locationService.distanceMeters(fix.latitude, fix.longitude, z.latitude, z.longitude)
        }
        val inside = dist != null && zone != null && dist <= zone.radiusMeters
        _state.value = _state.value.copy(
            currentLat = fix.latitude, currentLng = fix.longitude,
            distanceMeters = dist, insideZone = inside,
            locationStatus = when {
                zone == null -> "GPS OK (no zone set)"
                inside -> "Inside zone ✓"
                else -> "Outside zone"
            }
        )
        // The action this fix is being validated for, for the error copy.
        val verb = if (forCheckOut) "check out." else "check in."
        // 1. Reject mock / spoofed locations.
        if (fix.isMock) {
            // The mock check comes first, so a fake fix that is also outside the zone gets only
            // this message.
            _events.send(AttendanceEvent.Error("❌ A fake GPS app is on. Turn it off to $verb"))
            return null
        }
        // 2. Reject poor accuracy (bad triangulation); only readings worse
        //    than 150 m block.
        if (fix.accuracyMeters > MAX_ACCURACY_M) {
            _events.send(AttendanceEvent.Error(
                "❌ GPS signal is weak (±${fix.accuracyMeters.toInt()} m). Move near a window or outside and try again."))
            return null
        }
        // 3. Require the configured geofence (only if a zone is configured).
        if (zone != null && dist != null && !inside) {
            // The distance is truncated as well, so 212.9 m is shown as 212. With no zone this
            // block is skipped and any position passes.
            _events.send(AttendanceEvent.Error(
                "❌ You are outside the school zone: ${dist.toInt()} m from school, allowed ${zone.radiusMeters} m. Move inside the zone to $verb"))
            return null
        }
        // Reached only after all three checks pass; the state has already been updated for this
        // fix.
        return fix
    }

    fun checkIn() = viewModelScope.launch {
        // todayStatus must be NotCheckedIn. saving stays true for the whole operation, so repeated
        // taps are ignored until it finishes.
        if (_state.value.saving || _state.value.todayStatus !is TodayStatus.NotCheckedIn) return@launch
        val u = _state.value.userId
        val schoolId = _state.value.schoolId
        // userId stays 0 until load or the cache read fills it.
        if (u == 0) { _events.send(AttendanceEvent.Error("No user session")); return@launch }
        _state.value = _state.value.copy(saving = true)
        // Every early return resets saving so that the button becomes usable again.
        val fix = verifiedFix(forCheckOut = false) ?: run { _state.value = _state.value.copy(saving = false); return@launch }
        val today = LocalDate.now()
        // Drops fractional seconds: 08:03:27.512 is sent as 08:03:27.
        val now = LocalTime.now().withNano(0)
        // Uses the insideZone set by verifiedFix, and sends true when no zone is configured.
        val insideZone = _state.value.insideZone || _state.value.schoolZone == null
        // Await the server's reply before reporting success.
        when (val r = repo.checkIn(u, schoolId, today, now, fix.latitude, fix.longitude, insideZone)) {
            is ApiResult.Success -> Unit
            is ApiResult.Error -> {
                _events.send(AttendanceEvent.Error("❌ ${r.message ?: "Save failed"}"))
                _state.value = _state.value.copy(saving = false)
                return@launch
            }
            else -> {
                _events.send(AttendanceEvent.Error("Unknown save state"))
                _state.value = _state.value.copy(saving = false)
                return@launch
            }
        }
        // Save confirmed by the server — reload so the card shows its row.
        load().join()
        val todayRow = _state.value.today
        // Lateness vs the scheduled slot = minutes between start_time and the
        // actual check-in. null = on time.
        val lateMin = todayRow?.checkInTime?.let { actual ->
            todayRow.startTime?.let { s ->
                java.time.Duration.between(s, actual).toMinutes().takeIf { it > 0 }
            }
        }
        if (todayRow?.checkInTime != null) {
            val note = lateMin?.let { "  ·  $it min late" } ?: ""
            // take(5) keeps HH:mm, so 08:17:40 is shown as 08:17.
            _events.send(AttendanceEvent.Success("✅ Check-in saved on the server at ${todayRow.checkInTime.toString().take(5)}$note"))
        } else {
            // Not a success: the server has not reported the row yet.
            _events.send(AttendanceEvent.Error("Saved, but the server did not confirm yet - pull to refresh."))
        }
        // saving is cleared only after the reload and the message, which keeps further taps
        // blocked until then.
        _state.value = _state.value.copy(saving = false)
    }

    /**
     * Unlike checkIn, this guards on today's row directly and sends a specific message for each
     * blocked case.
     */
    fun checkOut() = viewModelScope.launch {
        if (_state.value.saving) return@launch
        val u = _state.value.userId
        val schoolId = _state.value.schoolId
        if (u == 0) { _events.send(AttendanceEvent.Error("No user session")); return@launch }
        if (_state.value.today?.checkInTime == null) { _events.send(AttendanceEvent.Error("Check in first")); return@launch }
        if (_state.value.today?.checkOutTime != null) { _events.send(AttendanceEvent.Error("Already checked out")); return@launch }
        _state.value = _state.value.copy(saving = true)
        val fix = verifiedFix(forCheckOut = true) ?: run { _state.value = _state.value.copy(saving = false); return@launch }
        val today = LocalDate.now()
        val now = LocalTime.now().withNano(0)
        // No inside-zone flag is sent on check-out; the position checks in verifiedFix still
        // apply.
        when (val r = repo.checkOut(u, schoolId, today, now, fix.latitude, fix.longitude)) {
            is ApiResult.Success -> Unit
            is ApiResult.Error -> {
                _events.send(AttendanceEvent.Error("❌ ${r.message ?: "Save failed"}"))
                _state.value = _state.value.copy(saving = false)
                return@launch
            }
            else -> {
                _events.send(AttendanceEvent.Error("Unknown save state"))
                _state.value = _state.value.copy(saving = false)
                return@launch
            }
        }
        load().join()
        // Success is reported only when the reloaded row carries a check-out time.
        if (_state.value.today?.checkOutTime != null) {
            _events.send(AttendanceEvent.Success("✅ Check-out saved on the server at ${_state.value.today?.checkOutTime.toString().take(5)}"))
        } else {
            _events.send(AttendanceEvent.Error("Saved, but the server did not confirm yet - pull to refresh."))
        }
        _state.value = _state.value.copy(saving = false)
    }
}
