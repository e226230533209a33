/*
 * Holds the class points screen state in one MutableStateFlow and sends one-shot messages such as
 * errors through a buffered channel exposed as a Flow. Each public action first updates state
 * flags at once, such as loading, boardLoading or giving. It then launches a coroutine in
 * viewModelScope that hands this view model to a job function (loadJob, loadBoardJob, doGiveJob
 * and similar) to finish the work. Creating the view model starts load(). The saved scope and ask
 * mode are restored from the "class_points" SharedPreferences.
 */
package com.ralvavik.school.features.classpoints.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.classpoints.data.ClassDto
import com.ralvavik.school.features.classpoints.data.ClassPointsForbidden
import com.ralvavik.school.features.classpoints.data.ClassPointsRefused
import com.ralvavik.school.features.classpoints.data.ClassPointsRepository
import com.ralvavik.school.features.classpoints.domain.ClassPointsRules
import com.ralvavik.school.features.classpoints.domain.CpAskMode
import com.ralvavik.school.features.classpoints.domain.CpConfirmRules
import com.ralvavik.school.features.classpoints.domain.Skill
import com.ralvavik.school.session.SessionManager
import java.io.IOException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ClassPointsViewModel(
    private val repo: ClassPointsRepository,
    private val appContext: Context,
    private val session: SessionManager,
) : ViewModel() {

    /**
     * The state starts with loading true because init calls load() right away. The period comes
     * from ClassPeriodMemory, which setPeriod also writes. A saved scope is kept only if it is
     * "mine" or "all". Any other value, a missing value or a thrown error gives "all".
     */
    private val _state = MutableStateFlow(
        ClassPointsUiState(
            loading = true, failed = false, notAvailable = false, viewOnly = false,
            classes = emptyList(), departmentId = null,
            period = ClassPeriodMemory.period,
            refreshing = false, selected = null, board = null, boardLoading = false, boardFailed = false,
            skills = emptyList(), selectMode = false, picked = emptySet(), sheet = null, giving = false,
            last = null, fx = null, randomLit = null, randomRunning = false, rewards = null,
            scope = try { appContext.getSharedPreferences("class_points", 0)
                .getString("cp.scope", "all")?.takeIf { it == "mine" || it == "all" } ?: "all"
            } catch (_: Throwable) { "all" },
            ask = try {
                // Ask mode is saved per user. With no cached user the id is 0, so the key becomes
                // "cp.ask.0".
                val uid = session.cachedUser?.id ?: 0
                val raw = appContext.getSharedPreferences("class_points", 0)
                    .getString("cp.ask.$uid", null)
                // A missing or unknown saved key falls back to NEEDS_WORK_CLASS, as does any
                // exception while reading.
                CpAskMode.entries.find { it.key == raw } ?: CpAskMode.NEEDS_WORK_CLASS
            } catch (_: Throwable) { CpAskMode.NEEDS_WORK_CLASS },
            confirm = null, byTeacher = null,
        )
    )
    val state: StateFlow<ClassPointsUiState> = _state.asStateFlow()

    /**
     * The buffered channel holds events sent while nothing collects them. receiveAsFlow hands each
     * event to a single collector only once.
     */
    private val _events = Channel<CpEvent>(Channel.BUFFERED)
    val events: Flow<CpEvent> = _events.receiveAsFlow()

    private val recentGives = HashMap<String, Pair<Long, Long>>()

    /**
     * Maps a count to the optional text used for confirming many students. It defaults to
     * CpConfirmRules.manyText and, being a var, can be replaced.
     */
    var manyText: (Int) -> ManyText? = CpConfirmRules::manyText

    init { load() }

    /** Maps a failure to the event shown to the user; [key]/[fallback] is the generic message. */
    private fun errorEvent(e: Exception, key: String, fallback: String): CpEvent = when (e) {
        is ClassPointsRefused ->
            e.message?.takeIf { it.isNotBlank() }?.let { CpEvent.Text(it) } ?: CpEvent.Key(key, fallback)
        is IOException -> CpEvent.Key("cp.offline", "Class Points needs the internet. Connect and try again.")
        is ClassPointsForbidden -> CpEvent.Key("cp.not_allowed", "You are not allowed to see this.")
        else -> CpEvent.Key(key, fallback)
    }

    fun setScope(scope: String) {
        val cur = _state.value
        // Returning early on the same scope avoids saving again and refetching classes.
        if (scope == cur.scope) return
        // Persist the scope choice.
        try {
            // Only "mine" and "all" are saved. Any other string still updates the state, but the
            // next start falls back to "all".
            if (scope == "mine" || scope == "all")
                appContext.getSharedPreferences("class_points", 0).edit()
                    .putString("cp.scope", scope).apply()
        } catch (_: Throwable) { }
        _state.update { it.copy(scope = scope) }
        viewModelScope.launch {
            // A failed fetch is ignored, so the previous class list stays shown.
            runCatching { repo.classes(scope) }
                .onSuccess { list -> _state.update { it.copy(classes = list) } }
        }
        // The board reload starts at once and does not wait for the class list fetch above.
        if (_state.value.selected != null) loadBoard()
    }

    fun setPeriod(p: ClassPeriod) {
        ClassPeriodMemory.period = p
        _state.update { it.copy(period = p) }
    }

    fun selectClass(c: ClassDto) {
        // Switching class drops the previous class's board, selection and last give, so undo
        // cannot act on the old class.
        _state.update {
            it.copy(selected = c, board = null, selectMode = false, picked = emptySet(), last = null)
        }
        loadBoard()
    }

    fun closeClass() {
        // With a single class there is nothing to go back to.
        if (_state.value.classes.size <= 1) return
        _state.update {
            // Unlike selectClass, this also closes any open sheet. It leaves last unchanged.
            it.copy(selected = null, board = null, selectMode = false, picked = emptySet(), sheet = null)
        }
        viewModelScope.launch {
            // The scope is read when the coroutine runs, so a setScope call made in between is
            // honoured.
            runCatching { repo.classes(_state.value.scope) }
                .onSuccess { list -> _state.update { it.copy(classes = list) } }
        }
    }

    fun load() {
        // Clearing failed lets a retry hide the previous error.
        _state.update { it.copy(loading = true, failed = false) }
        viewModelScope.launch {
            loadJob(this@ClassPointsViewModel)
        }
    }

    fun loadBoard() {
        // With no selected class there is no board to load, so nothing changes.
        val cls = _state.value.selected ?: return
        _state.update { it.copy(boardLoading = true, boardFailed = false) }
        viewModelScope.launch {
            loadBoardJob(this@ClassPointsViewModel, cls)
        }
    }

    fun loadRewards() {
        // Rewards reload only while a rewards panel exists. The copy keeps its other fields and
        // resets just the loading and failed flags.
        val rewards = _state.value.rewards ?: return
        _state.update { it.copy(rewards = rewards.copy(loading = true, failed = false)) }
        viewModelScope.launch {
            loadRewardsJob(this@ClassPointsViewModel, rewards)
        }
    }

    fun loadTeacher() {
        val byTeacher = _state.value.byTeacher ?: return
        // A teacher with a userId must be chosen. Otherwise the call does nothing.
        val userId = byTeacher.teacher?.userId ?: return
        val classGroupId = byTeacher.cls.classGroupId
        _state.update {
            it.copy(byTeacher = it.byTeacher?.copy(loadingTeacher = true, teacherFailed = false))
        }
        viewModelScope.launch {
            // The byTeacher passed here is the value read before the loading flag was set.
            loadTeacherJob(this@ClassPointsViewModel, classGroupId, userId, byTeacher)
        }
    }

    fun loadTeachers() {
        val byTeacher = _state.value.byTeacher ?: return
        val classGroupId = byTeacher.cls.classGroupId
        _state.update {
            it.copy(byTeacher = it.byTeacher?.copy(loadingTeachers = true, teachersFailed = false))
        }
        viewModelScope.launch {
            loadTeachersJob(this@ClassPointsViewModel, classGroupId, byTeacher)
        }
    }

    fun canUndo(nowMs: Long): Boolean {
        val last = _state.value.last ?: return false
        // Undo needs at least one point id from the last give and a time window that
        // ClassPointsRules.canUndo checks on atMs against the nowMs the caller supplies.
        return last.pointIds.isNotEmpty() && ClassPointsRules.canUndo(last.atMs, nowMs)
    }

    fun closeSheet() { _state.update { it.copy(sheet = null) } }

    fun closeTeachers() { _state.update { it.copy(byTeacher = null) } }

    /** Gives [skill] to the target's students of the selected class. */
    fun doGive(skill: Skill, target: GiveTarget) {
        val cls = _state.value.selected ?: return
        // While a give is running, further gives are dropped, and read-only classes never give.
        if (_state.value.giving || _state.value.readOnlyClass) return
        val ids = target.students.map { it.studentId }
        // Setting giving before the launch rejects a second tap that arrives before the coroutine
        // starts.
        _state.update { it.copy(giving = true) }
        viewModelScope.launch {
            doGiveJob(this@ClassPointsViewModel, skill, ids, cls, target)
        }
    }
}
