/*
 * Holds the student's Class Points screen in one StateFlow and sends one-shot notices through a
 * small SharedFlow. Construction reads the student id from saved state and calls refresh at once.
 * Refresh finds the student (through the status call when showing one's own points), loads a
 * seven-day report and publishes it, and only then starts the subject balance query and, if a
 * subject is picked, the period items query. Each load keeps its Job so a new call cancels the
 * older one, and the subject and item loads also drop answers whose period or subject changed
 * meanwhile. Every report request passes the saved scope filter.
 */
package com.ralvavik.school.features.classpoints.presentation

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.classpoints.data.AvatarDto
import com.ralvavik.school.features.classpoints.data.AvatarStudio
import com.ralvavik.school.features.classpoints.data.ClassPointsForbidden
import com.ralvavik.school.features.classpoints.data.ClassPointsRefused
import com.ralvavik.school.features.classpoints.data.ClassPointsRepository
import com.ralvavik.school.features.classpoints.data.ClassPointsUnavailable
import com.ralvavik.school.features.classpoints.domain.ClassPointsRules
import com.ralvavik.school.features.classpoints.domain.CreatureAvatar
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.IOException
import java.time.LocalDate
import java.util.concurrent.CancellationException
import kotlin.math.abs

/**
 * Class Points screen for a student: totals, the week, the subject balance
 * and the creature avatar.
 */
class MyPointsViewModel(
    val repo: ClassPointsRepository,
    savedStateHandle: SavedStateHandle,
    val appContext: Context,
) : ViewModel() {

    /**
     * Every change goes through update or value, so collectors always see whole snapshots of the
     * screen.
     */
    val _state = MutableStateFlow(MyPointsUiState())
    val state: StateFlow<MyPointsUiState> = _state.asStateFlow()

    /** Transient, one-shot notices such as snackbars. */
    val _events = MutableSharedFlow<PointsMessage>(extraBufferCapacity = 4)
    /**
     * With replay 0, a notice emitted while nothing collects is not kept. With a slow collector,
     * more than four pending notices make tryEmit return false and the notice is lost.
     */
    val events: SharedFlow<PointsMessage> = _events.asSharedFlow()

    /**
     * The running refresh. Refresh cancels it before starting a new one, so only the latest load
     * writes its result.
     */
    var loadJob: Job? = null

    /** The in-flight period query; cancelled when a new one starts. */
    var itemsJob: Job? = null

    /** The in-flight subject balance query for the watched period. */
    var subjectsJob: Job? = null

    init {
        val arg = savedStateHandle.get<Any?>("studentId")
        // An Int or other Number is used as is, and a String is trimmed and parsed. Anything else,
        // or text that doesn't parse, gives 0. For example, "12" gives 12, and " x" or a missing
        // argument gives 0.
        val fixed = when (arg) {
            is Int -> arg
            is Number -> arg.toInt()
            is String -> arg.trim().toIntOrNull() ?: 0
            else -> 0
        }
        // Zero or below means the signed-in student's own points; a negative id is stored as 0.
        // For example, -5 gives own = true and studentId 0, while 12 gives own = false and
        // studentId 12.
        _state.value = MyPointsUiState(
            own = fixed <= 0,
            studentId = if (fixed < 0) 0 else fixed,
        )
        // Loading starts during construction, before any UI call.
        refresh()
    }

    /** The saved "mine"/"all" filter; anything else reads as "all". */
    private val scope: String
        get() {
            // runCatching turns any failure while reading preferences into null, and null falls
            // back to "all".
            val saved = runCatching {
                appContext.getSharedPreferences("class_points", Context.MODE_PRIVATE).getString("cp.scope", "all")
            }.getOrNull()
            // Only the exact strings are accepted, so "Mine" or "" also read as "all".
            return saved?.takeIf { it == "mine" || it == "all" } ?: "all"
        }

    /** Fetches the avatar choices once the customiser is open and has none yet. */
    fun loadAvatarOptions() {
        // Does nothing while the customiser is closed.
        val c = _state.value.customizing ?: return
        // An in-flight fetch or options already loaded block a second request. After a failure,
        // options stay null, so calling again retries.
        if (c.optionsLoading || c.options != null) return
        _state.update { it.copy(customizing = it.customizing?.copy(optionsLoading = true, optionsFailed = false)) }
        viewModelScope.launch {
            try {
                val options = repo.avatarOptions()
                // If the customiser was closed while the fetch ran, customizing is null and the
                // options are discarded.
                _state.update { it.copy(customizing = it.customizing?.copy(options = options, optionsLoading = false)) }
            } catch (ce: CancellationException) {
                // Cancellation is rethrown so the coroutine ends instead of being reported as a
                // failed load.
                throw ce
            } catch (e: Exception) {
                _state.update {
                    it.copy(customizing = it.customizing?.copy(optionsLoading = false, optionsFailed = true))
                }
            }
        }
    }

    /** Loads just the shown day/week for the tapped subject + period. Returns
     * nothing — results land in state. */
    fun loadPeriodItems() {
        // The request uses this snapshot's student id and period, even if state changes while it
        // runs.
        val snapshot = _state.value
        val subject = snapshot.pickedSubject ?: return
        val (from, to) = subjectRange(snapshot.subjPeriod, LocalDate.now())
        // Only the newest period query may finish; an older one is cancelled here.
        itemsJob?.cancel()
        _state.update { it.copy(periodItemsLoading = true, periodItemsFailed = false) }
        itemsJob = viewModelScope.launch {
            try {
                val dto = repo.report(
                    studentId = snapshot.studentId,
                    from = from,
                    to = to,
                    scope = scope,
                    subjectId = subject,
                )
                val now = _state.value
                // The picked subject or period changed meanwhile; drop this answer.
                if (now.pickedSubject != subject || now.subjPeriod != snapshot.subjPeriod) return@launch
                // TODAY is passed as a single day; every other period is passed as a range.
                val isRange = snapshot.subjPeriod != SubjectPeriod.TODAY
                val shown = periodItemsOf(dto.items, from, to, subject, isRange)
                _state.update { it.copy(periodItems = shown, periodItemsLoading = false) }
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                // Earlier periodItems stay in place; only the flags change.
                _state.update { it.copy(periodItemsLoading = false, periodItemsFailed = true) }
            }
        }
    }

    /** The balance split one line per subject for the period being watched. */
    fun loadSubjects() {
        val snapshot = _state.value
        // Waits for a finished refresh, so the student id is resolved. Once subjects are marked
        // unavailable, no query is made while that flag stays set.
        if (!snapshot.loaded || snapshot.subjectsUnavailable) return
        val (from, to) = subjectRange(snapshot.subjPeriod, LocalDate.now())
        subjectsJob?.cancel()
        _state.update { it.copy(subjectsLoading = true, subjectsFailed = false) }
        subjectsJob = viewModelScope.launch {
            try {
                // A missing or non-positive subject id becomes -1, and a blank name becomes null.
                // Plus and minus are made non-negative while net keeps its sign: plus 5, minus -3,
                // net 2 gives 5, 3, 2.
                val rows = repo.subjects(snapshot.studentId, from, to, scope)
                    .map { dto ->
                        SubjectRow(
                            subjectId = dto.subjectId?.takeIf { it > 0 } ?: -1,
                            name = dto.name?.trim()?.takeIf { it.isNotBlank() },
                            color = ClassPointsRules.parseColor(dto.color),
                            plus = abs(dto.plus),
                            minus = abs(dto.minus),
                            net = dto.net,
                        )
                    }
                // The period may have moved while the request flew.
                if (_state.value.subjPeriod != snapshot.subjPeriod) return@launch
                // The whole list is replaced, not merged.
                _state.update { it.copy(subjects = rows, subjectsLoading = false) }
            } catch (ce: CancellationException) {
                throw ce
            } catch (_: ClassPointsUnavailable) {
                // Subjects are off for this account: hide the breakdown and the pick.
                _state.update { it.copy(subjectsLoading = false, subjectsUnavailable = true, pickedSubject = null) }
            } catch (_: Exception) {
                // On a plain failure, earlier rows stay and only subjectsFailed is raised.
                _state.update { it.copy(subjectsLoading = false, subjectsFailed = true) }
            }
        }
    }

    /**
     * Reloads totals, week, today's items and avatar, then chains the subject and item queries.
     */
    fun refresh() {
        loadJob?.cancel()
        // Values that were already loaded stay visible while loading.
        _state.update { it.copy(loading = true, error = null) }
        loadJob = viewModelScope.launch {
            try {
                val now = _state.value
                var studentId = now.studentId
                // For own points, status decides whether the feature is on and supplies the
                // student id; a missing id becomes 0.
                if (now.own) {
                    val status = repo.status()
                    if (!status.enabled) {
                        // loaded is left untouched, so numbers from an earlier load keep their
                        // flag.
                        _state.update { it.copy(loading = false, notAvailable = true) }
                        return@launch
                    }
                    studentId = status.studentId ?: 0
                }
                val today = LocalDate.now()
                // Six days back plus today gives seven days; a Wednesday runs back to the previous
                // Thursday.
                val weekStart = today.minusDays(6)
                val report = repo.report(
                    studentId = studentId,
                    from = weekStart,
                    to = today,
                    scope = scope,
                )
                val emb = report.student
                // The avatar embedded in the report wins. Without one, only own points fetch it
                // separately, and any failure of that fetch gives null.
                val dtoAvatar: AvatarDto? = emb?.avatar
                    ?: if (now.own) runCatching { repo.avatar() }.getOrNull() else null
                // A missing name becomes an empty string, and a blank class name becomes null.
                val currentName: String = emb?.name?.trim().orEmpty()
                val currentClass: String? = emb?.className?.trim()?.takeIf { it.isNotBlank() }
                val currentAvatar = AvatarStudio.avatarOf(dtoAvatar, studentId)

                // The repository totals the report's today and month parts.
                val todaySum = repo.sumOf(report.today)
                val monthSum = repo.sumOf(report.month)
                _state.update {
                    it.copy(
                        loading = false,
                        loaded = true,
                        error = null,
                        notAvailable = false,
                        studentId = studentId,
                        name = currentName,
                        className = currentClass,
                        avatar = currentAvatar,
                        today = todaySum,
                        month = monthSum,
                        spendable = report.spendable,
                        week = weekOf(today, report.byDay),
                        todayItems = todayItemsOf(today, report.items),
                    )
                }
                // Subjects need the loaded student, so ask for them only now.
                loadSubjects()
                // Reload the picked subject's items for the same student.
                if (_state.value.pickedSubject != null) loadPeriodItems()
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: ClassPointsUnavailable) {
                _state.update { it.copy(loading = false, notAvailable = true) }
            } catch (e: Exception) {
                // A refusal with non-blank text shows the server's text; every other failure maps
                // to a fixed key with fallback wording.
                val message: PointsMessage = when (e) {
                    is IOException ->
                        PointsMessage.Key("cp.offline", "Class Points needs the internet. Connect and try again.")
                    is ClassPointsUnavailable ->
                        PointsMessage.Key("cp.not_available", "Class Points is not turned on for you.")
                    is ClassPointsForbidden ->
                        PointsMessage.Key("cp.not_allowed", "You are not allowed to see this.")
                    is ClassPointsRefused ->
                        e.message?.takeIf { it.isNotBlank() }?.let { PointsMessage.Text(it) }
                            ?: PointsMessage.Key("cp.load_failed", "Could not load. Check the connection and try again.")
                    else ->
                        PointsMessage.Key("cp.load_failed", "Could not load. Check the connection and try again.")
                }
                // The previously loaded numbers remain, with the error shown alongside.
                _state.update {
                    it.copy(
                        loading = false,
                        error = message,
                    )
                }
                // Once the numbers are up, a failed refresh also shows as a one-shot notice.
                if (_state.value.loaded) _events.tryEmit(message)
            }
        }
    }

    /** Picks an avatar in the open customiser; ignored while saving. */
    fun setAvatar(next: CreatureAvatar) {
        // The update returns the state unchanged while a save runs or the customiser is closed.
        _state.update {
            val c = it.customizing
            if (it.saving || c == null) return@update it
            // Clearing imageUrl and styleId means a creature pick drops any gallery image chosen
            // before.
            it.copy(customizing = c.copy(avatar = next.copy(imageUrl = null, styleId = null)))
        }
    }

}
