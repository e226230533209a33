/*
 * Lays out, as a lazy-list item, a spacer and then a full-width row of two equal-width buttons
 * that both call the view model's exportPdf, one with preview = true and one with preview = false.
 * Both take their enabled value from the shared exporting flag, so neither can start while an
 * export is running.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.localization.tr

// Preview + PDF export buttons.
@Composable
private fun LazyItemScope.ClassAbsencesExportRow(
    model: ClassAbsencesViewModel,
    state: State<ClassAbsencesUiState>,
) {
    Spacer(Modifier.height(10.dp))
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 14.dp),
        Arrangement.spacedBy(10.dp),
    ) {
        // This button always passes spin = false but is still disabled while exporting, so a
        // preview cannot start during a running PDF export.
        CaExport(
            icon = Icons.Rounded.Visibility,
            label = tr("staffatt.preview", "Preview"),
            false,
            spin = false,
            enabled = !state.value.exporting,
            modifier = Modifier.weight(1f),
            onClick = { model.exportPdf(preview = true) },
        )
        // Only this button passes the exporting flag as spin; weight(1f) on both buttons splits
        // the space left after the 10 dp gap evenly.
        CaExport(
            icon = Icons.Rounded.PictureAsPdf,
            label = tr("staffatt.pdf", "PDF"),
            true,
            spin = state.value.exporting,
            enabled = !state.value.exporting,
            modifier = Modifier.weight(1f),
            onClick = { model.exportPdf(preview = false) },
        )
    }
}
