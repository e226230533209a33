/*
 * Draws a small, bold "Select all" label in a row, filling the count of selectable items into the
 * translated pattern.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.transportcommon.presentation.fmt
import com.ralvavik.school.localization.tr

internal class SelectAllLabel(private val selectable: Int) {
    @Composable
    fun RowScope.Content() {
        // The count replaces %s, so 7 gives "Select all (7)" with the default text.
        Text(
            fmt(tr("busassign.select_all_n", "Select all (%s)"), selectable),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
