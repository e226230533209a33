/*
 * Draws one of many small list items for different feature screens, such as headers, summaries,
 * empty or error messages, cached-data hints and a sync button, picked by an integer tag. The
 * constructor fixes a MutableState and the tag, and each call to invoke reads the state's current
 * value and casts it to the type its branch expects, so the pair given at construction must match.
 * Only branch 26 writes back into the shared state, turning it into a two-way Boolean toggle.
 */
package com.ralvavik.school.features.timetable.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.mentorreports.presentation.Empty as MrEmpty
import com.ralvavik.school.features.mentorreports.presentation.SectionHeader as MrSectionHeader
import com.ralvavik.school.features.mentorreports.presentation.Summary as MrSummary
import com.ralvavik.school.features.mentorreports.presentation.MentorReportsUiState
import com.ralvavik.school.features.notifications.presentation.NotificationsUiState
import com.ralvavik.school.features.salaryadjustment.presentation.DeductionHero
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentUiState
import com.ralvavik.school.features.salaryadjustment.presentation.SectionHeader as SlSectionHeader
import com.ralvavik.school.features.salaryadjustment.presentation.Toast
import com.ralvavik.school.features.salaryadjustment.presentation.ToastInfo
import com.ralvavik.school.features.semestermarks.presentation.Danger
import com.ralvavik.school.features.semestermarks.presentation.Muted
import com.ralvavik.school.features.semestermarks.presentation.SemesterMarksUiState
import com.ralvavik.school.features.sessionattendance.presentation.EmptySearchState
import com.ralvavik.school.features.sessionattendance.presentation.PendingSyncUiState
import com.ralvavik.school.features.studentcontacts.presentation.StudentContactsUiState
import com.ralvavik.school.features.studentevaluation.presentation.EvEmpty
import com.ralvavik.school.features.studentevaluation.presentation.EvSectionHeader
import com.ralvavik.school.features.studentevaluation.presentation.StudentEvaluationUiState
import com.ralvavik.school.features.studentexcuse.presentation.CaEmpty
import com.ralvavik.school.features.studentexcuse.presentation.ClassAbsencesUiState
import com.ralvavik.school.features.studentexcuse.presentation.StatsRow
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseListUiState
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseUiState
import com.ralvavik.school.features.subjects.presentation.MySubjectsState
import com.ralvavik.school.features.subjects.presentation.NoResultsState
import com.ralvavik.school.features.subjects.presentation.NumberCard
import com.ralvavik.school.features.subjects.presentation.Teal
import com.ralvavik.school.features.teacherattendance.presentation.FinesSegment
import com.ralvavik.school.features.teacherclasssessions.presentation.TcsUiState
import com.ralvavik.school.features.teacherclasssummary.presentation.TeacherSummaryUiState
import com.ralvavik.school.features.teacherclasssummary.presentation.TsSummary
import com.ralvavik.school.features.weeklyreport.presentation.CreateWeeklyReportUiState
import com.ralvavik.school.features.weeklyreport.presentation.InlineError
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.CachedDataHint
import com.ralvavik.school.ui.IosSectionHeader

/**
 * Shared item content for several screens; [classId] selects which content is drawn,
 * and [stateDelegate] holds the state that content reads (its type depends on [classId]).
 */
internal class TimetableScreenItemContent(
    private val stateDelegate: MutableState<*>,
    private val classId: Int
) {

    /**
     * Content is drawn from stateDelegate and classId alone; the scope argument plays no part in
     * what is shown.
     */
    @Composable
    operator fun invoke(scope: Any?) {
        // Reading the MutableState value inside a composable subscribes this call to it, so any
        // later write to the state recomposes the item with the new value.
        val state = stateDelegate.value
        // Each branch casts state to a fixed type. A delegate holding any other type makes the
        // cast throw ClassCastException at composition time.
        when (classId) {
            0 -> {
                // The padding of 12dp on the sides and 10dp on top is applied by the wrapping Box,
                // because the hint is called without a modifier.
                Box(modifier = Modifier.padding(start = 12.dp, top = 10.dp, end = 12.dp), contentAlignment = Alignment.TopStart) { CachedDataHint((state as TimetableUiState).cachedAt) }
            }
            1 -> {
                // The header shows the count of shownStudents after a middle dot. For example, 14
                // shown students gives the translated label followed by " · 14".
                MrSectionHeader("${tr("mreports.by_students", "Students")} · ${(state as MentorReportsUiState).shownStudents.size}")
            }
            2 -> {
                // A null subjectsError is passed on as an empty string, so the empty-state
                // component always gets a non-null detail text.
                MrEmpty(tr("studenteval.error", "Couldn't load"), (state as MentorReportsUiState).subjectsError ?: "")
            }
            3 -> {
                MrSectionHeader("${tr("mreports.subjects", "Subjects")} · ${(state as MentorReportsUiState).shown.size}")
            }
            4 -> {
                // After the first cast, state is smart-cast for the later fields because it is a
                // local val. The last argument adds up each class's unreported subjects, floored
                // at zero. Classes with 5 subjects and 3 reported, and with 4 and 6, give 2 + 0 =
                // 2.
                MrSummary((state as MentorReportsUiState).totalReported, state.totalSubjects, state.totalReports, state.classes.sumOf { c -> maxOf(c.subjects - c.reportedSubjects, 0) })
            }
            5 -> {
                MrEmpty(tr("studenteval.error", "Couldn't load"), (state as MentorReportsUiState).error ?: "")
            }
            6 -> {
                CachedDataHint((state as NotificationsUiState).updatedAt)
            }
            7 -> {
                (state as ToastInfo?)?.let { Toast(it) }
            }
            8 -> {
                Spacer(Modifier.height(6.dp))
                // All four hero figures come straight from the salary state with no further
                // computation.
                DeductionHero((state as SalaryAdjustmentUiState).totalDeducted, state.totalHours, state.approvedCount, state.pendingCount, modifier = Modifier.padding(horizontal = 14.dp))
            }
            9 -> {
                Spacer(Modifier.height(18.dp))
                // The count is the size of the filtered list, not of the full list, so it follows
                // the active filter.
                SlSectionHeader((state as SalaryAdjustmentUiState).filtered.size)
            }
            10 -> {
                Spacer(Modifier.height(18.dp))
                SlSectionHeader((state as SalaryAdjustmentUiState).filtered.size)
            }
            11 -> {
                // word(key) is tried first, and the translated default is used only when it
                // returns null. Branches 12 and 13 follow the same rule.
                Muted((state as SemesterMarksUiState).word("none") ?: tr("marks.page.none", "None of your classes has semester marks"), Modifier.padding(16.dp))
            }
            12 -> {
                Text(text = (state as SemesterMarksUiState).word("leave_yes") ?: tr("marks.page.leave_yes", "Leave"), color = Danger)
            }
            13 -> {
                Text(text = (state as SemesterMarksUiState).word("stay") ?: tr("marks.page.stay", "Stay"))
            }
            14 -> {
                // While sendingAll is true, a spinner replaces the upload icon. Both are 18dp, so
                // the button keeps roughly the same size when it switches.
                if ((state as PendingSyncUiState).sendingAll) {
                    // The spinner is tinted onPrimary, so it matches content placed on a
                    // primary-colored surface.
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), color = MaterialTheme.colorScheme.onPrimary, strokeWidth = 2.dp)
                    Spacer(Modifier.width(10.dp)); Text(text = tr("m.sync.sending", "Sending…"), fontWeight = FontWeight.SemiBold)
                } else {
                    Icon(Icons.Filled.CloudUpload, null, Modifier.size(18.dp)); Spacer(Modifier.width(8.dp)); Text(text = tr("m.sync.send_all", "Send all now"), fontWeight = FontWeight.SemiBold)
                }
            }
            15 -> {
                // Here the state is a plain String passed straight to the empty-search component.
                // Branch 25 does the same for the no-results component.
                EmptySearchState(state as String)
            }
            16 -> {
                // Both contact headers show the size of the same contacts list; only the
                // translated title differs from branch 17.
                Spacer(Modifier.height(12.dp)); IosSectionHeader(tr("contacts.section_upcoming", "WILL APPEAR HERE"), (state as StudentContactsUiState).contacts.size); Spacer(Modifier.height(4.dp))
            }
            17 -> {
                Spacer(Modifier.height(12.dp)); IosSectionHeader(tr("contacts.section_my", "MY CONTACTS"), (state as StudentContactsUiState).contacts.size); Spacer(Modifier.height(4.dp))
            }
            18 -> {
                EvEmpty(tr("studenteval.error", "Couldn't load"), (state as StudentEvaluationUiState).studentsError ?: "")
            }
            19 -> {
                EvEmpty(tr("studenteval.error", "Couldn't load"), (state as StudentEvaluationUiState).classesError ?: "")
            }
            20 -> {
                EvSectionHeader("${tr("studenteval.my_classes", "My class groups")} · ${(state as StudentEvaluationUiState).classes.size}")
            }
            21 -> {
                CaEmpty(tr("absences.error", "Couldn't load"), (state as ClassAbsencesUiState).error ?: "")
            }
            22 -> {
                Spacer(Modifier.height(10.dp))
                // All three stats are computed from the filtered rows, so they change with the
                // active filter.
                val rows = (state as StudentExcuseListUiState).filtered
                StatsRow(
                    rows.size,
                    rows.map { it.student }.toSet().size,
                    rows.map { "${it.className ?: ""}${it.groupName ?: ""}" }.toSet().size,
                    Modifier.padding(horizontal = 14.dp)
                )
            }
            23 -> {
                Spacer(Modifier.height(12.dp))
                // Unlike branch 22, these stats are read precomputed from the state: the size of
                // all, totalDays and students.
                StatsRow((state as StudentExcuseUiState).all.size, (state as StudentExcuseUiState).totalDays, (state as StudentExcuseUiState).students, Modifier.padding(horizontal = 14.dp))
            }
            24 -> {
                val s = state as MySubjectsState
                // Each card has weight 1f, so the three cards split the row width equally after
                // the 12dp gaps.
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                    NumberCard(s.totalSubjects, tr("subjects.stat_subjects", "Subjects"), null, modifier = Modifier.weight(1f))
                    NumberCard(s.totalClasses, tr("subjects.stat_classes", "Classes"), null, modifier = Modifier.weight(1f))
                    NumberCard(s.totalSessions, tr("subjects.stat_lessons_short", "Lessons"), Teal, modifier = Modifier.weight(1f))
                }
            }
            25 -> {
                NoResultsState(state as String)
            }
            26 -> {
                @Suppress("UNCHECKED_CAST")
                val finesState = stateDelegate as MutableState<Boolean>
                // remember keeps one callback instance across recompositions. Because
                // stateDelegate is fixed at construction, the captured state never goes stale.
                FinesSegment(state as Boolean, remember { { value: Boolean -> finesState.value = value } })
            }
            27 -> {
                CachedDataHint((state as TcsUiState).updatedAt)
            }
            28 -> {
                val s = state as TeacherSummaryUiState
                // Items with expected of 0 count toward the total but toward neither "met" nor
                // "behind". With expected/today pairs of 3/3, 3/1 and 0/0, the arguments are 3
                // items, 1 met, 2 with a target and 1 behind. onLeave is counted separately and
                // can overlap the other counts.
                TsSummary(s.items.size, s.totalSessions, s.totalAssigned, s.items.count { it.expected > 0 && it.sessionsToday >= it.expected }, s.items.count { it.expected > 0 }, s.items.count { it.expected > 0 && it.sessionsToday < it.expected }, s.items.count { it.onLeave })
            }
            else -> { Spacer(Modifier.height(12.dp)); InlineError((state as CreateWeeklyReportUiState).errorRaw ?: tr("weeklyreport.create_submit_error", "Couldn't submit. Try again."), Modifier.padding(horizontal = 14.dp)) }
        }
    }
}
