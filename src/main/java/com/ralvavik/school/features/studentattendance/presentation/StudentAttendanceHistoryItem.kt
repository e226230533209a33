/*
 * Renders the history header, with a count, between fixed spacers inside a StaggerIn at index 1,
 * after the stats block's index 0.
 */
package com.ralvavik.school.features.studentattendance.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.studentattendance.domain.model.MyAttendanceRow
import com.ralvavik.school.localization.tr
import java.time.LocalDate
import java.util.SortedMap

/** "Attendance history" section header: title plus day count, with gaps above and below. */
@Composable
fun LazyItemScope.StudentAttendanceHistoryItem(grouped: SortedMap<LocalDate, List<MyAttendanceRow>>) {
    Spacer(Modifier.height(18.dp))
    StaggerIn(index = 1) {
        // The count is the number of map keys, which are distinct days, not rows: three days
        // holding ten rows shows 3.
        SectionHeaderRow(
            title = tr("attendance.section_history", "ATTENDANCE HISTORY"),
            count = grouped.size,
        )
    }
    Spacer(Modifier.height(8.dp))
}
