/*
 * Lays out the export row of the student excuse list: two buttons that split the row width evenly
 * and both call the view model's exportPdf, differing only in the preview flag they pass. Both
 * read the exporting flag from the shared UI state, so starting either export disables both until
 * that flag clears.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PictureAsPdf
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr

/**
 * Reading state.value here subscribes the row to the UI state, so it recomposes whenever that
 * state changes.
 */
@Composable
internal fun LazyItemScope.ExportRowItem(
    viewModel: StudentExcuseViewModel,
    state: State<StudentExcuseUiState>,
) {
    // Adds 10dp of space above the buttons, separating them from the item before.
    Spacer(Modifier.height(10.dp))
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // This button never shows loading, so only the PDF button signals an export in progress.
        // Its click lambda is remembered per view model, so recompositions reuse one instance
        // instead of creating a new callback.
        ExportButton(
            icon = Icons.Rounded.Visibility,
            label = tr("staffatt.preview", "Preview"),
            primary = false,
            loading = false,
            enabled = !state.value.exporting,
            modifier = Modifier.weight(1f),
            onClick = remember(viewModel) { { viewModel.exportPdf(preview = true) } },
        )
        // Uses the same remembered-lambda pattern, passing preview = false.
        ExportButton(
            icon = Icons.Rounded.PictureAsPdf,
            label = tr("staffatt.pdf", "PDF"),
            primary = true,
            loading = state.value.exporting,
            enabled = !state.value.exporting,
            modifier = Modifier.weight(1f),
            onClick = remember(viewModel) { { viewModel.exportPdf(preview = false) } },
        )
    }
}
