/*
 * Drives the screen for building one weekly report: the teacher picks a class, that class's
 * students are fetched, each student gets a rating detail that the screen edits, and submit sends
 * everything to the repository in one call. All state sits in one MutableStateFlow, and every
 * method replaces it with a copy, so observers see whole snapshots. Classes and feedback notes
 * load at construction. Per-student setters return early until selectClass has loaded details for
 * that student id. Load and submit failures become an error code plus a user message, which
 * clearError resets.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.weeklyreport.data.repository.WeeklyReportRepository
import com.ralvavik.school.features.weeklyreport.domain.model.CreateReportDetail
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherClassSubject
import com.ralvavik.school.network.toUserMessage
import java.io.IOException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

private const val TAG = "CreateWeeklyReport"

/** Serialise a list of applied feedback keys to a JSON array — `["k1", "k2", …]`. */
fun keysToJson(keys: List<String>): String =
    keys.joinToString(prefix = "[", postfix = "]") { "\"${it.replace("\\", "\\\\").replace("\"", "\\\"")}\"" }

// ═══════════════════════════════════════════════════════════════════════════
// CreateWeeklyReportViewModel — Class → Week → Per-Student rating flow.
//
//   • `feedbackNotes`, `selectedKeys` in state — the feedback note library
//     and the per-student set of selected template keys.
//   • `toggleFeedbackKey(studentId, key)` — toggle a key in/out of a
//     student's selection (cap 10).
//   • `clearFeedbackKeys(studentId)` — wipe a student's selection.
//   • `loadFeedbackNotes()` — fetched at ViewModel init.
//   • `submit()` serialises `selectedKeys` to JSON on each detail and puts
//     the resolved note text in front of the detail's comment.
// ═══════════════════════════════════════════════════════════════════════════
class CreateWeeklyReportViewModel @Inject constructor(
    private val repo: WeeklyReportRepository
) : ViewModel() {

    private val _state = MutableStateFlow(CreateWeeklyReportUiState())
    val state: StateFlow<CreateWeeklyReportUiState> = _state.asStateFlow()

    /**
     * Holds the latest students load so selectClass can cancel it. Otherwise a slower response for
     * an earlier class could overwrite the students of the newly selected class.
     */
    private var studentsJob: Job? = null

    /**
     * Both calls launch separate coroutines in viewModelScope and return at once, so classes and
     * notes load concurrently.
     */
    init {
        loadClasses()
        loadFeedbackNotes()
    }

    /**
     * A failure here sets no error code and leaves feedbackNotes as it was, so the screen stays
     * usable. At submit, selected keys then resolve to no note text.
     */
    fun loadFeedbackNotes(): Job {
        return viewModelScope.launch {
            _state.value = _state.value.copy(feedbackLoading = true)
            try {
                val notes = repo.feedbackNotes()
                _state.value = _state.value.copy(feedbackLoading = false, feedbackNotes = notes)
            } catch (e: Exception) {
                Log.w("CreateWeeklyReport", "loadFeedbackNotes: ${e.message}")
                _state.value = _state.value.copy(feedbackLoading = false)
            }
        }
    }

    /**
     * Removing a key is always allowed, but adding is refused once 10 keys are selected. For
     * example, with 10 keys an eleventh is ignored, while any of the 10 can still be toggled off.
     * Keys are not checked against feedbackNotes.
     */
    fun toggleFeedbackKey(studentId: Int, key: String) {
        val current = _state.value.selectedKeys[studentId].orEmpty()
        val next = if (key in current) current - key
        else if (current.size >= 10) current
        else current + key
        _state.value = _state.value.copy(selectedKeys = _state.value.selectedKeys + (studentId to next))
    }

    /**
     * Stores an empty set rather than removing the entry; submit treats both the same through
     * orEmpty.
     */
    fun clearFeedbackKeys(studentId: Int) {
        _state.value = _state.value.copy(selectedKeys = _state.value.selectedKeys + (studentId to emptySet()))
    }

    fun loadClasses(): Job {
        return viewModelScope.launch {
            // Only errorCode is reset here; errorRaw keeps any earlier message until it is
            // overwritten or clearError runs.
            _state.value = _state.value.copy(classesLoading = true, errorCode = null)
            try {
                val classes = repo.teacherClassSubjects()
                _state.value = _state.value.copy(classesLoading = false, classes = classes)
            } catch (e: IOException) {
                Log.e("CreateWeeklyReport", "loadClasses: io", e)
                _state.value = _state.value.copy(classesLoading = false, errorCode = WrErrorCode.NO_INTERNET, errorRaw = e.toUserMessage())
            } catch (e: Exception) {
                Log.e("CreateWeeklyReport", "loadClasses: failed", e)
                _state.value = _state.value.copy(classesLoading = false, errorCode = WrErrorCode.SERVER_ERROR, errorRaw = e.toUserMessage())
            }
        }
    }

    fun selectClass(item: TeacherClassSubject) {
        // Reselecting an equal class is a no-op, so ratings already entered for it are kept.
        if (_state.value.selectedClass == item) return
        studentsJob?.cancel()
        // Students and details are emptied before the new load so that edits made for the previous
        // class cannot be submitted under the new one.
        _state.value = _state.value.copy(selectedClass = item, students = emptyList(), details = emptyMap())
        studentsJob = loadStudents(item.classGroupId)
    }

    private fun loadStudents(classGroupId: Int): Job {
        return viewModelScope.launch {
            _state.value = _state.value.copy(studentsLoading = true, errorCode = null)
            try {
                val students = repo.studentsForClass(classGroupId)
                // Every student starts with all seven ratings at 0, which EvalSymbol shows as
                // NONE. Other detail fields take CreateReportDetail's defaults.
                val initialDetails = students.associate { s ->
                    s.studentId to CreateReportDetail(
                        studentId = s.studentId,
                        participation = 0,
                        homeworkCompletion = 0,
                        behaviorInClass = 0,
                        speaking = 0,
                        writing = 0,
                        reading = 0,
                        listening = 0
                    )
                }
                _state.value = _state.value.copy(studentsLoading = false, students = students, details = initialDetails)
            } catch (e: CancellationException) {
                throw e
            } catch (e: IOException) {
                Log.e("CreateWeeklyReport", "loadStudents: io", e)
                _state.value = _state.value.copy(studentsLoading = false, errorCode = WrErrorCode.NO_INTERNET, errorRaw = e.toUserMessage())
            } catch (e: Exception) {
                Log.e("CreateWeeklyReport", "loadStudents: failed", e)
                _state.value = _state.value.copy(studentsLoading = false, errorCode = WrErrorCode.SERVER_ERROR, errorRaw = e.toUserMessage())
            }
        }
    }

    /**
     * Any date snaps to the Sunday on or before it, and the end is six days later. For example, a
     * Wednesday gives the Sunday three days earlier and the Saturday three days later.
     */
    fun setWeekStart(date: LocalDate) {
        val ws = date.with(java.time.temporal.TemporalAdjusters.previousOrSame(java.time.DayOfWeek.SUNDAY))
        val we = ws.plusDays(6)
        _state.value = _state.value.copy(weekStartDate = ws, weekEndDate = we)
    }

    fun setSelectedDay(day: java.time.DayOfWeek) {
        _state.value = _state.value.copy(selectedDay = day)
    }

    /**
     * Full marks stay raw text; submit only trims them and appends them to scores.
     */
    fun setQuizFullMark(text: String) { _state.value = _state.value.copy(quizFullMark = text) }
    fun setExamFullMark(text: String) { _state.value = _state.value.copy(examFullMark = text) }
    fun setTeacherComment(text: String) { _state.value = _state.value.copy(teacherComment = text) }

    fun updateRating(studentId: Int, key: RatingKey, code: Int) {
        // Clamped to the EvalSymbol code range, so 7 becomes 4 and -1 becomes 0.
        val coerced = code.coerceIn(0, 4)
        val current = _state.value.details[studentId] ?: return
        val next = when (key) {
            RatingKey.PARTICIPATION -> current.copy(participation = coerced)
            RatingKey.HOMEWORK -> current.copy(homeworkCompletion = coerced)
            RatingKey.BEHAVIOR -> current.copy(behaviorInClass = coerced)
            RatingKey.SPEAKING -> current.copy(speaking = coerced)
            RatingKey.WRITING -> current.copy(writing = coerced)
            RatingKey.READING -> current.copy(reading = coerced)
            RatingKey.LISTENING -> current.copy(listening = coerced)
        }
        _state.value = _state.value.copy(details = _state.value.details + (studentId to next))
    }

    /**
     * Score text is stored unvalidated; trimming and the full-mark suffix happen in submit.
     */
    fun setQuizScore(studentId: Int, text: String) {
        val current = _state.value.details[studentId] ?: return
        _state.value = _state.value.copy(details = _state.value.details + (studentId to current.copy(quizScore = text)))
    }
    fun setMonthlyExam(studentId: Int, text: String) {
        val current = _state.value.details[studentId] ?: return
        _state.value = _state.value.copy(details = _state.value.details + (studentId to current.copy(monthlyExam = text)))
    }
    fun setStudentComment(studentId: Int, text: String) {
        val current = _state.value.details[studentId] ?: return
        _state.value = _state.value.copy(details = _state.value.details + (studentId to current.copy(teacherComment = text)))
    }

    /**
     * Overwrites the chosen rating for every loaded student, including values set one by one. The
     * other six ratings are untouched.
     */
    fun applyToAll(key: RatingKey, code: Int) {
        val coerced = code.coerceIn(0, 4)
        val updated = _state.value.details.mapValues { (_, d) ->
            when (key) {
                RatingKey.PARTICIPATION -> d.copy(participation = coerced)
                RatingKey.HOMEWORK -> d.copy(homeworkCompletion = coerced)
                RatingKey.BEHAVIOR -> d.copy(behaviorInClass = coerced)
                RatingKey.SPEAKING -> d.copy(speaking = coerced)
                RatingKey.WRITING -> d.copy(writing = coerced)
                RatingKey.READING -> d.copy(reading = coerced)
                RatingKey.LISTENING -> d.copy(listening = coerced)
            }
        }
        _state.value = _state.value.copy(details = updated)
    }

    fun submit(): Job {
        return viewModelScope.launch {
            val current = _state.value
            val cls = current.selectedClass ?: return@launch
            // The check and the submitting flag use one snapshot, so taps made while a submit is
            // in flight return here without a second call.
            if (current.details.isEmpty() || current.submitting) return@launch
            _state.value = current.copy(submitting = true, errorCode = null)
            val full = current.quizFullMark.trim()
            val examFull = current.examFullMark.trim()
            // Keys with no matching note add no text but still appear in the keys JSON.
            val byKey = current.feedbackNotes.associateBy { it.key }

            // Build the per-detail payload. The resolved note text (bulleted,
            // one per line) goes in front of the detail's own comment.
            val payload = current.details.values.map { d ->
                var q = d.quizScore.trim()
                var m = d.monthlyExam.trim()
                val keys = current.selectedKeys[d.studentId].orEmpty().toList()
                val resolved = keys.mapNotNull { byKey[it]?.text }
                // Blank parts are filtered out, so no empty line appears. For example, notes
                // "Focused" and "Late" with the comment "Ok" become "• Focused\n• Late\nOk", and
                // with no notes the result is just "Ok".
                val composed = listOf(resolved.joinToString("\n") { "• $it" }, d.teacherComment.trim())
                    .filter { it.isNotBlank() }
                    .joinToString("\n")
                // The full mark is appended only when both values are present and the score has no
                // slash: "8" with full mark "10" becomes "8/10", while "8/12" is left unchanged.
                if (full.isNotEmpty() && q.isNotEmpty() && "/" !in q) q = "$q/$full"
                if (examFull.isNotEmpty() && m.isNotEmpty() && "/" !in m) m = "$m/$examFull"
                d.copy(
                    quizScore = q,
                    monthlyExam = m,
                    teacherComment = composed,
                    teacherCommentKeysJson = if (keys.isEmpty()) null else keysToJson(keys)
                )
            }
            try {
                // Dates are sent as ISO yyyy-MM-dd strings. The report-level comment is sent as
                // typed, without trimming.
                val report = repo.createWithDetails(
                    classGroupId = cls.classGroupId,
                    subjectId = cls.subjectId,
                    weekStartDate = current.weekStartDate.format(DateTimeFormatter.ISO_LOCAL_DATE),
                    weekEndDate = current.weekEndDate.format(DateTimeFormatter.ISO_LOCAL_DATE),
                    teacherComment = current.teacherComment,
                    details = payload
                )
                // This copies the latest state rather than the snapshot taken at the start, so
                // edits made during the call are kept.
                _state.value = _state.value.copy(submitting = false, successReportId = report.reportId)
            } catch (e: IOException) {
                Log.e("CreateWeeklyReport", "submit: io", e)
                _state.value = _state.value.copy(submitting = false, errorCode = WrErrorCode.NO_INTERNET, errorRaw = e.toUserMessage())
            } catch (e: Exception) {
                Log.e("CreateWeeklyReport", "submit: failed", e)
                _state.value = _state.value.copy(submitting = false, errorCode = WrErrorCode.SERVER_ERROR, errorRaw = e.toUserMessage())
            }
        }
    }

    /**
     * Only the error fields are reset; successReportId and all entered data remain.
     */
    fun clearError() {
        _state.value = _state.value.copy(errorCode = null, errorRaw = null)
    }
}
