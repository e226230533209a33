/*
 * Drives a teacher's lesson-attendance screen: it finds the signed-in user's employee record and
 * class/subject assignments, loads the students of the chosen class, lets each be marked present
 * or absent, and saves the lesson. All screen data lives in one state flow that each action
 * replaces with a copy, and one-off messages go out through a separate event channel. loadInitial
 * must finish before selections make sense, since it fills schoolId, userId and the assignment
 * list that later steps read. Saving goes online first and, when the result reports offline,
 * queues the lesson locally instead.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.realtime.PendingLessonTarget
import com.ralvavik.school.features.sessionattendance.data.repository.SessionAttendanceRepository
import com.ralvavik.school.features.sessionattendance.domain.model.ClassGroupSubject
import com.ralvavik.school.features.sessionattendance.domain.model.StudentAttendanceItem
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import java.io.IOException
import java.time.LocalDate
import java.time.LocalTime
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Runs every loading and saving step in viewModelScope, so requests still running stop when the
 * ViewModel is cleared.
 */
class SessionAttendanceViewModel @Inject constructor(
    private val repo: SessionAttendanceRepository,
    private val session: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow(SessionAttendanceUiState())
    val state: StateFlow<SessionAttendanceUiState> = _state.asStateFlow()

    /**
     * Each event is received by only one collector, and events sent while no one collects wait in
     * the buffer rather than being dropped.
     */
    private val _events = Channel<SessionAttendanceEvent>(Channel.BUFFERED)
    val events: Flow<SessionAttendanceEvent> = _events.receiveAsFlow()

    /**
     * Holds the id sent with save. It is kept after a failed save so a retry of the unchanged form
     * reuses it, and cleared on success or on any change to class, subject or statuses.
     */
    private var formUuid: String? = null

    /** The day (and start time) that My saves asked this page to fill; null means today. */
    private var day: Pair<LocalDate, LocalTime?>? = null

    init { loadInitial() }

    /**
     * Resets the form and runs the start-up chain. A missing user (id 0) or an unresolved employee
     * both end in NO_TEACHER, while a missing school falls back to 1.
     */
    fun loadInitial() {
        viewModelScope.launch {
            _state.value = _state.value.copy(
                initLoading = true, saved = false, errorCode = SessionErrorCode.NONE, message = "",
                selectedClass = null, selectedSubject = null, students = emptyList(),
            )
            try {
                val user = session.user.first()
                val userId = user?.id ?: 0
                val schoolId = user?.schoolId ?: 1
                if (userId == 0) {
                    _state.value = _state.value.copy(initLoading = false, errorCode = SessionErrorCode.NO_TEACHER)
                    return@launch
                }
                val employeeId = repo.resolveEmployeeId(schoolId, userId)
                if (employeeId == null) {
                    _state.value = _state.value.copy(initLoading = false, errorCode = SessionErrorCode.NO_TEACHER, userId = userId, schoolId = schoolId)
                    return@launch
                }
                val assignments = repo.getAssignmentsForEmployee(schoolId, employeeId)
                _state.value = _state.value.copy(
                    initLoading = false, userId = userId, schoolId = schoolId,
                    employeeId = employeeId, items = assignments,
                )

                // Preselect the class (and subject) of a pending lesson target, if any
                val pending = PendingLessonTarget.consume()
                // selectClass clears day, so day is taken only after it runs; the reverse order
                // would lose the requested day.
                if (pending != null) {
                    val targetClass = assignments.find { it.classGroupId == pending.first }
                    if (targetClass != null) {
                        selectClass(targetClass)
                        day = SessionSaves.takeDay(targetClass.classGroupId, pending.second)
                        val subjectId = pending.second
                        if (subjectId != null) {
                            val targetSubject = _state.value.subjectsForClass.find { it.subjectId == subjectId }
                            if (targetSubject != null) selectSubject(targetSubject)
                        }
                    }
                }

                // Prefetch runs in its own coroutine with failures swallowed, so it neither delays
                // the screen nor turns it into an error.
                viewModelScope.launch { runCatching { repo.prefetchStudentsForAssignments(schoolId, employeeId) } }
            } catch (ex: IOException) {
                // IOException is caught before the general Throwable branch, so network failures
                // show NO_INTERNET rather than UNKNOWN.
                _state.value = _state.value.copy(initLoading = false, errorCode = SessionErrorCode.NO_INTERNET)
            } catch (ex: Throwable) {
                _state.value = _state.value.copy(initLoading = false, errorCode = SessionErrorCode.UNKNOWN, message = ex.toUserMessage())
            }
        }
    }

    /**
     * Picking a class starts a fresh form: the saved flag, students, message, day and form id are
     * all reset before the new class's students are fetched.
     */
    fun selectClass(item: ClassGroupSubject?) {
        formUuid = null
        day = null
        _state.value = _state.value.copy(
            selectedClass = item, selectedSubject = null,
            students = emptyList(), saved = false, message = "",
        )
        if (item != null) {
            // subjectsForClass is read after the copy above has stored the new selectedClass. A
            // single subject is auto-picked; otherwise exactly one scheduled today is picked. For
            // example, with Math scheduled today and Art not, Math is chosen, but if both are
            // scheduled nothing is chosen.
            val subjects = _state.value.subjectsForClass
            val autoSubject = subjects.singleOrNull()
                ?: subjects.filter { it.scheduledToday }.singleOrNull()
            if (autoSubject != null) {
                _state.value = _state.value.copy(selectedSubject = autoSubject)
            }
            fetchStudents(item.classGroupId)
        }
    }

    /**
     * Changing the subject changes what would be saved, so the form id is dropped.
     */
    fun selectSubject(item: ClassGroupSubject?) {
        formUuid = null
        _state.value = _state.value.copy(selectedSubject = item)
    }

    private fun fetchStudents(classGroupId: Int) {
        viewModelScope.launch {
            _state.value = _state.value.copy(fetchingStudents = true, message = "")
            try {
                // School id comes from state when positive, else from the session user, else 1.
                val school = _state.value.schoolId.takeIf { it > 0 } ?: session.user.first()?.schoolId ?: 1
                val students = repo.getStudentsByClassGroup(school, classGroupId)
                // Drops the result if the user switched class while the request ran, so a slow
                // answer cannot overwrite the newer class's list.
                if (isOtherClassSelected(classGroupId)) return@launch
                _state.value = _state.value.copy(
                    fetchingStudents = false,
                    students = students,
                    message = if (students.isEmpty()) "No students found for this class." else "",
                )
            } catch (ex: Throwable) {
                if (isOtherClassSelected(classGroupId)) return@launch
                _state.value = _state.value.copy(fetchingStudents = false, message = ex.toUserMessage())
            }
        }
    }

    /**
     * With no class selected this reports false, so the fetched result is still applied.
     */
    private fun isOtherClassSelected(classGroupId: Int): Boolean {
        val selected = _state.value.selectedClass ?: return false
        return selected.classGroupId != classGroupId
    }

    /**
     * Ignored once the lesson is saved. Any edit clears the form id so the next save is sent as a
     * new submission.
     */
    fun setStatus(studentId: Int, present: Boolean) {
        if (_state.value.saved) return
        formUuid = null
        _state.value = _state.value.copy(
            students = _state.value.students.map { s ->
                if (s.studentId == studentId) s.copy(
                    status = if (present) "حاضر" else "غايب", isPresent = present,
                ) else s
            },
        )
    }

    fun setAllStatus(present: Boolean) {
        if (_state.value.saved) return
        formUuid = null
        val statusAr = if (present) "حاضر" else "غايب"
        _state.value = _state.value.copy(
            students = _state.value.students.map { it.copy(isPresent = present, status = statusAr) },
        )
    }

    /**
     * Works from a snapshot taken before the coroutine starts, so edits made during saving are not
     * part of this request. The saving flag blocks a second tap until the first finishes.
     */
    fun save() {
        val current = _state.value
        if (current.saving) return
        if (current.selectedClass == null || current.selectedSubject == null) {
            viewModelScope.launch { _events.send(SessionAttendanceEvent.Snack("Select class and subject first.", isError = true)) }
            return
        }
        if (current.students.isEmpty()) {
            viewModelScope.launch { _events.send(SessionAttendanceEvent.Snack("No students to save.", isError = true)) }
            return
        }
        _state.value = _state.value.copy(saving = true)
        // Reuses the current form id or creates one and stores it, so repeated attempts on the
        // same form share it.
        val uuid = formUuid ?: UUID.randomUUID().toString().also { formUuid = it }
        viewModelScope.launch {
            try {
                // The time is cut to whole minutes; for example 09:41:27.5 becomes 09:41. Without
                // a requested day, the current date and time are used.
                val now = (day?.second ?: LocalTime.now()).withSecond(0).withNano(0)
                val date = day?.first ?: LocalDate.now()
                val subject = current.selectedSubject
                // Stamps every student row with the saving user's id.
                val students = current.students.map { it.copy(recordedBy = current.userId) }
                val result = repo.saveOnline(
                    current.userId,
                    current.schoolId,
                    subject.classGroupId,
                    subject.subjectId,
                    date,
                    now,
                    students,
                    uuid,
                )
                // Without a network the lesson waits in the phone's queue and is sent when it's back.
                val queued = if (result.category == "offline") repo.saveSession(current.userId, current.schoolId,
                    subject.classGroupId, subject.subjectId, date, now, null, null, students) else null
                // A queued lesson counts as saved, so statuses lock just as after an online
                // success.
                if (queued != null) {
                    formUuid = null
                    _state.value = _state.value.copy(saving = false, saved = true, message = queued.message)
                    _events.send(SessionAttendanceEvent.Snack(queued.message, isError = false))
                } else if (result.ok) {
                    formUuid = null
                    // Appends the returned count when present; for example, the message "Saved"
                    // with a count of 24 becomes "Saved · 24".
                    val msg = result.message + (result.count?.let { " · $it" } ?: "")
                    _state.value = _state.value.copy(saving = false, saved = true, message = msg)
                    _events.send(SessionAttendanceEvent.Snack("✅ $msg", isError = false))
                } else {
                    // On rejection saved stays false and formUuid is kept, so the teacher can
                    // retry with the same id.
                    _state.value = _state.value.copy(saving = false, saved = false, message = result.message)
                    _events.send(SessionAttendanceEvent.Snack("❌ Not saved. ${result.message}", isError = true))
                }
            } catch (ex: Throwable) {
                val msg = ex.toUserMessage()
                _state.value = _state.value.copy(saving = false, saved = false, message = msg)
                _events.send(SessionAttendanceEvent.Snack(msg, isError = true))
            }
        }
    }

    /**
     * Clears the class, subject and students and drops the form id, so the next lesson is saved
     * under a new id.
     */
    fun startNewSession() {
        formUuid = null
        _state.value = _state.value.copy(
            selectedClass = null, selectedSubject = null,
            students = emptyList(), saved = false, message = "",
        )
    }
}
