package com.ralvavik.school.features.teacherattendancemap.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.chatgroup.data.SchoolDirectoryRepository
import com.ralvavik.school.features.teacherattendance.data.remote.TeacherAttendanceApi
import com.ralvavik.school.features.teacherattendance.data.remote.dto.TeacherAttendanceDto
import com.ralvavik.school.features.teacherattendance.data.repository.TeacherAttendanceRepository
import com.ralvavik.school.features.teacherattendance.domain.model.SchoolZone
import com.ralvavik.school.features.transportcommon.presentation.nameOrder
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Great-circle distance in whole metres (Haversine). */
fun metres(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Int {
    val radiusM = 6_371_000.0
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = sin(dLat / 2).pow(2) +
        cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
    // toInt() truncates toward zero, so 12.9 m reports as 12; the result assumes a spherical
    // Earth.
    return (2 * radiusM * asin(sqrt(a))).toInt()
}

@HiltViewModel
class TeacherAttendanceMapViewModel @Inject constructor(
    private val api: TeacherAttendanceApi,
    private val attendanceRepo: TeacherAttendanceRepository,
    private val directory: SchoolDirectoryRepository,
    private val session: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow(TeacherMapState())
    val state: StateFlow<TeacherMapState> = _state.asStateFlow()

    /** Departments the user may see. `null` = not restricted → shows
     *  everything. Fetched once. */
    private var allowed: Set<Int>? = null
    /**
     * A separate flag is needed because `allowed == null` already means "unrestricted", so null
     * cannot also mean "not fetched yet". If the fetch throws, the flag stays false and the next
     * load retries.
     */
    private var allowedLoaded = false

    private var loadJob: Job? = null

    init {
        load()
        // Light auto-refresh every minute while today's date is shown.
        viewModelScope.launch {
            while (true) {
                delay(60_000)
                // The refresh runs quietly, only for today, and skips while a visible load is in
                // progress. The loop ends when viewModelScope is cleared.
                if (_state.value.date == LocalDate.now() && !_state.value.loading) load(quiet = true)
            }
        }
    }

    fun setDate(d: LocalDate) {
        // Future dates are ignored, so nextDay() does nothing while today is shown.
        if (d.isAfter(LocalDate.now())) return
        edit { it.copy(date = d, selectedId = null, all = emptyList()) }
        load()
    }

    fun prevDay() = setDate(_state.value.date.minusDays(1))
    fun nextDay() = setDate(_state.value.date.plusDays(1))

    fun setSearch(q: String) = edit { it.copy(search = q) }
    fun setFilter(f: AttFilter) = edit { it.copy(filter = f, selectedId = null) }

    /** Department drill-down: show only this department's teachers (pass
     *  null for the whole school). */
    fun setDepartment(id: Int?) = edit { it.copy(departmentId = id, selectedId = null) }
    fun setPoints(p: MapPoints) = edit { it.copy(points = p) }

    /**
     * Selecting the already selected id clears the selection.
     */
    fun select(id: Int?) = edit { it.copy(selectedId = if (it.selectedId == id) null else id) }

    /**
     * If data is already shown, the refresh is quiet so the list stays in place without the
     * loading state.
     */
    fun refresh() = load(quiet = _state.value.all.isNotEmpty())

    private fun load(quiet: Boolean = false) {
        // Cancelling the previous load means a quick run of date changes applies only the newest
        // request's result.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val user = session.user.first() ?: run {
                edit { it.copy(loading = false, error = "No active session") }; return@launch
            }
            val date = _state.value.date
            edit { it.copy(loading = !quiet, refreshing = quiet, error = null) }
            try {
                // Zone is fetched once; it feeds distances and inside/outside checks.
                if (_state.value.zone == null) {
                    (attendanceRepo.schoolZone(user.schoolId) as? ApiResult.Success)?.data
                        ?.let { z -> edit { it.copy(zone = z) } }
                }
                // Load the department scope once.
                if (!allowedLoaded) {
                    allowed = directory.allowedDepartments(user.schoolId, user.id)
                    allowedLoaded = true
                }

                val resp = api.byDate(user.schoolId, date.toString())
                val dto = resp.body()
                if (!resp.isSuccessful || dto?.success != true) {
                    // A non-2xx response or `success != true` goes to the catch block. It sets an
                    // error but keeps the previously loaded rows.
                    throw IllegalStateException(dto?.message ?: "Couldn't load attendance (HTTP ${resp.code()})")
                }

                val zone = _state.value.zone
                // Keep only actual attendance records (checked in / present).
                // Absent rows are excluded.
                val present = (dto.data ?: emptyList())
                    .filter { it.isPresent || it.checkInTime != null }

                // Rows are never dropped for missing department data.
                val rows = present.map { it.toRow(zone) }

                // Scope to the allowed departments.
                val finalRows = restrict(rows)

                // Ignore a stale response if the date changed meanwhile.
                if (_state.value.date != date) return@launch

                // LocalTime text cut to HH:mm, e.g. "14:03".
                val now = java.time.LocalTime.now().toString().take(5)
                edit { s ->
                    s.copy(
                        loading = false, refreshing = false, all = finalRows, loadedAt = now,
                        // keep selection if still present
                        selectedId = s.selectedId?.takeIf { id -> finalRows.any { it.id == id } },
                    )
                }
            } catch (e: Exception) {
                // Rethrown so that a load cancelled by a newer one ends silently instead of
                // showing an error.
                if (e is kotlinx.coroutines.CancellationException) throw e
                edit { it.copy(loading = false, refreshing = false, error = e.toUserMessage()) }
            }
        }
    }

    /** Scope rows to the allowed departments. Applied only when (a) scope
     *  is restricted and (b) the payload actually carries department ids —
     *  otherwise filtering would blank the whole list, so we leave it whole. */
    private fun restrict(list: List<AttRow>): List<AttRow> {
        val a = allowed ?: return list                 // not restricted
        if (list.isEmpty()) return list
        val hasDept = list.any { it.departmentId != null }
        // Once any row carries a department id, rows without one are dropped, because a null id is
        // never in the allowed set.
        return if (hasDept) list.filter { it.departmentId in a } else list
    }

    private fun TeacherAttendanceDto.toRow(zone: SchoolZone?): AttRow {
        fun point(lat: Double?, lng: Double?, time: String?): AttPoint? {
            // A (0, 0) coordinate is treated as no GPS fix, like a missing one.
            if (lat == null || lng == null || (lat == 0.0 && lng == 0.0)) return null
            return AttPoint(
                lat = lat, lng = lng,
                time = time?.take(5),
                metersFromSchool = zone?.let { metres(lat, lng, it.latitude, it.longitude) },
            )
        }
        fun lateBy(): Int {
            if (checkInTime.isNullOrBlank() || startTime.isNullOrBlank()) return 0
            return runCatching {
                val ci = java.time.LocalTime.parse(checkInTime!!.take(5))
                val st = java.time.LocalTime.parse(startTime!!.take(5))
                // Times are cut to HH:mm first, so this is whole minutes. Check-in 08:07 against a
                // start of 08:00 gives 7. An early check-in is clamped to 0, and an unparsable
                // time also gives 0.
                val diff = (ci.toSecondOfDay() - st.toSecondOfDay()) / 60
                diff.coerceAtLeast(0)
            }.getOrDefault(0)
        }
        return AttRow(
            id = id, userId = userId,
            name = teacherName?.trim().orEmpty().ifBlank { "#$userId" },
            code = teacherCode,
            departmentId = departmentId?.takeIf { it > 0 },
            departmentName = departmentName?.trim()?.takeIf { it.isNotEmpty() },
            checkIn = point(checkInLatitude, checkInLongitude, checkInTime),
            checkOut = point(checkOutLatitude, checkOutLongitude, checkOutTime),
            checkInTime = checkInTime?.take(5),
            checkOutTime = checkOutTime?.take(5),
            lateMinutes = lateBy(),
            serverSaysValid = isLocationValid,
        )
    }

    // ── derive visible rows from filter+search ──
    private fun edit(f: (TeacherMapState) -> TeacherMapState) {
        // Every change goes through derive, so rows, departments and counts always match `all` and
        // the current filters.
        val next = derive(f(_state.value))
        _state.value = next
    }

    private fun derive(s: TeacherMapState): TeacherMapState {
        val q = s.search.trim()
        // Shared name ordering for rows and departments.
        val nameOrder = nameOrder()
        // Department first (page-wide scope), then status tab, then search —
        // so filter counts always reflect the active department.
        val inScope = s.all.filter { s.departmentId == null || it.departmentId == s.departmentId }
        val byFilter = inScope.filter { it.matches(s, s.filter) }
        val visible = byFilter.filter { r ->
            q.isEmpty() || r.name.contains(q, true) ||
              (r.code?.contains(q, true) == true) ||
              (r.departmentName?.contains(q, true) == true)
        }.sortedWith(
            // Earliest check-in first (rows without one last), then by name.
            compareBy<AttRow> { it.checkInTime ?: "99" }
                .thenBy(nameOrder) { it.name }
        )

        // Department directory for the drill-down chips — derived from
        // EVERY loaded row (not the filtered view) so it always lists all
        // departments, even while one is selected.
        val departments = s.all
            .mapNotNull { r -> r.departmentId?.let { it to (r.departmentName ?: "#$it") } }
            .distinctBy { it.first }
            .sortedWith(compareBy(nameOrder) { it.second })

        // Counts use the department scope but not the search text, so tab numbers don't change
        // while typing.
        val counts = AttFilter.values().associateWith { f ->
            inScope.count { it.matches(s, f) }
        }
        return s.copy(rows = visible, departments = departments, counts = counts)
    }

    private fun AttRow.matches(s: TeacherMapState, f: AttFilter) = when (f) {
        AttFilter.All -> true
        // Inside judges the check-in location; Outside also counts an outside check-out.
        AttFilter.Inside -> insideAtCheckIn(s.zone) == true
        // Because of the `== true` / `== false` tests, a null inside result falls in neither
        // Inside nor Outside.
        AttFilter.Outside -> insideAtCheckIn(s.zone) == false ||
            (checkOut?.inside(s.zone) == false)
        AttFilter.NoGps -> !hasGps
        AttFilter.NotOut -> checkOutTime == null
        AttFilter.Late -> lateMinutes > 0
    }
}
