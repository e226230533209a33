/*
 * Draws the summary card for a loaded week: three stats in a row, then a wrapping row with one
 * colored chip per perSubject entry. The stats read the week DTO and the slot count; each chip
 * turns a triple into a session count and a share of slots.
 */
package com.ralvavik.school.features.timetable.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.timetable.data.TimetableWeekDto
import com.ralvavik.school.localization.tr
import kotlin.math.ceil

// Summary of a loaded week: lessons, teachers (class view) or free periods, distinct subjects,
// followed by one chip per subject.
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun SummaryCard(
    week: TimetableWeekDto,
    isClass: Boolean,
    slots: Int,
    perSubject: List<Triple<String, Int, Int>>,
) {
    Surface(shape = RoundedCornerShape(14.dp), modifier = Modifier.padding(12.dp)) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each stat gets equal weight, so the three split the row width evenly.
                Stat(week.lessonCount.toString(), tr("timetable.stat_lessons", "Lessons / week"), Modifier.weight(1f))
                // In class view the middle stat counts week.groups entries; otherwise it shows
                // slots minus lessons, clamped at zero, so 35 slots and 38 lessons shows 0.
                if (isClass) Stat(week.groups.size.toString(), tr("timetable.stat_teachers", "Teachers"), Modifier.weight(1f))
                else Stat(
                    maxOf(0, slots - week.lessonCount).toString(),
                    tr("timetable.stat_free", "Free periods"),
                    Modifier.weight(1f),
                )
                // Duplicate subject names count once here, but the chips below still show one chip
                // per entry, duplicates included.
                Stat(
                    perSubject.map { it.first }.distinct().size.toString(),
                    tr("timetable.stat_subjects", "Subjects"),
                    Modifier.weight(1f),
                )
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Sessions per week and share of the week's slots for each subject.
                val subjectSchedule = perSubject.map { (s, m, c) ->
                    val sessions = if (c == 0) 0 else ceil(m / c.toDouble()).toInt()
                    // A zero third value gives 0 sessions, otherwise the ratio is rounded up: 5
                    // and 2 give 3. Integer division then truncates the percentage: 3 sessions
                    // over 35 slots gives 8. Zero slots gives 0 instead of dividing by zero.
                    val pct = if (slots == 0) 0 else (sessions * 100 / slots)
                    "${tr("timetable.field_subject", "Subject")} $s — ${sessions}x · ${pct}%".wrapRtlPassthrough()
                }
                // Colors come from list position, not from the subject, so reordering perSubject
                // changes each chip's color.
                subjectSchedule.forEachIndexed { i, text ->
                    val palette = subjectPalette(i)
                    // The empty onClick makes the chips display only.
                    AssistChip(
                        onClick = {},
                        label = { Text(text, style = MaterialTheme.typography.bodySmall, color = palette.fg) },
                        colors = AssistChipDefaults.assistChipColors(containerColor = palette.bg),
                    )
                }
            }
        }
    }
}
