/*
 * Drives the student evaluation screen: it loads the class and subject sheets, then the students
 * of one opened sheet, lets the teacher change levels, flags and notes locally, and sends the
 * changed rows as one batch. All screen data lives in one immutable StudentEvaluationUiState held
 * in _state, and each method swaps in a changed copy through update. Local edits only mark rows
 * dirty. save sends those rows and then quietly reloads the classes and the sheet, keeping any row
 * that is still dirty. The history and profile sheets load on their own and drop late answers
 * meant for another student.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coil.decode.DecodeUtils
import com.ralvavik.school.features.classchat.domain.model.ClassChatMember
import com.ralvavik.school.features.studentevaluation.data.EvClassDto
import com.ralvavik.school.features.studentevaluation.data.EvSaveRequest
import com.ralvavik.school.features.studentevaluation.data.EvaluationInboxRepository
import com.ralvavik.school.features.studentevaluation.data.StudentEvaluationRepository
import com.ralvavik.school.network.toUserMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.concurrent.CancellationException

class StudentEvaluationViewModel(
    private val repo: StudentEvaluationRepository,
    private val inboxRepo: EvaluationInboxRepository,
) : ViewModel() {

    /**
     * Starts with isClassesLoading true because init calls loadClasses right away, so the first
     * frame already shows the loading state.
     */
    private val _state = MutableStateFlow(StudentEvaluationUiState(isClassesLoading = true))
    val state: StateFlow<StudentEvaluationUiState> = _state.asStateFlow()

    /** job des élèves de la fiche ouverte — annulé à la navigation pour éviter
     *  l'écrasement par une réponse tardive d'une autre classe. */
    private var studentsJob: Job? = null

    /** clé de la dernière tentative d'enregistrement → réutilise le même
     *  requestId en cas de retry (idempotence anti-double-clic). */
    private var pendingKey: Pair<String, String>? = null

    /**
     * Loading starts when the ViewModel is built, so the screen needs no explicit first call.
     */
    init {
        loadClasses()
    }

    fun loadClasses() {
        viewModelScope.launch {
            // compteur non lu du badge d'évaluation
            launch {
                // Runs as a child coroutine next to the class loading, so the badge count does not
                // wait for or block the classes. The result is written into the shared
                // EvalInboxBadge holder, not into _state.
                EvalInboxBadge.unread.value = inboxRepo.unreadOrNull()
            }
            _state.update { it.copy(isClassesLoading = true, classesError = null) }
            // matières : un échec n'empêche pas le chargement des classes
            val subjectRes = runCatching { repo.subjectClasses() }
            try {
                // If this call throws, control jumps to the catch below, and subjectRes decides
                // whether the screen still gets data.
                val (mainYear, classes) = repo.classes()
                val subject = subjectRes.getOrNull()
                // When the subject call failed, the subjects already shown are kept instead of
                // being emptied.
                val subjects = subject?.rows ?: _state.value.subjects
                // For an open sheet, the first entry in classes and then subjects with the same
                // classGroupId and subjectId replaces it. If none matches, the old value stays.
                _state.update {
                    // la fiche ouverte reprend sa version rechargée
                    val current = it.current?.let { cur ->
                        (classes + subjects).firstOrNull { dto ->
                            dto.classGroupId == cur.classGroupId && dto.subjectId == cur.subjectId
                        } ?: cur
                    }
                    // Year precedence is mainYear, then the subject year, then the current year.
                    // For example, null, 2 and 1 give 2.
                    it.copy(
                        year = mainYear ?: subject?.year ?: it.year,
                        isClassesLoading = false,
                        classes = classes,
                        subjects = subjects,
                        term = subject?.term ?: it.term,
                        current = current,
                    )
                }
                // deep-link de notification : ouvrir la fiche ciblée
                val wantedGroup = NotificationDeepLink.classGroupId
                // The target is cleared before it is used, so a notification opens its sheet at
                // most once, even if loadClasses runs again.
                NotificationDeepLink.classGroupId = null
                // Ids of zero or below count as no target.
                if (wantedGroup != null && wantedGroup > 0) {
                    // A sheet the user already opened is never replaced by the deep link. Classes
                    // are searched before subjects.
                    if (_state.value.current == null) {
                        val target =
                            classes.firstOrNull { it.classGroupId == wantedGroup }
                                ?: subjects.firstOrNull { it.classGroupId == wantedGroup }
                        if (target != null) openClass(target)
                    }
                }
            } catch (e: Exception) {
                // classes indisponibles : on garde les matières si elles ont été chargées
                val subject = subjectRes.getOrNull()
                _state.update {
                    // A non-empty subject list counts as enough data, so no classesError is shown
                    // in that case.
                    if (subject != null && subject.rows.isNotEmpty()) {
                        it.copy(
                            isClassesLoading = false,
                            subjects = subject.rows,
                            year = subject.year ?: it.year,
                            term = subject.term,
                        )
                    } else {
                        it.copy(
                            isClassesLoading = false,
                            classesError = e.toUserMessage(),
                        )
                    }
                }
            }
        }
    }

    /**
     * Clears all per-sheet data from the previous sheet before loading, so old rows, selection or
     * statuses never show under the new header.
     */
    fun openClass(c: EvClassDto) {
        _state.update {
            it.copy(
                current = c,
                rows = emptyList(),
                filter = EvFilter.All,
                selected = emptySet(),
                canEdit = c.canEdit,
                subjectStatuses = emptyMap(),
                subjectsByStudent = emptyMap(),
            )
        }
        // Calls with quiet set to false, so no dirty rows from the previous sheet are carried
        // over.
        loadStudents(c, quiet = false)
    }

    /** Recharge les classes et les élèves de la fiche courante. */
    fun refresh() {
        // loadClasses runs on its own coroutine. The students are reloaded right away for the
        // sheet open now, not for the version loadClasses may put in place later.
        loadClasses()
        val c = _state.value.current ?: return
        loadStudents(c, quiet = false)
    }

    fun closeClass() {
        // Cancelling stops a pending student response from filling rows again after the sheet is
        // closed.
        studentsJob?.cancel()
        _state.update {
            it.copy(
                current = null, rows = emptyList(), selected = emptySet(),
                isLoading = false, errorMessage = null,
            )
        }
    }

    private fun loadStudents(c: EvClassDto, quiet: Boolean) {
        // Only one student load is active at a time. A new call cancels the old one, so the last
        // sheet asked for wins.
        studentsJob?.cancel()
        studentsJob = viewModelScope.launch {
            // A quiet reload leaves the spinner and any error message as they are.
            if (!quiet) {
                _state.update { it.copy(isLoading = true, errorMessage = null) }
            }
            try {
                val subjectId = c.subjectId
                // Subject sheets and class sheets use different endpoints, chosen by whether
                // subjectId is set.
                val resp = if (subjectId != null) {
                    repo.subjectStudents(c.classGroupId, subjectId)
                } else {
                    repo.students(c.classGroupId)
                }
                // bilan par élève hors fiche matière (silencieux : une panne ne
                // bloque pas la fiche)
                val summaryById = if (subjectId == null) {
                    // The summary is only loaded for class sheets. Each student's entries are
                    // sorted by year and then by term, so (2,1) comes before (2,2) and (3,1). A
                    // failure gives null, and the summary already shown is kept.
                    runCatching { repo.subjectSummary(c.classGroupId) }
                        .getOrNull()
                        ?.groupBy { it.studentId }
                        ?.mapValues { (_, rows) -> rows.sortedWith(compareBy({ it.year }, { it.term })) }
                } else {
                    null
                }
                // statuts : lus seulement quand le rôle l'autorise
                val subjectStatuses = if (c.isSubject || c.myRole == "mentor") {
                    val list = inboxRepo.statusOrEmpty(c.classGroupId, subjectId)
                    // Passes the list, the sheet's subjectId and the response term, or the current
                    // term when the response has none.
                    DecodeUtils.pickStatus(list, subjectId, resp.term ?: _state.value.term)
                } else {
                    emptyMap()
                }
                _state.update { s ->
                    // préserve les saisies non enregistrées (post-sauvegarde partielle)
                    val byId = if (quiet) s.rows.filter { it.dirty }.associateBy { it.dto.studentId } else emptyMap()
                    s.copy(
                        year = resp.year ?: s.year,
                        term = resp.term ?: s.term,
                        canEdit = resp.canEdit, // source de vérité répondue par le backend
                        subjectStatuses = subjectStatuses,
                        subjectsByStudent = summaryById ?: s.subjectsByStudent,
                        rows = resp.rows.map { dto -> byId[dto.studentId] ?: EvRow(dto) },
                        isLoading = false,
                    )
                }
            } catch (e: Exception) {
                // Cancellation is thrown again so that a load cancelled by navigation does not
                // show up as an error message.
                if (e is CancellationException) throw e
                _state.update { it.copy(isLoading = false, errorMessage = e.toUserMessage()) }
            }
        }
    }

    // ---- saisie locale ------------------------------------------------------

    fun setLevel(studentId: Int, level: Int?) = edit(studentId) { it.copy(level = level) }
    fun toggleNoMove(studentId: Int) = edit(studentId) { it.copy(noMove = !it.noMove) }
    fun toggleNoPsych(studentId: Int) = edit(studentId) { it.copy(noPsych = !it.noPsych) }
    fun setNote(studentId: Int, note: String) = edit(studentId) { it.copy(note = note) }

    fun toggleSelect(studentId: Int) = _state.update { s ->
        val sel = s.selected.toMutableSet()
        // add returns false when the id is already there, which turns this into a toggle. With
        // {3}, toggling 3 gives {} and toggling 5 gives {3, 5}.
        if (!sel.add(studentId)) sel.remove(studentId)
        s.copy(selected = sel, savedCount = null)
    }

    fun selectAllFiltered() {
        // Selects only the rows the current filter shows, and replaces any earlier selection
        // instead of adding to it.
        val ids = _state.value.filtered.map { it.dto.studentId }.toSet()
        _state.update { it.copy(selected = ids, savedCount = null) }
    }

    fun clearSelection() = _state.update { it.copy(selected = emptySet(), savedCount = null) }

    /** Applique un niveau global aux cartes sélectionnées. */
    fun applyToSelection(level: Int) = _state.update { s ->
        if (!s.canEdit) return@update s
        // Every selected row gets the level and is marked dirty. The selection is then emptied, so
        // a second tap needs a new selection.
        s.copy(
            rows = s.rows.map { if (it.dto.studentId in s.selected) it.copy(level = level, dirty = true) else it },
            selected = emptySet(),
            savedCount = null,
        )
    }

    fun setFilter(filter: EvFilter) = _state.update { it.copy(filter = filter, savedCount = null) }

    /**
     * Every local edit goes through here. It does nothing when editing is not allowed, and it
     * marks the row dirty even if the transform leaves the values as they were.
     */
    private fun edit(studentId: Int, transform: (EvRow) -> EvRow) {
        if (!_state.value.canEdit) return
        _state.update { s ->
            s.copy(
                rows = s.rows.map { if (it.dto.studentId == studentId) transform(it).copy(dirty = true) else it },
            )
        }
    }

    // ---- enregistrement -----------------------------------------------------

    fun save() {
        viewModelScope.launch {
            // Takes one snapshot, so the guards and the dirty rows all come from the same state.
            val value = _state.value
            val c = value.current ?: return@launch
            // The saving flag stops a second save while one is in flight. Nothing is sent when
            // there are no dirty rows.
            if (value.saving || !value.canEdit) return@launch
            val dirty = value.rows.filter { it.dirty }
            if (dirty.isEmpty()) return@launch
            _state.update { it.copy(saving = true, saveError = null) }

            val items = dirty.map {
                EvSaveRequest(
                    studentId = it.dto.studentId,
                    level = it.level,
                    noMove = it.noMove,
                    noPsych = it.noPsych,
                    note = it.note.trim().ifEmpty { null },
                )
            }
            // clé = subjectId + contenu : même contenu → même requestId (2e appel
            // idempotent), une édition change la clé.
            val key = "${c.subjectId ?: 0}|${items.hashCode()}"
            // pendingKey pairs the content key with its requestId. A retry with the same content
            // reuses the id, and any change to the content makes a new one.
            val reuse = pendingKey?.takeIf { it.first == key }?.second
            val requestId = reuse ?: UUID.randomUUID().toString()
            pendingKey = key to requestId

            try {
                // pendingKey is cleared only after success. A failed call keeps it, so a retry
                // without edits sends the same requestId.
                val saved = repo.saveBatch(requestId, c.subjectId, items)
                pendingKey = null
                // The rows marked as saved are the sent ones that the response reports as saved.
                val savedIds = items.map { it.studentId }.filter { saved.containsKey(it) }.toSet()
                val cnt = savedIds.size
                _state.update { s ->
                    s.copy(
                        saving = false,
                        rows = s.rows.map { row ->
                            if (row.dto.studentId in savedIds) row.copy(
                                dirty = false,
                                evaluationId = saved[row.dto.studentId] ?: row.evaluationId,
                            ) else row
                        },
                        savedCount = cnt,
                    )
                }
                // relecture silencieuse après sauvegarde (les saisies locales non
                // sauvegardées, si sauvegarde partielle, sont préservées)
                loadClasses()
                // Reuses the sheet taken from the snapshot at the start of save.
                loadStudents(c, quiet = true)
            } catch (e: Exception) {
                _state.update { it.copy(saving = false, saveError = e.toUserMessage()) }
            }
        }
    }

    // ---- historique ---------------------------------------------------------

    fun openHistory(row: EvRow) {
        // The previous history is cleared at once, so an old student's entries never show under
        // the new row.
        _state.update {
            it.copy(historyFor = row, history = emptyList(), isHistoryLoading = true, historyError = null)
        }
        viewModelScope.launch {
            try {
                val subjectId = _state.value.current?.subjectId
                val h = if (subjectId != null) {
                    repo.subjectHistory(row.dto.studentId, subjectId)
                } else {
                    repo.history(row.dto.studentId)
                }
                // n'atterrit que si la feuille est toujours sur CE même élève
                if (_state.value.historyFor?.dto?.studentId == row.dto.studentId) {
                    _state.update { it.copy(history = h, isHistoryLoading = false) }
                }
            } catch (e: Exception) {
                // The same check applies to errors, so a failure for an old student does not mark
                // the current sheet as failed.
                if (_state.value.historyFor?.dto?.studentId == row.dto.studentId) {
                    _state.update { it.copy(isHistoryLoading = false, historyError = e.toUserMessage()) }
                }
            }
        }
    }
    fun closeHistory() = _state.update { it.copy(historyFor = null, history = emptyList(), historyError = null) }

    // ---- fiche profil élève -------------------------------------------------

    fun openProfile(row: EvRow) {
        val dto = row.dto
        // Builds a chat member from the row, so the profile header can show before the full
        // profile arrives. A missing name is shown as "—".
        val member = ClassChatMember(
            userId = dto.studentUserId,
            fullName = dto.fullName ?: "—",
            imageUrl = com.ralvavik.school.core.network.resolveImageUrl(dto.imageUrl),
            role = "student",
        )
        _state.update {
            it.copy(
                profileFor = member, profileStudentId = dto.studentId,
                profileData = null, profileError = null, isProfileLoading = true,
            )
        }
        viewModelScope.launch {
            try {
                val p = repo.profile(dto.studentId)
                // profileStudentId tells which profile is awaited. A response for any other
                // student is ignored.
                if (_state.value.profileStudentId == dto.studentId) {
                    _state.update { it.copy(profileData = p, isProfileLoading = false) }
                }
            } catch (e: Exception) {
                if (_state.value.profileStudentId == dto.studentId) {
                    _state.update { it.copy(isProfileLoading = false, profileError = e.toUserMessage()) }
                }
            }
        }
    }

    /**
     * Sets profileStudentId to 0, which makes any profile request still pending fail its check and
     * be dropped.
     */
    fun closeProfile() {
        _state.update {
            it.copy(
                profileFor = null, profileStudentId = 0,
                profileData = null, isProfileLoading = false, profileError = null,
            )
        }
    }
}
