/*
 * Turns flat register rows into a grid of students by sessions, with each cell classified into a
 * one-letter mark, and exposes everything through one StateFlow. At construction it loads
 * departments and classes. It prefers the repository scope and otherwise falls back to school-wide
 * lists, narrowed for non-admins. The setters only edit state, and load() and fetchSheet() read a
 * snapshot of it, so selections must be set before those are called. Errors and finished files
 * stay in state until the matching consume method clears them.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.attendanceregister.data.remote.dto.ClassGroupLiteDto
import com.ralvavik.school.features.attendanceregister.data.remote.dto.RegisterRowDto
import com.ralvavik.school.features.attendanceregister.data.repository.AttendanceRegisterRepository
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import java.time.YearMonth
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// ═══ Classification + small helpers ══════════════════════════════════════════════

/** Single source of truth for a cell's classification. */
fun classifyMark(
    present: Boolean?,
    excuseType: String?,
    excuseLessons: Int?,
    lesson: Int,
    excuseLessonList: String? = null,
): Char {
    // Trimming and uppercasing lets a padded or lowercase code match, and a null excuse becomes
    // empty, so it is never R or M.
    val ex = excuseType.orEmpty().trim().uppercase()
    // Exit permission (Autorisation de sortie): when an explicit lesson list is given,
    // those lessons are R; otherwise the lessons after the first [excuseLessons] are R.
    if (ex == "R" && present != true) {
        // Example: with excuseLessons = 3 and no list, lessons 4 and up are R, while lessons 1 to
        // 3 fall through and an absent student gets A. A list such as "2, 5" overrides the count.
        // Non-integer tokens are dropped, and a list with nothing left falls back to the count.
        val lessons = excuseLessonList.orEmpty()
            .split(',')
            .mapNotNull { it.trim().toIntOrNull() }
        val inSortie = if (lessons.isNotEmpty()) lesson in lessons
        else excuseLessons != null && lesson > excuseLessons
        if (inSortie) return 'R'
    }
    // Order matters here. An unrecorded cell is '·' and a present one is 'P' before the excuse is
    // checked. For an absent student, N, no excuse, or R outside the exit lessons all give 'A'.
    return when {
        present == null -> '·'
        present -> 'P'
        ex.isNotEmpty() && ex != "N" && ex != "R" -> 'M' // any other non-empty excuse → ملغي
        else -> 'A' // غ: real absence, or unjustified (N)
    }
}

/**
 * Avoids doubling the class name: className "3A" with groupName "3A-1" gives "3A-1", with "1"
 * gives "3A1", and with a blank group gives "3A".
 */
fun ClassGroupLiteDto.label(): String {
    val raw = groupName?.trim().orEmpty()
    val cls = className?.trim().orEmpty()
    return when {
        raw.isEmpty() -> cls
        raw.startsWith(cls) -> raw
        else -> "$cls$raw"
    }
}

@HiltViewModel
class AttendanceRegisterViewModel @Inject constructor(
    private val repo: AttendanceRegisterRepository,
    private val session: SessionManager,
) : ViewModel() {

    /**
     * Every change goes through update, so edits from concurrent coroutines are applied atomically
     * and none is lost.
     */
    private val _state = MutableStateFlow(RegisterUiState())
    val state: StateFlow<RegisterUiState> = _state.asStateFlow()

    init { loadLookups() }

    private fun loadLookups() = viewModelScope.launch {
        // Without a signed-in user nothing is loaded and the state keeps its defaults.
        val user = session.currentUser() ?: return@launch

        // Preferred path: the scoped departments and classes from the repository.
        val scope = repo.scope()
        if (scope != null) {
            // Scope classes are reshaped into the same DTO the fallback path produces, so the rest
            // of the screen handles one type.
            val classes = scope.classes.map {
                ClassGroupLiteDto(
                    id = it.classGroupId,
                    departmentId = it.departmentId,
                    className = it.className,
                    groupName = it.groupName,
                    orderIndex = it.orderIndex,
                )
            }
            val departments = scope.departments.sortedBy { it.name }
            // A department is preselected when it is the only one, or when it is the user's own
            // and is listed; otherwise the user must choose.
            val preselectedDept = when {
                departments.size == 1 -> departments.first().id
                user.departmentId != null && departments.any { it.id == user.departmentId } -> user.departmentId
                else -> null
            }
            _state.update {
                it.copy(
                    false,
                    departments = departments,
                    allClasses = classes,
                    allowedClassIds = null,
                    departmentId = preselectedDept,
                )
            }
            // This is a separate update so it sees the department just stored. When exactly one
            // class is listed, that class is selected automatically.
            _state.update { s -> if (s.classes.size == 1) s.copy(classId = s.classes.first().id) else s }
            return@launch
        }

        // Fallback: school-wide lists, narrowed to the user's own classes unless admin.
        val deps = repo.departments(user.schoolId)
        val allClasses = repo.classGroups(user.schoolId)
        val isAdmin = user.userTypeId == 1 || user.userTypeId == 2

        // An empty own-class list becomes null, the same as no restriction, so that user sees
        // every class rather than none.
        val myIds: Set<Int>? = if (isAdmin) null else
            repo.myClassGroupIds(user.id).takeIf { it.isNotEmpty() }

        // A department stays only if at least one of the user's classes belongs to it.
        val visibleDeps = if (myIds == null) deps
            else deps.filter { d -> allClasses.any { it.departmentId == d.id && it.id in myIds } }

        val preselectedDept = when {
            visibleDeps.size == 1 -> visibleDeps.first().id
            user.departmentId != null && visibleDeps.any { it.id == user.departmentId } -> user.departmentId
            else -> null
        }
        _state.update {
            it.copy(false, departments = visibleDeps, allClasses = allClasses,
                allowedClassIds = myIds, departmentId = preselectedDept)
        }
        _state.update { s -> if (s.classes.size == 1) s.copy(classId = s.classes.first().id) else s }
    }

    /**
     * Clearing the class stops a class from the previous department staying selected.
     */
    fun setDepartment(id: Int?) = _state.update { it.copy(departmentId = id, classId = null) }
    fun setClass(id: Int?) = _state.update { it.copy(classId = id) }

    fun setMode(mode: RegisterMode) = _state.update { it.copy(mode = mode) }
    fun setDate(date: LocalDate) = _state.update { it.copy(date = date) }
    /**
     * The consume methods clear a one-shot result once the UI has handled it, so it is not handled
     * again.
     */
    fun consumeError() = _state.update { it.copy(error = null) }
    fun consumePdf() = _state.update { it.copy(pdfReady = null) }
    fun consumePreview() = _state.update { it.copy(previewReady = null) }

    /**
     * Aperçu ou téléchargement du registre PDF.
     * @param all true = registre de toutes les classes du département sélectionné.
     * @param preview true = fichier d'aperçu ; false = fichier PDF à enregistrer/partager.
     */
    fun fetchSheet(all: Boolean, preview: Boolean) = viewModelScope.launch {
        // The snapshot is read once, so selections changed during the download don't affect this
        // request. The subject is the department name or class label, or empty when none is found.
        val snapshot = _state.value
        val monthly = snapshot.mode == RegisterMode.Month
        // Nom du sujet: classe courante, ou nom du département si "toutes les classes".
        val subject = if (all) snapshot.departments.firstOrNull { it.id == snapshot.departmentId }?.name ?: ""
                      else snapshot.selectedClass?.label() ?: ""
        _state.update { it.copy(exporting = true, error = null) }
        val result = runCatching {
            if (all) {
                // error() throws inside runCatching, so a missing selection is reported through
                // the error field instead of crashing.
                val deptId = snapshot.departmentId ?: error("Pick a department")
                repo.downloadSheetAll(deptId, snapshot.date, monthly, subject)
            } else {
                val classId = snapshot.classId ?: error("Pick a class")
                repo.downloadSheet(classId, snapshot.date, monthly, snapshot.selectedClass?.label() ?: "")
            }
        }
        result.onSuccess { f ->
            _state.update {
                // A preview also stores its title; a download only sets pdfReady.
                if (preview) it.copy(exporting = false, previewReady = f, previewTitle = subject)
                else it.copy(exporting = false, pdfReady = f)
            }
        }.onFailure { e -> _state.update { it.copy(exporting = false, error = e.toUserMessage()) } }
    }

    /**
     * Behaves like fetchSheet(false, false), except that with no class it returns silently and
     * sets no error.
     */
    fun exportPdf() = viewModelScope.launch {
        val snapshot = _state.value
        val classId = snapshot.classId ?: return@launch
        _state.update { it.copy(exporting = true, error = null) }
        val result = runCatching {
            repo.downloadSheet(classId, snapshot.date, snapshot.mode == RegisterMode.Month,
                snapshot.selectedClass?.label() ?: "")
        }
        result.onSuccess { f ->
            _state.update { it.copy(exporting = false, pdfReady = f) }
        }.onFailure { e ->
            _state.update { it.copy(exporting = false, error = e.toUserMessage()) }
        }
    }

    fun load() = viewModelScope.launch {
        val snapshot = _state.value
        val classId = snapshot.classId ?: return@launch
        // Day mode asks for a single date. Month mode spans the date's calendar month, so any day
        // in February of a leap year gives the 1st to the 29th.
        val (from, to) = when (snapshot.mode) {
            RegisterMode.Day -> snapshot.date to snapshot.date
            else -> {
                val ym = YearMonth.from(snapshot.date)
                ym.atDay(1) to ym.atEndOfMonth()
            }
        }
        _state.update { it.copy(loading = true, error = null) }
        val result = runCatching { repo.register(classId, from, to) }

        result.onSuccess { rows ->
            val (students, sessions) = build(rows)
            _state.update { it.copy(loading = false, loaded = true, students = students, sessions = sessions) }
        }.onFailure { e ->
            _state.update { it.copy(loading = false, error = e.toUserMessage()) }
        }
    }

    private fun build(rows: List<RegisterRowDto>): Pair<List<RegStudent>, List<RegSession>> {
        // Rows are grouped by studentId into one student each, sorted by name.
        val students = rows.groupBy { it.studentId }.map { (id, grp) ->
            val first = grp.first()
            // Name and code come from the student's first row. Marks skip rows without a session,
            // and if two rows share a session id the later one wins. A row with inClass false is
            // 'T' whatever its excuse, and a missing lesson number counts as 0. The excuse text
            // prefers the reason over the type. The move note is the first non-blank class note.
            RegStudent(
                id = id,
                name = first.studentName.orEmpty(),
                code = first.externalCode.orEmpty(),
                marks = grp.filter { it.sessionId != null }.associate { r ->
                    r.sessionId!! to RegMark(
                        present = r.isPresent,
                        excuse = r.excuseReason ?: r.excuseType,
                        kind = if (r.inClass == false) 'T' else classifyMark(
                            r.isPresent, r.excuseType, r.excuseLessons,
                            r.lessonNumber ?: 0, r.excuseLessonList,
                        ),
                        lessons = r.excuseLessons,
                    )
                },
                moveNote = grp.mapNotNull { it.classNote?.takeIf { n -> n.isNotBlank() } }.firstOrNull(),
            )
        }.sortedBy { it.name }

        // Each session keeps its first row's fields. take(10) keeps the yyyy-MM-dd part of a
        // timestamp and take(5) the HH:mm of a start time. Sorting by date, lesson, start and then
        // id gives a stable column order even when lessons or times are missing.
        val sessions = rows.filter { it.sessionId != null && it.date != null }
            .groupBy { it.sessionId!! }
            .values.map { it.first() }
            .map { r ->
                RegSession(
                    id = r.sessionId!!,
                    date = LocalDate.parse(r.date!!.take(10)),
                    lesson = r.lessonNumber ?: 0,
                    start = r.startTime?.take(5),
                    subject = r.subjectName.orEmpty(),
                    teacher = r.teacherName.orEmpty(),
                )
            }
            .sortedWith(compareBy({ it.date }, { it.lesson }, { it.start ?: "" }, { it.id }))

        return students to sessions
    }
}
