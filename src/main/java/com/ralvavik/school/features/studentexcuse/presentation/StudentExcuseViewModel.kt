package com.ralvavik.school.features.studentexcuse.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.permissions.PermissionsStore
import com.ralvavik.school.features.studentexcuse.data.remote.dto.CreateExcuseBody
import com.ralvavik.school.features.studentexcuse.data.remote.dto.EditExcuseBody
import com.ralvavik.school.features.studentexcuse.data.repository.StudentExcuseRepository
import com.ralvavik.school.features.studentexcuse.domain.model.StudentExcuse
import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import java.io.IOException
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Log tag, private, so visible only within this file.
 */
private const val TAG = "StudentExcuseVM"

class StudentExcuseViewModel @Inject constructor(
    private val repo: StudentExcuseRepository,
    private val session: SessionManager,
    private val permissions: PermissionsStore   // مفاتيح الشاشة
) : ViewModel() {

    private val _state = MutableStateFlow(StudentExcuseUiState())
    val state: StateFlow<StudentExcuseUiState> = _state.asStateFlow()

    init { refresh() }

    fun refresh() = viewModelScope.launch {
        // Every exit path below sets loading back to false, except an addables or pending failure,
        // which falls through to the list load.
        _state.value = _state.value.copy(loading = true, errorCode = null)

        // ── userId + موديول Add/Edit
        val user = session.user.first()
        if (user == null) {
            _state.value = _state.value.copy(loading = false, errorCode = ExcuseErrorCode.NoUser)
            return@launch
        }
        // النوع 1/2 دايماً. غيره (ما عدا 4) يحتاج المفتاح "StudentExcuse" في قائمة الموديولات + صلاحية تعديل.
        val canCreate = user.userTypeId == 1 || user.userTypeId == 2 ||
            (user.userTypeId != 4 && permissions.has("StudentExcuse") &&
                permissions.canEdit("StudentExcuse"))
        _state.value = _state.value.copy(canAdd = canCreate, userId = user.id)

        // طلاب الموديول
        if (canCreate) {
            try {
                // A failure only logs, leaving the previous addable list in place; the rest of
                // refresh continues.
                _state.value = _state.value.copy(addables = repo.addableStudents(user.id))
            } catch (e: Exception) {
                Log.w("StudentExcuseVM", "addables load failed: ${e.message}")
            }
        }

        // ── Approvals (guarded) — skipped for user types 4 and 5.
        if (user.userTypeId != 4 && user.userTypeId != 5) loadWaiting()

        // ── General list
        try {
            // Dates are read from state, so setRange must store them before it calls refresh().
            val from = _state.value.fromDate
            val to = _state.value.toDate
            val list = repo.mine(from, to)
            // A newer range was set while this request ran; its own refresh will fill the list.
            if (from != _state.value.fromDate || to != _state.value.toDate) return@launch
            rebuild(list)
        } catch (e: IOException) {
            _state.value = _state.value.copy(
                loading = false, errorCode = ExcuseErrorCode.NoInternet, errorRaw = e.toUserMessage()
            )
        } catch (e: Exception) {
            _state.value = _state.value.copy(
                loading = false, errorCode = ExcuseErrorCode.Server, errorRaw = e.toUserMessage()
            )
        }
    }

    /** Changes dates and refetches. */
    fun setRange(from: String, to: String) {
        // guard reversed range
        val (f, t) = if (to < from) to to from else from to to
        _state.value = _state.value.copy(fromDate = f, toDate = t)
        refresh()
    }

    /** Presets (ISO yyyy-MM-dd). */
    fun rangeToday() { val d = LocalDate.now().toString(); setRange(d, d) }
    fun rangeWeek() {
        val today = LocalDate.now()
        // The week starts on Saturday. On a Saturday, start and end are both today.
        val start = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY)).toString()
        setRange(start, today.toString())
    }
    fun rangeMonth() {
        val today = LocalDate.now()
        setRange(today.withDayOfMonth(1).toString(), today.toString())
    }

    fun startEdit(e: StudentExcuse) { _state.value = _state.value.copy(editing = e, submitError = null) }
    fun cancelEdit() { _state.value = _state.value.copy(editing = null, submitError = null) }
    fun askDelete(e: StudentExcuse) { _state.value = _state.value.copy(confirmDelete = e) }
    fun cancelDelete() { _state.value = _state.value.copy(confirmDelete = null) }
    fun consumeToast() { _state.value = _state.value.copy(toast = null) }

    fun saveEdit(start: String, end: String, type: String, reason: String?, fullDay: Boolean, lessonList: List<Int>) = viewModelScope.launch {
        val e = _state.value.editing ?: return@launch
        _state.value = _state.value.copy(submitting = true, submitError = null)
        try {
            repo.editMine(
                e.id,
                // lessons = lowest selected lesson - 1, lessonList = all selected lessons
                EditExcuseBody(
                    start, end, type, reason?.ifBlank { null }, fullDay,
                    lessons = lessonList.minOrNull()?.minus(1), lessonList = lessonList.takeIf { it.isNotEmpty() }?.joinToString(",")
                )
            )
            // editing is cleared only on success, so a failed save keeps the form open with its
            // error.
            _state.value = _state.value.copy(submitting = false, editing = null)
            refresh()
        } catch (e: Exception) {
            _state.value = _state.value.copy(submitting = false, submitError = e.toUserMessage())
        }
    }

    /**
     * Delete an excuse. When the server answers that a delete request was sent,
     * a toast says so; otherwise the excuse is dropped locally. Call
     * [askDelete] first to confirm; this performs the request.
     */
    fun confirmDelete(deletedText: String) = viewModelScope.launch {
        val e = _state.value.confirmDelete ?: return@launch
        _state.value = _state.value.copy(deleting = true)
        try {
            val done = repo.deleteMine(e.id)
            _state.value = _state.value.copy(
                deleting = false, confirmDelete = null,
                toast = if (done) TrGlobal.text("excuse.delete_requested_toast", "Delete request sent to the principal")
                        else deletedText
            )
            // Only the local list is pruned here, so the row disappears at once. refresh() then
            // replaces it with the server's list either way.
            if (!done) rebuild(_state.value.all.filterNot { it.id == e.id })
            refresh()
        } catch (ex: Exception) {
            _state.value = _state.value.copy(deleting = false, confirmDelete = null, toast = ex.toUserMessage())
        }
    }

    fun setFilter(f: ExcuseFilter) {
        _state.value = _state.value.copy(
            filter = f, filtered = applyFilter(_state.value.all, f, _state.value.query))
    }

    /**
     * Loads the pending-approval list and whether this user may approve, then
     * re-applies the current filter.
     */
    private var openedWaiting = false
    /**
     * On failure this only logs, and canApprove and waiting keep their previous values.
     */
    private suspend fun loadWaiting() {
        try {
            val (can, list) = repo.pending()
            _state.value = _state.value.copy(canApprove = can, waiting = list)
            // Route to the Waiting tab when the notification was tapped
            // (OpenExcuseApprovals set) OR when this is the first load with
            // items waiting. One-shot so a refresh/delete afterwards
            // doesn't keep yanking the tab away.
            val fromPush = OpenExcuseApprovals.consume()
            // The push flag is consumed on every load, even when the user cannot approve, so a tap
            // that lands on a non-approver is dropped. openedWaiting makes the automatic jump
            // happen at most once per ViewModel; a push tap still forces it later.
            if (can && (fromPush || (list.isNotEmpty() && !openedWaiting))) {
                openedWaiting = true
                _state.value = _state.value.copy(filter = ExcuseFilter.Waiting)
            }
            // A user who loses approve rights must not be left on the Waiting tab, which would
            // show a list they cannot act on.
            if (!can && _state.value.filter == ExcuseFilter.Waiting) {
                _state.value = _state.value.copy(filter = ExcuseFilter.All)
            }
            _state.value = _state.value.copy(
                filtered = applyFilter(_state.value.all, _state.value.filter, _state.value.query)
            )
        } catch (e: Exception) {
            Log.w("StudentExcuseVM", "pending load failed: ${e.message}")
        }
    }

    /** Approve a waiting excuse — single tap, no confirm. */
    fun approve(e: StudentExcuse) = decide(e, approve = true, reason = null)

    /** Ask for a rejection reason, then reject. */
    fun askReject(e: StudentExcuse) { _state.value = _state.value.copy(rejecting = e) }
    fun cancelReject() { _state.value = _state.value.copy(rejecting = null) }
    fun reject(reason: String) {
        val e = _state.value.rejecting ?: return
        decide(e, approve = false, reason = reason)
        // decide already captured e, so clearing rejecting right after launch does not affect the
        // request.
        _state.value = _state.value.copy(rejecting = null)
    }

    private fun decide(e: StudentExcuse, approve: Boolean, reason: String?) = viewModelScope.launch {
        // The id stays in deciding until success or failure, so repeated taps on one card send a
        // single request.
        if (e.id in _state.value.deciding) return@launch   // one in-flight per card
        _state.value = _state.value.copy(deciding = _state.value.deciding + e.id)
        try {
            repo.decide(e.id, approve, reason)
            // Optimistically drop it from the pending list; the single follow-up
            // refresh() below loads the authoritative list + status.
            val newWaiting = _state.value.waiting.filterNot { it.id == e.id }
            _state.value = _state.value.copy(
                waiting = newWaiting,
                filtered = applyFilter(_state.value.all, _state.value.filter, _state.value.query, newWaiting),
                toast = if (approve) TrGlobal.text("excuse.approved_toast", "Approved")
                        else TrGlobal.text("excuse.rejected_toast", "Not approved - the assistant was told"),
                deciding = _state.value.deciding - e.id
            )
            refresh()
        } catch (ex: Exception) {
            _state.value = _state.value.copy(toast = ex.toUserMessage(), deciding = _state.value.deciding - e.id)
        }
    }

    /** Approve all pending (confirmed at UI level). */
    fun askApproveAll() { _state.value = _state.value.copy(confirmApproveAll = true) }
    fun cancelApproveAll() { _state.value = _state.value.copy(confirmApproveAll = false) }
    fun approveAll() = viewModelScope.launch {
        // The ids are snapshotted before the dialog closes, so only the cards shown at confirm
        // time are approved.
        val ids = _state.value.waiting.map { it.id }
        _state.value = _state.value.copy(confirmApproveAll = false)
        if (ids.isEmpty()) return@launch
        // This replaces deciding rather than adding to it, and both outcomes reset it to empty.
        _state.value = _state.value.copy(deciding = ids.toSet())
        try {
            repo.approveAll(ids)
            // The translated text must keep exactly one %d for the count.
            _state.value = _state.value.copy(toast = String.format(TrGlobal.text("excuse.approved_all_toast", "%d approved"), ids.size), deciding = emptySet())
            refresh()
        } catch (ex: Exception) {
            _state.value = _state.value.copy(toast = ex.toUserMessage(), deciding = emptySet())
        }
    }

    /** Sets search and recalculates the filtered list. */
    fun setQuery(q: String) {
        _state.value = _state.value.copy(query = q, filtered = applyFilter(_state.value.all, _state.value.filter, q))
    }

    /** Makes the index by type and the number of unique students. */
    private fun rebuild(all: List<StudentExcuse>) {
        val approved = all.count { it.isApproved }
        // Anything not approved counts as pending, whatever its status.
        val pending = all.size - approved
        val filtered = applyFilter(all, _state.value.filter, _state.value.query)
        _state.value = _state.value.copy(
            loading = false,
            all = all,
            filtered = filtered,
            approvedCount = approved,
            pendingCount = pending,
            excusedCount = all.countType("M"),
            absentCount = all.countType("N"),
            leftCount = all.countType("R"),
            students = all.map { it.studentId.takeIf { id -> id > 0 } ?: it.studentName.hashCode() }
                .distinct().size,
            totalDays = all.sumOf { it.daysCount },
            errorCode = null
        )
    }

    /**
     * Types are trimmed and compared ignoring case, so " m" counts as "M".
     */
    private fun List<StudentExcuse>.countType(code: String) =
        count { it.excuseType.trim().equals(code, ignoreCase = true) }

    /**
     * PDF export. It fetches the file from the repository then exposes it
     * in state; the screen reacts (share right away, or open the preview sheet) and
     * calls [consumeExport] back when handled.
     */
    fun exportPdf(preview: Boolean) = viewModelScope.launch {
        // A second export request while one is running is ignored.
        if (_state.value.exporting) return@launch
        _state.value = _state.value.copy(exporting = true, exportError = null)
        try {
            val file = repo.pdf(_state.value.fromDate, _state.value.toDate)
            _state.value = _state.value.copy(
                exporting = false,
                previewFile = if (preview) file else null,
                pdfFile = if (preview) null else file
            )
        } catch (e: Exception) {
            _state.value = _state.value.copy(exporting = false, exportError = e.toUserMessage())
        }
    }

    fun consumeExport() { _state.value = _state.value.copy(pdfFile = null, previewFile = null, exportError = null) }

    /** Clears the add form's error. */
    fun clearSubmitError() { _state.value = _state.value.copy(submitError = null) }

    /** Adds an excuse for the picked student; a "waiting" result means it was sent for approval. */
    fun submitExcuse(
        studentId: Int, startDate: String, endDate: String, excuseType: String,
        reason: String?, isFullDay: Boolean, lessonList: List<Int> = emptyList(), onDone: () -> Unit
    ) = viewModelScope.launch {
        val uid = _state.value.userId
        // A userId of 0 is treated as "no user loaded"; a studentId of 0 as "no student picked".
        if (uid == 0 || studentId == 0) {
            _state.value = _state.value.copy(submitError = "Pick a student first.")   // shown to the user
            return@launch
        }
        _state.value = _state.value.copy(submitting = true, submitError = null)
        try {
            // lessons = lowest selected lesson - 1 + lessonList = all of them
            // — so the lessons the user ticked are what we actually send.
            val result = repo.principalCreate(uid, CreateExcuseBody(
                studentId, startDate, endDate, excuseType, reason?.ifBlank { null }, isFullDay,
                lessons = lessonList.minOrNull()?.minus(1), lessonList = lessonList.takeIf { it.isNotEmpty() }?.joinToString(",")
            ))
            _state.value = _state.value.copy(
                submitting = false,
                toast = if (result == "waiting") TrGlobal.text("excuse.sent_for_approval", "Sent to the principal for approval") else null
            )
            // onDone runs only after a successful create and before the refresh. On failure the
            // form stays open showing submitError.
            onDone()
            refresh()
        } catch (e: Exception) {
            Log.w("StudentExcuseVM", "submit failed: ${e.message}")
            _state.value = _state.value.copy(submitting = false, submitError = e.toUserMessage())   // shown to the user
        }
    }

    /** Local filter + search (no network). Single source of truth. */
    private fun applyFilter(
        all: List<StudentExcuse>, f: ExcuseFilter, q: String,
        waiting: List<StudentExcuse> = _state.value.waiting  // the just-updated list when called before _state is updated
    ): List<StudentExcuse> {
        val typed = when (f) {
            ExcuseFilter.All -> all
            ExcuseFilter.Excused -> all.filter { it.excuseType.trim().equals("M", true) }
            ExcuseFilter.Absent -> all.filter { it.excuseType.trim().equals("N", true) }
            ExcuseFilter.Left -> all.filter { it.excuseType.trim().equals("R", true) }
            // Waiting ignores all and shows the pending list, which comes from a separate request.
            ExcuseFilter.Waiting -> waiting
        }
        // An empty or all-space query returns the type-filtered list unchanged.
        val term = q.trim().lowercase()
        if (term.isEmpty()) return typed
        return typed.filter { e ->
            e.studentName.lowercase().contains(term) ||
                e.externalCode.orEmpty().lowercase().contains(term) ||
                // "صف مجموعة" composite with a space, and without spaces.
                listOfNotNull(e.className, e.groupName).joinToString(" ").lowercase().contains(term) ||
                listOfNotNull(e.className, e.groupName).joinToString("").lowercase().contains(term.replace(" ", ""))
        }
    }
}
