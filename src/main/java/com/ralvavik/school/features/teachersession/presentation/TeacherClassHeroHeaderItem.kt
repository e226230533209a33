/*
 * Builds the header at the top of the sessions list from the counts of sessions, subjects and
 * classes and the loading flag; back is left to the caller and refresh reloads through the view
 * model.
 */
package com.ralvavik.school.features.teachersession.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class TeacherClassHeroHeaderItem(
    private val onBack: () -> Unit,
    private val viewModel: TeacherClassSessionsViewModel,
    private val state: State<SessionsUiState>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Back goes to the injected onBack callback rather than the view model, so navigation
        // stays with whoever creates this item.
        HeroHeader(
            sessionsCount = state.value.sessions.size,
            subjectCount = state.value.subjects.size,
            classCount = state.value.classes.size,
            loading = state.value.loading,
            onBack = onBack,
            onRefresh = { viewModel.load() },
        )
    }
}
