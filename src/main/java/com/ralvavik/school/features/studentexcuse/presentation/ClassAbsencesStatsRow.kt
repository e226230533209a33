/*
 * Emits a spacer and a full-width row of four equal-weight stat tiles. The first three show counts
 * passed in by the caller. The fourth is computed here from the rows in the UI state.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.localization.tr

@Composable
private fun LazyItemScope.ClassAbsencesStatsRow(
    nCount: Int,
    rCount: Int,
    mCount: Int,
    scheme: ColorScheme,
    state: State<ClassAbsencesUiState>,
) {
    Spacer(Modifier.height(12.dp))
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 14.dp),
        Arrangement.spacedBy(8.dp),
    ) {
        // The caller's counts are shown as given and are not checked against the rows in state.
        CaStat("ن", tr("absences.absent", "Absent"), nCount, NC, Modifier.weight(1f))
        CaStat("ر", tr("absences.left", "Left"), rCount, RC, Modifier.weight(1f))
        CaStat("م", tr("absences.excused", "Excused"), mCount, MC, Modifier.weight(1f))
        // Counts distinct student ids, not rows: rows with ids 7, 7 and 9 give 2, and an empty
        // list gives 0.
        CaStat(
            "#",
            tr("absences.students", "Students"),
            state.value.rows.map { it.studentId }.distinct().size,
            scheme.primary,
            Modifier.weight(1f),
        )
    }
}
