/*
 * Adds three header items to a lazy list: a dates bar, a tab switch, and a horizontally scrolling
 * row of two filter capsules. Every item reads the current UI state from the shared State and
 * sends the user's choices back through the view model's setters.
 */
package com.ralvavik.school.features.mentorreports.presentation

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.weeklyreport.presentation.EvalSymbol
import com.ralvavik.school.features.weeklyreport.presentation.overallOf
import com.ralvavik.school.localization.tr

// Header items of the mentor reports list: dates bar, tab switch and the student filter capsules.
internal fun LazyListScope.mentorReportsHeader(state: State<MentorReportsUiState>, viewModel: MentorReportsViewModel) {
    item {
        DatesBar(state.value, viewModel)
    }
    item {
        TabSwitch(state.value.tab) { viewModel.setTab(it) }
    }
    item {
        // The top padding sits outside the scroll, while the horizontal padding comes after it, so
        // that inset scrolls with the capsules.
        Row(
            Modifier.padding(top = 12.dp).horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The badge counts every student, whatever filter is active.
            Capsule(tr("mreports.all", "All"), state.value.students.size, state.value.studentFilter == MrStudentFilter.All, Blue) {
                viewModel.setStudentFilter(MrStudentFilter.All)
            }
            // Students whose overall mark is weak, or who have two or more weak skills
            Capsule(
                tr("mreports.needs_help", "Needs help"),
                state.value.students.count { s ->
                    val o = s.allMarks.overallOf()
                    // For example, an overall POOR counts even with no weak skills, a good overall
                    // counts with two weak skills, and a good overall with one weak skill does not
                    // count.
                    o == EvalSymbol.NEEDS_WORK || o == EvalSymbol.POOR || s.weakSkills >= 2
                },
                state.value.studentFilter == MrStudentFilter.NeedsHelp, Miss
            ) { viewModel.setStudentFilter(MrStudentFilter.NeedsHelp) }
        }
    }
}
