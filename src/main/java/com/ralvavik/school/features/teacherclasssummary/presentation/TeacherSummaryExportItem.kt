/*
 * Draws the export row of the teacher summary: two equal-width buttons that call
 * viewModel.exportPdf, with true for Preview and false for PDF. Both buttons read the exporting
 * flag from the shared UI state. While an export runs, both stop taking clicks, and only the
 * filled PDF button swaps its label for a spinner.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.localization.tr

@Composable
fun LazyItemScope.TeacherSummaryExportItem(
    viewModel: TeacherClassSummaryViewModel,
    scheme: ColorScheme,
    uiState: State<TeacherSummaryUiState>,
) {
    Spacer(Modifier.height(10.dp))
    // Top alignment and a 10dp gap sit between the two buttons, and the row is inset 14dp on each
    // side.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Preview is a tinted button, PDF a filled one that shows progress while exporting.
        val items = listOf(
            Triple(tr("staffatt.preview", "Preview"), false, remember(viewModel) { { viewModel.exportPdf(true) } }),
            Triple(tr("staffatt.pdf", "PDF"), true, remember(viewModel) { { viewModel.exportPdf(false) } }),
        )
        // Each Triple holds a label, whether the button is filled, and the remembered action; the
        // filled flag drives both the colours and whether a spinner can appear.
        items.forEach { (label, filled, action) ->
            val onClick: () -> Unit = remember(action) { { action() } }
            // Both buttons share this flag, so a Preview export also blocks the PDF button, and a
            // PDF export blocks Preview, until exporting turns false.
            val enabled = !uiState.value.exporting
            // weight(1f) on both boxes splits the row width evenly after the gap. The filled
            // button uses solid primary, and the other uses primary at 10% alpha.
            Box(
                Modifier.weight(1f).clip(RoundedCornerShape(12.dp))
                    .background(if (filled) scheme.primary else scheme.primary.copy(alpha = 0.10f))
                    .clickable(enabled = enabled, onClick = onClick)
                    .padding(vertical = 10.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The spinner appears only when exporting and filled are both true, so the Preview
                // button keeps its label even while its own export runs.
                if (uiState.value.exporting && filled) CircularProgressIndicator(
                    Modifier.size(16.dp), color = Color.White, strokeWidth = 2.dp
                ) else Text(
                    label,
                    color = if (filled) Color.White else scheme.primary,
                    fontSize = 13.sp, fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
