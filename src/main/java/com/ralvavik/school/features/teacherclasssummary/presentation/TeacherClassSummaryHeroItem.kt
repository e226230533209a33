/*
 * Renders the top spacer and the stats banner as one lazy-list item, deriving every figure from
 * the current UI state on each recomposition.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Espace haut + bandeau de stats (sessions, présences rendues, éléments en congé) calculé à
 * partir des éléments de l'état.
 */
@Suppress("FunctionName")
internal class TeacherClassSummaryHeroItem(private val state: State<TeacherSummaryUiState>) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) = with(itemScope) {
        Spacer(Modifier.height(10.dp))
        // Example: for items (expected 2, sessionsToday 2), (expected 2, sessionsToday 1) and
        // (expected 0, onLeave), this gives groupCount 3, registered 1, pending 2, onLeave 1.
        // Items with expected 0 never count as registered or pending, and registered items are
        // also counted in pending.
        SummaryHero(
            groupCount = state.value.items.size,
            sessions = state.value.totalSessions,
            assigned = state.value.totalAssigned,
            registered = state.value.items.count { it.expected > 0 && it.sessionsToday >= it.expected },
            pending = state.value.items.count { it.expected > 0 },
            onLeave = state.value.items.count { it.onLeave },
            modifier = Modifier.padding(horizontal = 14.dp),
        )
    }
}
