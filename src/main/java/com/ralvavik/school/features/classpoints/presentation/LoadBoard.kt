package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classpoints.data.ClassDto
import com.ralvavik.school.features.classpoints.data.ClassPointsForbidden
import kotlinx.coroutines.flow.update
import java.util.concurrent.CancellationException

internal suspend fun ClassPointsViewModel.loadBoard(c: ClassDto) {
    // `scope` is read once and carried through, so a mode flip while the
    // board is in flight is detected by the comparison below.
    val scope = _state.value.scope
    runCatching { repo.board(c.classGroupId, scope) }
        .onSuccess { board ->
            // A board fetched for a mode or class we have since left is
            // thrown away.
            if (_state.value.scope == scope && _state.value.selected?.classGroupId == c.classGroupId) {
                _state.update { it.copy(board = board, boardLoading = false) }
            }
        }
        .onFailure { e ->
            if (e is CancellationException) throw e
            // Any failure marks the board failed; a forbidden one also tells the user why.
            _state.update { it.copy(boardLoading = false, boardFailed = true) }
            if (e is ClassPointsForbidden) {
                _events.send(CpEvent.Key("cp.not_allowed", "You are not allowed to see this."))
            }
        }

    // Skills are fetched once.
    if (_state.value.skills.isNotEmpty()) return
    // Skills come from the first class loaded and are kept for later classes; a failed fetch
    // leaves the list empty, so the next board load asks again.
    runCatching { repo.skills(c.classGroupId) }
        .onSuccess { skills -> _state.update { it.copy(skills = skills) } }
}
