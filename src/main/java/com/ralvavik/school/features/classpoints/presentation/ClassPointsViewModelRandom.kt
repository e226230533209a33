/*
 * Flashes random students' highlights with pauses that grow, lands on the chosen student, holds it
 * briefly, then clears the highlight and targets that student alone for giving points.
 */
package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classpoints.domain.BoardStudent

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun ClassPointsViewModel.random(list: List<BoardStudent>, chosen: BoardStudent) {
    var delayMs = 45L
    // A list of 3 gives 13 flips, and any list of 8 or more gives 18; the list must not be empty,
    // since random() is called on it.
    val flips = list.size.coerceAtMost(8) + 10
    repeat(flips) { i ->
        val shown = if (i == flips - 1) chosen else list.random()
        _state.update { it.copy(randomHighlightId = shown.studentId) }
        delay(delayMs)
        delayMs = (delayMs * 1.18).toLong()
    }
    _state.update { it.copy(randomHighlightId = chosen.studentId) }
    delay(450)
    _state.update { it.copy(randomHighlightId = null, giveTarget = GiveTarget(listOf(chosen))) }
}
