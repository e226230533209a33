package com.ralvavik.school.features.classpoints.presentation

import android.os.SystemClock
import com.ralvavik.school.features.classpoints.data.ClassDto
import com.ralvavik.school.features.classpoints.domain.ClassPointsRules
import com.ralvavik.school.features.classpoints.domain.Skill
import kotlinx.coroutines.flow.update
import java.util.concurrent.CancellationException

/** Gives [skill] to [ids] in class [c]. Once the server has taken the give,
 *  the board is updated and the give is announced. */
internal suspend fun ClassPointsViewModel.giveSkill(skill: Skill, ids: ArrayList<Int>, c: ClassDto, target: GiveTarget) {
    try {
        // State changes only after the server accepts the give; if give throws, the catch below
        // runs and board and selection stay as they were.
        val r = repo.give(skill.id, ids, c.classGroupId)

        val procedureName = target.students.map { it.name }
        _state.update { s ->
            // A whole-class give keeps the selection; any other give clears it.
            val wholeClass = target.wholeClass
            s.copy(
                selectArea = false,
                addingTo = null,
                selectMode = if (wholeClass) s.selectMode else false,
                picked = if (wholeClass) s.picked else emptySet(),
                board = s.board?.let { ClassPointsRules.afterGive(it, skill, ids, r.today) },
                lastGive = LastGive(r.pointIds, SystemClock.elapsedRealtime(), skill, ArrayList(ids.map { it.toLong() })),
                giveFx = GiveFx(
                    studentIds = ids.map { it.toLong() }.toSet(),
                    positive = skill.positive,
                    nonce = SystemClock.elapsedRealtime(),
                ),
            )
        }

        // Double-tap guard only tracks single gives.
        target.single?.let {
            val now = SystemClock.elapsedRealtime()
            // Each single give drops that student's timestamps older than GUARD_WINDOW_MS; one
            // exactly GUARD_WINDOW_MS old is kept.
            recentGives.getOrPut(it.studentId) { mutableListOf() }
                .apply { removeAll { ts -> now - ts > GUARD_WINDOW_MS }; add(now) }
        }

        // One student is named; several are counted.
        val many = manyText(procedureName.size)
        // An empty name list falls to the counted text, so first() never sees an empty list.
        val who = if (procedureName.size == 1) procedureName.first() else many
        _events.send(
            CpEvent.Gave(
                message = "${ClassPointsRules.signed(skill.points)} ${skill.name} · $who",
                pointIds = r.pointIds,
                positive = skill.positive,
            ),
        )
    } catch (e: Exception) {
        // Cancellation is rethrown so a cancelled give is not reported as failed.
        if (e is CancellationException) throw e
        // Only the select area closes; the selection is kept so the give can be retried.
        _state.update {
            it.copy(selectArea = false)
        }
        _events.send(e.errorEvent("cp.give_failed", "Could not give the point. Try again."))
    }
}
