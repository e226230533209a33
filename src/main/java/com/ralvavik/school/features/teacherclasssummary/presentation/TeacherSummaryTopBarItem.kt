/*
 * Draws the summary screen's top bar, with its localized title and subtitle, a back action, a
 * date-pick action that sets the shared pickOpen flag, and a progress indicator tied to loading.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.ralvavik.school.localization.tr

@Composable
fun LazyItemScope.TeacherSummaryTopBarItem(
    onBack: () -> Unit,
    uiState: State<TeacherSummaryUiState>,
    pickOpen: MutableState<Boolean>,
) {
    // The progress indicator shows only while loading with items already listed, as on a reload,
    // so a first load with no items shows none here.
    TopBar(
        title = tr("tsummary.title", "Teacher Summary"),
        subtitle = tr("tsummary.subtitle", "Daily class sessions"),
        onBack = onBack,
        showProgress = uiState.value.loading && uiState.value.items.isNotEmpty(),
        onPickDate = remember { { pickOpen.value = true } },
    )
}
