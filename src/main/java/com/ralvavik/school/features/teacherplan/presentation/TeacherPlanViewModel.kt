/*
 * Holds the screen state for a teacher's weekly plans and turns user actions into repository
 * calls. Each action updates one immutable TeacherPlanUiState in a StateFlow, and one-off messages
 * go out on a separate event flow. Plans load on creation, and picked files upload at once into a
 * pending list. Submit sends only the files already uploaded, with the chosen week and note, then
 * reloads the plans.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanDto
import com.ralvavik.school.features.teacherplan.data.repository.TeacherPlanRepository
import java.io.File
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TeacherPlanViewModel @Inject constructor(
    private val repo: TeacherPlanRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(TeacherPlanUiState())
    val state: StateFlow<TeacherPlanUiState> = _state.asStateFlow()

    /**
     * It has no replay or buffer, so messages emitted while nothing is collecting are dropped.
     */
    private val _events = MutableSharedFlow<String>()
    val events: SharedFlow<String> = _events.asSharedFlow()

    init { load() }

    fun load() {
        _state.update { it.copy(loading = true) }
        viewModelScope.launch {
            runCatching { repo.myPlans() }
                .onSuccess { list -> _state.update { it.copy(loading = false, plans = list) } }
                .onFailure { _state.update { it.copy(loading = false) }; _events.emit(it.message ?: "Failed") }
        }
    }

    /**
     * Snaps any date back to the Saturday of its week: a Wednesday becomes the Saturday four days
     * earlier, and a Saturday stays as it is.
     */
    fun setWeek(date: LocalDate) = _state.update { it.copy(weekStart = date.with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY))) }

    fun setNote(v: String) = _state.update { it.copy(note = v) }

    /** Upload a picked file immediately. */
    fun addFile(file: File) {
        // Pending entries are matched by File equality, so the upload result finds this entry
        // again even if other files were added in the meantime.
        val pending = PendingFile(file = file, uploading = true)
        _state.update { it.copy(pending = it.pending + pending) }
        viewModelScope.launch {
            runCatching { repo.upload(file) }
                .onSuccess { dto ->
                    _state.update { s ->
                        s.copy(pending = s.pending.map { p -> if (p.file == file) p.copy(uploaded = dto, uploading = false) else p })
                    }
                }
                .onFailure {
                    // A failed upload removes the entry entirely rather than keeping it marked as
                    // failed.
                    _state.update { s -> s.copy(pending = s.pending.filter { p -> p.file != file }) }
                    _events.emit(it.message ?: "Upload failed")
                }
        }
    }

    fun removeFile(pf: PendingFile) = _state.update { it.copy(pending = it.pending.filter { p -> p.file != pf.file }) }

    fun openPlan(plan: TeacherPlanDto) = _state.update { it.copy(openPlan = plan) }
    fun closePlan() = _state.update { it.copy(openPlan = null) }

    fun submit() {
        // The snapshot is taken before launching, so the request and the later cleanup both use
        // the same pending list and note.
        val s = _state.value
        val files = s.pending.mapNotNull { it.uploaded }
        // Nothing is sent until at least one file has finished uploading, and entries still
        // uploading are left out.
        if (files.isEmpty()) return
        _state.update { it.copy(submitting = true) }
        viewModelScope.launch {
            runCatching {
                repo.submit(
                    weekStartDate = s.weekStart.toString(),
                    note = s.note.takeIf { it.isNotBlank() },
                    files = files,
                )
            }.onSuccess {
                _events.emit("Submitted")
                // Removes only the entries sent in this request, keeping files picked or uploaded
                // since then, and clears the note only if the user has not edited it since the
                // snapshot.
                _state.update { cur ->
                    cur.copy(
                        pending = cur.pending.filter { p -> s.pending.none { q -> q.file == p.file && q.uploaded != null } },
                        note = if (cur.note == s.note) "" else cur.note,
                        submitting = false,
                    )
                }
                // Fetches the plan list again after the submission succeeds.
                load()
            }.onFailure {
                _state.update { s -> s.copy(submitting = false) }
                _events.emit(it.message ?: "Failed")
            }
        }
    }
}
