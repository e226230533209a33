/*
 * Supplies the other LazyColumn item bodies for the missing-sessions screen: an error note with
 * retry, the tab switcher, two export rows, and a factory for a teacher click action. Each
 * composable reads MsUiState and routes user actions to MissingSessionsViewModel methods by
 * reference. All the centered rows use the same 640dp width cap.
 */
package com.ralvavik.school.features.missingsessions.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.missingsessions.data.MsTeacher
import com.ralvavik.school.localization.tr

/** Load error note with a retry action; falls back to a generic message. */
@Composable
internal fun LazyItemScope.TeacherTabError(vm: MissingSessionsViewModel, state: MsUiState) {
    // When `state.error` is null, the localized default message is shown instead. Retry goes to
    // `vm.retry`.
    Note(state.error ?: tr("missing.load_failed", "Could not load the report."), onRetry = vm::retry)
}

/**
 * Tab switcher. The selected index is `state.tab.ordinal`, so the labels must follow the tab
 * enum's order. Its 14dp top padding is larger than the sort control's 8dp.
 */
@Composable
internal fun LazyItemScope.TeacherTabLambda(vm: MissingSessionsViewModel, state: MsUiState) {
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        IosSegmented(
            options = listOf(
                tr("missing.by_teacher", "By teacher"),
                tr("missing.by_day", "By day"),
                tr("missing.by_class", "By class"),
            ),
            selectedIndex = state.tab.ordinal,
            onSelected = vm::selectTab,
            modifier = Modifier.widthIn(max = 640.dp).padding(start = 16.dp, end = 16.dp, top = 14.dp),
        )
    }
}

/**
 * Export row for the current view. It passes `state.exporting` through unchanged and calls
 * `vm.export`.
 */
@Composable
internal fun LazyItemScope.TeacherTabExport(vm: MissingSessionsViewModel, state: MsUiState) {
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        ExportButtons(
            exporting = state.exporting,
            onExport = vm::export,
            modifier = Modifier.widthIn(max = 640.dp),
        )
    }
}

/**
 * Same layout as TeacherTabExport. The only difference is that the callback is `vm.exportAll`.
 */
@Composable
internal fun LazyItemScope.TeacherTabExportAll(vm: MissingSessionsViewModel, state: MsUiState) {
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        ExportButtons(
            exporting = state.exporting,
            onExport = vm::exportAll,
            modifier = Modifier.widthIn(max = 640.dp),
        )
    }
}

/** Click action that opens the given teacher's details. */
internal fun openTeacherAction(vm: MissingSessionsViewModel, teacher: MsTeacher): () -> Unit =
    { vm.openTeacher(teacher) }
