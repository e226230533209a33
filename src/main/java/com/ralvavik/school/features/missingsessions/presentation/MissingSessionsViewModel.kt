/*
 * Runs the missing-sessions report screen from one MutableStateFlow of MsUiState, which holds the
 * filters, period, summary, grids, teacher drawer, export and error fields; every method reads or
 * updates it. Init reads the session user, then starts the summary load and the picker lookups.
 * Filter changes go through withPeriod and setFilters, which clear the open day and grids, reload
 * the summary, and re-fetch the class grid and teacher lessons if these are open. Each loader
 * cancels its own previous Job, shows the cached copy from repo.cache, and then applies the
 * repository answer, dropping it if the class, day or teacher has changed meanwhile.
 */
package com.ralvavik.school.features.missingsessions.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.attendanceregister.data.remote.dto.ClassGroupLiteDto
import com.ralvavik.school.features.attendanceregister.data.repository.AttendanceRegisterRepository
import com.ralvavik.school.features.attendanceregister.presentation.label
import com.ralvavik.school.features.missingsessions.data.MissingSessionsRepository
import com.ralvavik.school.features.missingsessions.data.MsAnswer
import com.ralvavik.school.features.missingsessions.data.MsFilters
import com.ralvavik.school.features.missingsessions.data.MsGrid
import com.ralvavik.school.features.missingsessions.data.MsLesson
import com.ralvavik.school.features.missingsessions.data.MsSort
import com.ralvavik.school.features.missingsessions.data.MsSummary
import com.ralvavik.school.features.missingsessions.data.MsTeacher
import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.localization.trText
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MediaType
import java.time.LocalDate

/**
 * Missing-sessions report: the summary, the day and class grids, the teacher drawer and the PDF
 * export. Each detail load shows the cached copy first and then revalidates against the server.
 */
class MissingSessionsViewModel(
    private val repo: MissingSessionsRepository,
    private val lookups: AttendanceRegisterRepository,
    private val session: SessionManager,
) : ViewModel(), MsActions {

    /**
     * The initial state starts on Month anchored at today, and its from/to filter dates come from
     * the same MediaType.range pair that withPeriod uses. userId stays 0 until init reads the
     * session, so the first cache lookups can only succeed after that.
     */
    private val _state = MutableStateFlow(
        MsUiState(
            0,
            MsPeriod.Month,
            LocalDate.now(),
            emptyList(),
            emptyList(),
            MediaType.range(MsPeriod.Month, LocalDate.now()).let {
                MsFilters(from = it.first.toString(), to = it.second.toString())
            },
            MsTab.Teacher,
            MsSort.MostMissing,
            false, false, false, false, null, false, null, null, null, false, null, null, false, null, null,
            false, false, false, null, null, "", null,
        ),
    )
    /**
     * Read-only view of _state; all writes go through _state.update.
     */
    override val state: StateFlow<MsUiState> = _state.asStateFlow()

    /**
     * There is one Job per kind of load, so starting a new summary, teacher, class or day load
     * cancels the one still running for that kind.
     */
    private var summaryJob: Job? = null
    private var teacherJob: Job? = null
    private var classJob: Job? = null
    private var dayJob: Job? = null

    init {
        // The user id is written before reload because reload reads userId to build cache keys.
        // With 0, reload skips the saved summary. loadLookups runs after reload has launched its
        // own coroutine, so the two proceed concurrently.
        viewModelScope.launch {
            val user = session.user.first()
            _state.update { it.copy(userId = user?.id ?: 0) }
            reload(showSaved = true)
            loadLookups()
        }
    }

    // ── Filters ────────────────────────────────────────────────────────────

    /** Negative steps go back, positive ones forward; never past the period that contains today. */
    fun step(dir: Int) {
        val current = _state.value
        // Only forward steps are checked against today. A zero or negative dir always goes
        // through, so dir = -1 moves one period back without limit.
        if (dir > 0 && !MediaType.canNext(current.period, current.anchor, LocalDate.now())) return
        withPeriod(current.period, MediaType.step(current.period, current.anchor, dir))
    }

    /**
     * Period and anchor are stored before setFilters so that the reload it starts sees them. The
     * copy keeps every other filter field and replaces only from and to.
     */
    fun withPeriod(period: MsPeriod, anchor: LocalDate) {
        val (from, to) = MediaType.range(period, anchor)
        _state.update { it.copy(period = period, anchor = anchor) }
        setFilters(_state.value.filters.copy(from = from.toString(), to = to.toString()))
    }

    fun setFilters(filters: MsFilters) {
        // Nulling openDay also means no day grid is reloaded here. The class grid is cleared and
        // then refetched below only if a class is selected.
        _state.update { it.copy(filters = filters, openDay = null, dayGrid = null, classGrid = null) }
        reload(showSaved = true)
        if (_state.value.classId != null) loadClassGrid()
        // The open drawer is reloaded without clearing teacherLessons, so the old lessons stay
        // visible until the new answer replaces them.
        _state.value.teacher?.let { t ->
            teacherJob?.cancel()
            teacherJob = viewModelScope.launch { loadTeacher(t) }
        }
    }

    /**
     * Choosing null only clears the grid. A class load still running for the old id has its result
     * dropped by the classId check in loadClassGrid.
     */
    fun setClass(id: Int?) {
        _state.update { it.copy(classId = id, classGrid = null) }
        if (id != null) loadClassGrid()
    }

    // ── Actions ────────────────────────────────────────────────────────────

    override fun refresh() {
        // showSaved = false keeps the summary now on screen instead of swapping in the cached
        // copy. The teacher drawer is not reloaded by refresh.
        reload(showSaved = false)
        if (_state.value.openDay != null) loadDayGrid()
        if (_state.value.classId != null) loadClassGrid()
    }

    override fun openTeacher(teacher: MsTeacher) {
        // The drawer always opens without the previous teacher's lessons.
        _state.update { it.copy(teacher = teacher, teacherLessons = null, teacherStale = false) }
        // Cancelling first keeps the previous teacher's load from finishing after the new one
        // starts.
        teacherJob?.cancel()
        teacherJob = viewModelScope.launch { loadTeacher(teacher) }
    }

    override fun closeTeacher() {
        teacherJob?.cancel()
        _state.update { it.copy(teacher = null, teacherLessons = null, loadingTeacher = false) }
    }

    override fun pdf(preview: Boolean) {
        val current = _state.value
        // The exporting flag blocks a second export until the first one clears it in either the
        // success or the failure branch.
        if (current.exporting) return
        val teacher = current.teacher
        // An open teacher takes precedence, then summaryOnly, then the tab. For example, tab Class
        // with no teacher gives "class", and the fallback is "teacher".
        val mode = when {
            teacher != null -> "teacher"
            current.summaryOnly -> "summary"
            current.tab == MsTab.Day -> "day"
            current.tab == MsTab.Class -> "class"
            else -> "teacher"
        }
        // Map plus lets the right-hand entries win on duplicate keys, so mode, teacherId and
        // classGroupId override any same-named filter keys.
        val query = current.filters.query() + buildMap {
            put("mode", mode)
            if (teacher != null) put("teacherId", teacher.employeeId.toString())
            // classGroupId is only sent in class mode and only when a class is chosen; otherwise
            // the class export uses the filters alone.
            if (teacher == null && mode == "class" && current.classId != null)
                put("classGroupId", current.classId.toString())
        }
        val title = teacher?.name
            ?: (TrGlobal.translator?.trText("missing.title", "Missing sessions") ?: "Missing sessions")
        _state.update { it.copy(exporting = true) }
        viewModelScope.launch {
            try {
                // With employeeId 42 the file name is
                // MissingSessions-teacher-<from>-to-<to>-42.pdf. Without a teacher the id suffix
                // is left off.
                val file = repo.pdf(query, "MissingSessions-$mode-${current.filters.from}-to-${current.filters.to}${teacher?.let { "-${it.employeeId}" } ?: ""}.pdf")
                _state.update {
                    if (preview) it.copy(exporting = false, previewFile = file, previewTitle = title)
                    else it.copy(exporting = false, exportedFile = file)
                }
            } catch (ce: CancellationException) {
                // Cancellation is rethrown so it is not turned into an error message.
                throw ce
            } catch (e: Throwable) {
                // An exception message of exactly "not-ready" becomes the translated not-ready
                // text; any other error uses toUserMessage.
                val message = if (e.message == "not-ready") {
                    TrGlobal.translator?.trText("missing.not_ready", "This report is not on the server yet.")
                        ?: "This report is not on the server yet."
                } else e.toUserMessage()
                _state.update { it.copy(exporting = false, error = message) }
            }
        }
    }

    // ── Loading ────────────────────────────────────────────────────────────

    fun reload(showSaved: Boolean) {
        // The state is read inside the new coroutine, so the query uses the filters as they stand
        // when the job starts. A later reload cancels this job.
        summaryJob?.cancel()
        summaryJob = viewModelScope.launch {
            val current = _state.value
            val filters = current.filters

            // With showSaved, the shown summary is replaced by the cached one, or set to null with
            // summaryLoading on when there is no cache entry or no user id.
            if (showSaved) {
                val userId = current.userId
                val saved = if (userId <= 0) null
                else repo.cache.get(repo.k(userId, "summary", filters.query()), MsSummary.serializer())
                _state.update { it.copy(summaryLoading = saved == null, summary = saved) }
            }

            // summaryRefreshing is only true when a summary is already shown, whether cached or
            // from before.
            _state.update { it.copy(summaryRefreshing = it.summary != null, summaryError = null, summaryOnly = false) }

            val outcome = repo.summary(current.userId, filters)
            _state.update {
                when (outcome) {
                    is MsAnswer.Ok -> it.copy(
                        summaryLoading = false,
                        summaryRefreshing = false,
                        summaryMissing = false,
                        summary = outcome.value,
                    )
                    // For Missing, a shown summary is kept and flagged summaryMissing; if nothing
                    // is shown, the screen switches to summaryOnly, which pdf then exports in
                    // summary mode.
                    MsAnswer.Missing -> it.copy(
                        summaryLoading = false,
                        summaryRefreshing = false,
                        summaryMissing = it.summary != null,
                        summaryOnly = it.summary == null,
                    )
                    is MsAnswer.Denied -> it.copy(
                        summaryLoading = false,
                        summaryRefreshing = false,
                        summaryError = outcome.message
                            ?: (TrGlobal.translator?.trText("missing.no_access", "You do not have access to this report.")
                                ?: "You do not have access to this report."),
                        summary = null,
                    )
                    is MsAnswer.Failed -> it.copy(
                        summaryLoading = false,
                        summaryRefreshing = false,
                        summaryMissing = it.summary != null,
                        summaryError = if (it.summary == null) {
                            // For Failed, the error text only appears when there is no summary to
                            // show; a shown summary stays visible, flagged summaryMissing.
                            outcome.message
                                ?: (TrGlobal.translator?.trText("missing.load_failed", "Could not load the report.")
                                    ?: "Could not load the report.")
                        } else null,
                    )
                }
            }
        }
    }

    /** Departments and class options for the pickers. */
    private suspend fun loadLookups() {
        // If there is no current user, or reading the user fails, the pickers stay empty.
        val user = try { session.currentUser() } catch (_: Throwable) { return } ?: return
        // Prefer the server-derived scope; fall back to the full lookups when it is unavailable.
        val scope = try { lookups.scope() } catch (_: Throwable) { null }
        // The scope answer yields rows that carry classGroupId, className, groupName and
        // departmentId. They are wrapped in a ClassGroupLiteDto only to reuse its label().
        if (scope != null) {
            _state.update { s ->
                s.copy(
                    departments = scope.departments.sortedBy { it.name }.map { it.id to it.name },
                    classOptions = scope.classes
                        .sortedWith(compareBy({ it.classGroupId }, { it.groupName }, { it.className }))
                        .map {
                            MsClassOption(
                                it.classGroupId,
                                ClassGroupLiteDto(
                                    id = it.classGroupId,
                                    departmentId = it.departmentId,
                                    className = it.className,
                                    groupName = it.groupName,
                                ).label(),
                                it.departmentId,
                            )
                        },
                )
            }
            return
        }
        // Each lookup degrades to an empty list on its own failure.
        val departments = try { lookups.departments(user.schoolId) } catch (_: Throwable) { emptyList() }
        // This fallback runs only when scope is null, either because the call failed or because it
        // returned null.
        val classes = try { lookups.classGroups(user.schoolId) } catch (_: Throwable) { emptyList() }
        _state.update { s ->
            s.copy(
                departments = departments.sortedBy { it.name }.map { it.id to it.name },
                classOptions = classes.sortedWith(compareBy({ it.id }, { it.departmentId }, { it.className }))
                    .map { MsClassOption(it.id, it.label(), it.departmentId) },
            )
        }
    }

    /**
     * The query is built from the filter query minus the range, teacher, threshold and
     * departmentId keys, plus the class and range. For example, {from, to, departmentId=3,
     * minMissing=2} with class 7 gives {classGroupId=7, from, to}.
     */
    fun loadClassGrid() {
        val current = _state.value
        val classId = current.classId ?: return
        classJob?.cancel()
        classJob = viewModelScope.launch {
            val query = gridQuery(
                mapOf(
                    "classGroupId" to classId.toString(),
                    "from" to current.filters.from,
                    "to" to current.filters.to,
                ),
            ).filterKeys { it != "departmentId" }
            val userId = current.userId
            // This cache read has no userId > 0 check, unlike the one in reload.
            val cached = repo.cache.get(repo.k(userId, "grid", query), MsGrid.serializer())
            // If there is no cached grid, the grid already shown is kept while loadingClass is on.
            _state.update { it.copy(classGrid = cached ?: it.classGrid, loadingClass = true) }
            val answer = repo.grid(current.userId, query)
            _state.update {
                // If the user has picked another class meanwhile, the answer is discarded
                // untouched.
                if (it.classId != classId) it
                else when (answer) {
                    is MsAnswer.Ok -> it.copy(classGrid = answer.value, loadingClass = false)
                    else -> it.copy(loadingClass = false, error = if (it.classGrid == null) failText(answer) else null)
                }
            }
        }
    }

    /**
     * The day grid keeps departmentId and drops the range, using date = openDay instead.
     */
    fun loadDayGrid() {
        val current = _state.value
        val day = current.openDay ?: return
        dayJob?.cancel()
        dayJob = viewModelScope.launch {
            val query = gridQuery(mapOf("date" to day))
            val userId = current.userId
            val cached = repo.cache.get(repo.k(userId, "grid", query), MsGrid.serializer())
            _state.update { it.copy(dayGrid = cached ?: it.dayGrid, loadingDay = true) }
            val answer = repo.grid(current.userId, query)
            _state.update {
                if (it.openDay != day) it
                else when (answer) {
                    is MsAnswer.Ok -> it.copy(dayGrid = answer.value, loadingDay = false)
                    else -> it.copy(loadingDay = false, error = if (it.dayGrid == null) failText(answer) else null)
                }
            }
        }
    }

    /**
     * The lesson query drops departmentId and minMissing from the filter query and adds teacherId,
     * so the drawer lists lessons across all departments and thresholds.
     */
    private suspend fun loadTeacher(teacher: MsTeacher) {
        val current = _state.value
        val query = (current.filters.query().filterKeys { it != "departmentId" && it != "minMissing" } +
            ("teacherId" to teacher.employeeId.toString()))
        val userId = current.userId
        val cached = repo.cache.getList(repo.k(userId, "lessons", query), MsLesson.serializer())
        _state.update { it.copy(teacherLessons = cached ?: it.teacherLessons, loadingTeacher = true, teacherStale = false) }
        val answer = repo.lessons(current.userId, query)
        _state.update {
            // The answer is discarded if another teacher was opened or the drawer was closed,
            // since the teacher is then null.
            if (it.teacher?.employeeId != teacher.employeeId) it
            else when (answer) {
                is MsAnswer.Ok -> it.copy(teacherLessons = answer.value, loadingTeacher = false)
                else -> it.copy(
                    loadingTeacher = false,
                    teacherStale = it.teacherLessons != null,
                    error = if (it.teacherLessons == null) failText(answer) else null,
                )
            }
        }
    }

    /** The filter query without the range, teacher and threshold keys, plus [extra]. */
    private fun gridQuery(extra: Map<String, String>): Map<String, String> = buildMap {
        // putAll runs after the filtered keys are copied, so extra wins on any duplicate key.
        _state.value.filters.query().filterKeys { it != "from" && it != "to" && it != "teacherId" && it != "minMissing" }
            .forEach { (key, value) -> put(key, value) }
        putAll(extra)
    }

    /**
     * Maps a non-Ok answer to its message, falling back to translated defaults; Ok gives null.
     */
    private fun failText(answer: MsAnswer<*>): String? = when (answer) {
        MsAnswer.Missing -> TrGlobal.translator?.trText("missing.not_ready", "This report is not on the server yet.")
            ?: "This report is not on the server yet."
        is MsAnswer.Denied -> answer.message
            ?: (TrGlobal.translator?.trText("missing.no_access", "You do not have access to this report.")
                ?: "You do not have access to this report.")
        is MsAnswer.Failed -> answer.message
            ?: (TrGlobal.translator?.trText("missing.load_failed", "Could not load the report.")
                ?: "Could not load the report.")
        is MsAnswer.Ok -> null
    }
}
