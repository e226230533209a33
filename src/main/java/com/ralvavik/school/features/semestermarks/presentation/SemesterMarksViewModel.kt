/*
 * Drives the semester-marks screen from one immutable UI state held in a StateFlow. Creating the
 * ViewModel starts a class load, open selects a class and loads its table, and save validates the
 * draft, sends it with a request id and folds the server's answer back into state. Loads and saves
 * run in viewModelScope: a newer load cancels the older job, and a finished load is dropped if the
 * selection changed meanwhile. pendingRid ties retries of one save together. Each save outcome
 * except NotAvailable is written to SaveDiary with timing and server details.
 */
package com.ralvavik.school.features.semestermarks.presentation

import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.savediary.SaveDiary
import com.ralvavik.school.features.semestermarks.data.SemesterMarksRepository
import com.ralvavik.school.features.semestermarks.data.SmLoad
import com.ralvavik.school.features.semestermarks.data.SmSave
import com.ralvavik.school.features.semestermarks.domain.SmLock
import com.ralvavik.school.features.semestermarks.domain.SmTable
import com.ralvavik.school.features.sessionattendance.presentation.SaveGuard
import com.ralvavik.school.features.sessionattendance.presentation.appInForeground
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherClassSubject
import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.localization.trText
import com.ralvavik.school.session.SessionManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.logging.smReseed
import okhttp3.logging.smSeed
import org.json.JSONObject
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.CancellationException

/**
 * Owner of the semester-marks flow: the class list, the marks table and
 * saving. Leaving with unsaved marks goes through the [SmLeave] confirmation.
 */
internal class SemesterMarksViewModel(
    private val repo: SemesterMarksRepository,
    private val session: SessionManager,
) : ViewModel() {

    /**
     * Every change goes through update with copy, so collectors receive whole snapshots rather
     * than fields changed one by one.
     */
    private val _state = MutableStateFlow(SemesterMarksUiState())
    val state: StateFlow<SemesterMarksUiState> = _state.asStateFlow()

    /**
     * Table load in flight. load and toList cancel it so an older response can't land after a
     * newer request.
     */
    private var loadJob: Job? = null
    private var classesJob: Job? = null
    /**
     * Request id of a save that is not yet settled. The next save reuses it, and each branch that
     * settles the request clears it, as do open and toList.
     */
    private var pendingRid: String? = null

    /**
     * The class list is fetched as soon as the ViewModel exists.
     */
    init { loadClasses() }

    // ---- loading -------------------------------------------------------

    /** Loads the teacher's classes and the terms. */
    fun loadClasses() {
        // Cancelling the previous job keeps two overlapping fetches from racing to write items and
        // terms.
        classesJob?.cancel()
        classesJob = viewModelScope.launch { loadClassesNow() }
    }

    private suspend fun loadClassesNow() {
        _state.update { it.copy(classesLoading = true, classesFailed = false) }
        try {
            val c = repo.classes()
            _state.update {
                // A term already chosen wins, and the server's current term only fills an empty
                // one.
                it.copy(classesLoading = false, items = c.items,
                    term = it.term ?: c.currentTerm, terms = c.terms,
                    texts = c.texts, counts = c.counts)
            }
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) {
            // CancellationException is rethrown above so a cancelled job stops without setting
            // classesFailed. Any other failure is only logged and turned into the failed state.
            Log.e("SemesterMarks", "classes: ${e.message}")
            _state.update { it.copy(classesLoading = false, classesFailed = true) }
        }
    }

    fun open(item: TeacherClassSubject, defaultTerm: Int?) {
        // A new class starts a new save request, so a leftover id from the previous table isn't
        // reused.
        pendingRid = null
        // Table, draft and messages are cleared before the load so nothing from the previous class
        // shows while the new one arrives. term keeps its old value when no default is given.
        _state.update { s ->
            s.copy(
                selected = item,
                term = defaultTerm ?: s.term,
                table = null, tableFailed = false, tableMissing = false,
                draft = emptyMap(), errors = emptyMap(),
                note = null, errorText = null, savedText = null,
            )
        }
        load()
    }

    fun load() {
        // The snapshot is read before launch, so the request uses the term as it was at the call.
        val s = _state.value
        val o = s.selected ?: return
        loadJob?.cancel()
        _state.update { it.copy(loading = true, tableFailed = false) }
        loadJob = viewModelScope.launch {
            val out = repo.load(o.classGroupId, o.subjectId, s.term, o.className)
            // Compared by equality with the current selection. If the teacher opened another class
            // or returned to the list during the request, the answer is discarded.
            if (_state.value.selected != o) return@launch           // the teacher moved on
            _state.update {
                // Ok adopts the server's term and rebuilds the draft from the table with smSeed.
                // None marks the table missing. Failed keeps the current table and only sets
                // tableFailed.
                when (out) {
                    is SmLoad.Ok -> it.copy(
                        table = out.table, term = out.table.term, loading = false,
                        tableMissing = false, draft = smSeed(out.table),
                    )
                    SmLoad.None -> it.copy(table = null, loading = false, tableMissing = true)
                    is SmLoad.Failed -> it.copy(loading = false, tableFailed = true)
                }
            }
        }
    }

    // ---- navigation guard ---------------------------------------------

    fun requestBack() {
        val s = _state.value
        // While a save is running, back does nothing.
        if (s.saving) return
        // With a class open, back returns to the list; on the list, it leaves the screen.
        val target = if (s.selected != null) SmLeave.List else SmLeave.Back
        // Unsaved marks set leave to ask for confirmation. Otherwise the list case clears the
        // selection directly, and the screen case bumps leaveTick so each press yields a new state
        // value.
        if (s.unsaved) _state.update { it.copy(leave = target) }
        else if (target == SmLeave.List) toList() else _state.update { it.copy(leaveTick = it.leaveTick + 1) }
    }

    /**
     * Dismisses the confirmation without touching draft or selection.
     */
    fun stay() { _state.update { it.copy(leave = null) } }

    fun toList() {
        // Cancelling here, together with the selection check in load, keeps a late table from
        // reappearing over the list.
        loadJob?.cancel()
        pendingRid = null
        _state.update {
            it.copy(selected = null, table = null, draft = emptyMap(), errors = emptyMap(),
                loading = false, tableFailed = false, tableMissing = false,
                errorText = null, savedText = null, note = null)
        }
        // The class list is refetched on return, so counts and terms come fresh from the server.
        loadClasses()
    }

    // ---- save ----------------------------------------------------------

    /** Sends the filled-in marks; the server's answer decides what the screen shows. */
    fun save() {
        val s = _state.value
        val table = s.table ?: return
        // Nothing is sent without a table, during another save, while the leave confirmation is
        // open, or when the term is already locked.
        if (s.saving || s.leave != null || table.locked) return

        // The save guard refuses a second, overlapping send.
        if (!SaveGuard.startFor(table)) {
            return
        }
        // Without a signed-in user nothing can be sent.
        if (session.cachedUser == null) {
            // Each early exit after startFor succeeded calls end(false) before returning.
            SaveGuard.end(false)
            _state.update { it.copy(errorText = it.word("err_unknown")) }
            return
        }

        // The ISO wall-clock time is for the diary record. elapsedRealtime measures the duration
        // and is unaffected by clock changes.
        val tapIso = SaveDiary.nowIso()
        val tapAt = SystemClock.elapsedRealtime()
        var valid = true
        // Blank cells are skipped. A non-blank cell without a valueId sets valid to false and is
        // left out. For example, students with cells blank, valued and unvalued give one row,
        // valid false, and the save stops.
        val rows = table.students.mapNotNull { st ->
            val cell = s.draft[st.enrollmentId]
            if (smBlank(cell)) null
            else {
                val vid = cell?.valueId
                if (vid == null) { valid = false; return@mapNotNull null }
                StudentMark(st.enrollmentId, vid)
            }
        }
        // An all-blank draft is refused too, because rows would be empty. smValidate then builds
        // the per-student errors.
        if (!valid || rows.isEmpty()) {
            SaveGuard.end(false)
            _state.update { it.copy(
                errors = smValidate(table, s.draft, s.texts),
                errorText = s.word("err_fix"),
            ) }
            return
        }
        // The draft as it was at send time is what smReseed receives together with the returned
        // table.
        val copy = s.draft
        _state.update { it.copy(saving = true, errorText = null, note = null) }
        // A pending id is reused so a retry goes out under the same id. A new id is made only when
        // none is pending.
        val rid = pendingRid ?: repo.newRequestId().also { pendingRid = it }
        viewModelScope.launch {
            // This value is passed to end in finally, and only the Saved branch sets it.
            var saved = false
            try {
                when (val out = repo.save(table, rid, rows)) {
                    is SmSave.Saved -> {
                        val now = _state.value
                        saved = true
                        pendingRid = null
                        // Receipt fields are optional. A missing time falls back to the device
                        // clock, and a missing number drops the #part.
                        val line = savedLine(out.receipt?.at, out.receipt?.number)
                        val fresh = out.table
                        _state.update {
                            // With a returned table, saving is cleared in finally. Without one,
                            // saving is cleared here and the table is reloaded right after.
                            if (fresh != null) it.copy(
                                table = fresh,
                                draft = smReseed(fresh, copy, now.texts),
                                errors = emptyMap(), savedText = line,
                            )
                            else it.copy(saving = false, savedText = line)
                        }
                        // No table came back with the answer: fetch it.
                        if (fresh == null) load()
                        diary(rid, table, rows.size, tapIso, tapAt, "ok",
                            out.receipt?.number, null, out.httpStatus, line)
                    }
                    is SmSave.Refused -> {
                        pendingRid = null
                        val msg = out.message ?: notSavedText()
                        _state.update { it.copy(
                            errors = out.errors, saving = false, errorText = msg,
                        ) }
                        diary(rid, table, rows.size, tapIso, tapAt, "refused",
                            null, out.code, out.httpStatus, msg)
                    }
                    is SmSave.Locked -> {
                        // The term locked between opening and sending; the
                        // table is marked locked from the server's answer.
                        pendingRid = null
                        // Only the lock flag changes locally. lockAt keeps its old value and the
                        // draft is left as it was.
                        _state.update { st -> st.copy(
                            table = st.table?.let { t -> t.copy(lock = SmLock(true, t.lock.lockAt, null)) },
                            saving = false, errorText = null,
                        ) }
                        // The server message wins. Otherwise the translated template, or the
                        // English fallback, gets the term number in place of {0}: term 2 gives
                        // "Semester 2 is locked…".
                        val msg = out.message ?: (
                            TrGlobal.translator?.trText(
                                "marks.err.locked",
                                "Semester {0} is locked. Only the office can change marks.",
                            ) ?: "Semester {0} is locked. Only the office can change marks."
                        ).replace("{0}", "${table.term}")
                        diary(rid, table, rows.size, tapIso, tapAt, "refused",
                            null, "term_locked", out.httpStatus, msg)
                    }
                    is SmSave.NotSaved -> {
                        // A reply came back, so the server may have kept this
                        // request id and it is not reused. A send that reached
                        // no server keeps its id for a retry.
                        if (out.httpStatus != null) pendingRid = null
                        val msg = notSavedText()
                        _state.update { it.copy(saving = false, errorText = msg) }
                        diary(rid, table, rows.size, tapIso, tapAt, out.result,
                            null, null, out.httpStatus, msg)
                    }
                    // NotAvailable is the one outcome not written to the diary.
                    SmSave.NotAvailable -> {
                        pendingRid = null
                        _state.update { it.copy(
                            saving = false,
                            errorText = TrGlobal.translator?.trText("marks.not_available", "Not available yet")
                                ?: "Not available yet",
                        ) }
                    }
                }
            } finally {
                // Runs on every outcome, including cancellation or an exception from repo.save, so
                // the guard is released and saving does not remain true.
                SaveGuard.end(saved)
                if (_state.value.saving) _state.update { it.copy(saving = false) }
            }
        }
    }

    /** Text shown when a save did not go through. */
    private fun notSavedText(): String =
        _state.value.word("not_saved")
            ?: TrGlobal.translator?.trText("marks.page.not_saved", "Not saved, try again")
            ?: "Not saved, try again"

    /** "Saved · #number · time", with the time taken from the receipt or the clock. */
    private fun savedLine(at: String?, number: String?): String {
        // Example: with no receipt time at 14:05, the time is "02:05 PM". With number 17, the line
        // becomes "#17 · 02:05 PM" inside the template.
        val savedAt = at?.ifBlank { null }
            ?: LocalTime.now().format(DateTimeFormatter.ofPattern("hh:mm a"))
        val num = number?.ifBlank { null }
        // The time is wrapped in Unicode left-to-right isolate marks so its order holds inside
        // right-to-left text.
        val line = listOfNotNull(
            num?.let { "#$it" },
            "\u2066$savedAt\u2069",
        ).joinToString(" \u00b7 ")
        // The class list's own texts win over the global translator, which wins over the built-in
        // English.
        val template = _state.value.word("saved_at")
            ?: TrGlobal.translator?.trText("marks.page.saved_at", "Saved \u00b7 {0}")
            ?: "Saved \u00b7 {0}"
        return template.replace("{0}", line)
    }

    // ---- diary ---------------------------------------------------------

    private fun diary(
        rid: String,
        table: SmTable,
        students: Int,
        tapIso: String,
        tapAt: Long,
        result: String?,
        receipt: String?,
        serverCode: String?,
        httpStatus: Int?,
        shown: String,
    ) {
        // Without a signed-in user nothing is recorded, since the diary is filed per owner id.
        val ownerId = session.cachedUser?.id ?: return
        // runCatching keeps a failure while building or storing the record from reaching the save
        // coroutine.
        runCatching {
            // The shown text is recorded only while the app is in the foreground and is capped at
            // 300 characters. ms is the time from tap to answer, clamped at zero.
            val obj = JSONObject()
                .put("clientRequestId", rid)
                .put("kind", "marks")
                .put("tapAt", tapIso)
                .put("classGroupId", table.classGroupId)
                .put("subjectId", table.subjectId)
                .put("students", students)
                .put("network", SaveDiary.network())
                .put("appState", SaveDiary.appState())
                .put("result", result)
                .put("shown", if (appInForeground()) shown.take(300) else "")
                .put("shownAt", SaveDiary.nowIso())
                .put("ms", (SystemClock.elapsedRealtime() - tapAt).coerceAtLeast(0L))
            // Optional fields are added only when present, so an absent value is left out of the
            // record instead of stored as null.
            if (receipt != null) obj.put("receipt", receipt)
            if (serverCode != null) obj.put("serverCode", serverCode)
            if (httpStatus != null) obj.put("httpStatus", httpStatus)
            SaveDiary.add(obj, ownerId)
        }
    }
}
