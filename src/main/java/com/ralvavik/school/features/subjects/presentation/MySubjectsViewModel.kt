/*
 * Builds a teacher's subject overview from assignment rows and publishes it through a single state
 * flow. load fetches the rows from the repository and groups them by subject, then by class group.
 * Each group becomes a chip with a label, its sorted weekly slots and a weekly lesson count, and
 * the chips roll up into subject cards and overall totals. A failed fetch sets a user message
 * instead. loadForCurrentUser and refresh only find the employee id, refresh reusing the id
 * recorded by the latest load call.
 */
package com.ralvavik.school.features.subjects.presentation

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MySubjectsViewModel @Inject constructor(
    private val repo: SubjectRepository,
    private val session: SessionManager,
) : ViewModel() {

    /**
     * Only this class writes the flow; the UI reads it through state.
     */
    private val _state = MutableStateFlow(MySubjectsState())
    val state: StateFlow<MySubjectsState> = _state.asStateFlow()

    /** Cached so [refresh] can reload without re-asking the session. */
    private var lastId: Int? = null

    /** Resolves the signed-in employee from the session and loads them. */
    fun loadForCurrentUser() = viewModelScope.launch {
        // first() waits for the session's first emission; with no user nothing loads and the state
        // stays unchanged.
        val me = session.user.first() ?: return@launch
        load(me.id)
    }

    /** Reloads the cached id; falls back to re-resolving the current user. */
    fun refresh() {
        // The job is null only when no load has run yet, which is when the id has to be resolved
        // from the session.
        val cached = lastId
        val job = cached?.let { load(it) }
        if (job == null) loadForCurrentUser()
    }

    /**
     * lastId is set before the fetch, so a later refresh retries this employee even if this fetch
     * fails.
     */
    fun load(employeeId: Int) = viewModelScope.launch {
        lastId = employeeId
        // The old error is cleared up front, so a retry does not keep showing the previous failure
        // while loading.
        _state.update { it.copy(isLoading = true, error = null) }
        runCatching { repo.getAssignmentsByEmployee(employeeId) }
            .onSuccess { rows ->
                val cards = rows.groupBy { it.subjectId }
                    .map { (subjectId, subjectRows) ->
                        val chips = subjectRows.groupBy { it.classGroupId }
                            .map { (classGroupId, rows) ->
                                // Where this class-group's lessons actually sit in the
                                // week (weekday × period). Empty when not yet scheduled.
                                val slots = rows
                                    .filter { it.weekDayId != null && it.lessonNumber != null }
                                    .map { LessonSlot(it.weekDayId!!, it.weekDayShort.orEmpty(), it.lessonNumber!!) }
                                    .distinctBy { it.weekDayId * 100 + it.lesson }
                                    .sortedWith(compareBy({ it.weekDayId }, { it.lesson }))
                                // Slots are keyed as weekday × 100 + lesson, so day 3, lesson 2
                                // gives 302 and duplicates collapse. Chips are sorted by label
                                // length, then text, which puts "6A" before "10A" where plain
                                // string order would not.
                                ClassGroupChip(
                                    classGroupId = classGroupId,
                                    label = labelOf(rows.first()),
                                    lessonsPerWeek = lessonsOf(rows),
                                    slots = slots,
                                )
                            }
                            .sortedWith(compareBy({ it.label.length }, { it.label }))
                        // The card's count is the sum of its chips' counts. Cards are ordered by
                        // that count, highest first, with ties broken by subject name.
                        SubjectCard(
                            subjectId = subjectId,
                            subjectName = subjectRows.first().subjectName,
                            lessonsPerWeek = chips.sumOf { it.lessonsPerWeek },
                            classGroups = chips,
                            accent = pickAccent(subjectId),
                        )
                    }
                    .sortedWith(compareByDescending<SubjectCard> { it.lessonsPerWeek }
                        .thenBy { it.subjectName })
                // totalClasses counts distinct class groups across all rows, so a group taught two
                // subjects counts once. totalSessions adds up the card counts.
                _state.update {
                    it.copy(
                        isLoading = false,
                        subjects = cards,
                        totalSubjects = cards.size,
                        totalClasses = rows.map { r -> r.classGroupId }.distinct().size,
                        totalSessions = cards.sumOf { c -> c.lessonsPerWeek },
                    )
                }
            }
            .onFailure { e -> _state.update { it.copy(isLoading = false, error = e.toUserMessage()) } }
    }

    fun toggleView(mode: ViewMode) = _state.update { it.copy(viewMode = mode) }

    /**
     * For class "7" and group "B" the label is "7B". A blank group gives just "7".
     */
    private fun labelOf(row: TeacherAssignmentRow): String {
        val cls = row.className.trim()
        val gr = row.groupName?.trim().orEmpty()
        return when {
            gr.isEmpty() -> cls
            gr.startsWith(cls) -> gr      // groupName already carries the class ("6A")
            else -> "$cls$gr"
        }
    }

    /** Weekly cadence: distinct weekday × lesson-number slots, else the sum of numberOfClasses. */
    private fun lessonsOf(rows: List<TeacherAssignmentRow>): Int {
        val slots = rows
            .filter { it.weekDayId != null && it.lessonNumber != null }
            .map { it.weekDayId!! * 100 + it.lessonNumber!! }
            .distinct()
        // With no scheduled slot it falls back to the stored counts, with null counted as 1. For
        // example, rows with 2 and null give 3.
        return if (slots.isNotEmpty()) slots.size else rows.sumOf { it.numberOfClasses ?: 1 }
    }

    private fun pickAccent(id: Int): Color {
        val palette = listOf(
            Color(0xFF3B82F6),
            Color(0xFF8B5CF6),
            Color(0xFF10B981),
            Color(0xFFF59E0B),
            Color(0xFFEF4444),
            Color(0xFFEC4899),
            Color(0xFF14B8A6),
            Color(0xFFA855F7),
        )
        // The double modulo keeps negative ids in range. For example, -3 gives (-3 + 8) % 8 = 5,
        // and 10 gives 2.
        return palette[((id % palette.size) + palette.size) % palette.size]
    }
}
