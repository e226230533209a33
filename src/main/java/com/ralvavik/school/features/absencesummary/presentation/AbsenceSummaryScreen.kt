/*
 * Shows absence totals grouped as department, then class, then student, all drawn from
 * AbsenceSummaryViewModel state. The screen collects that state and chooses between a spinner, an
 * error view and the list. Search, sort, filter, expand and refresh actions go back to the view
 * model, and its next state redraws the tree. Only whether the filter sheet is open is held
 * locally.
 */
package com.ralvavik.school.features.absencesummary.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.studentexcuse.presentation.ExcuseApprovalsBanner
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosHeader
import com.ralvavik.school.ui.IosPage

/** Department → class → student tree of absent and excused days, with filters and search. */
@Composable
fun AbsenceSummaryScreen(onBack: () -> Unit, onGoToExcuses: () -> Unit, viewModel: AbsenceSummaryViewModel = hiltViewModel()) {
    val s by viewModel.state.collectAsState()
    // This uses remember, not rememberSaveable, so an open filter sheet is lost whenever this
    // composition is recreated.
    var filtering by remember { mutableStateOf(false) }
    IosPage {
        Column(Modifier.fillMaxSize().statusBarsPadding()) {
            IosHeader(tr("absence.title", "Absence summary"),
                tr("absence.subtitle", "%d students · %d absent days · %d excused days", s.totalStudents, s.totalAbsentDays, s.totalExcuseDays),
                onBack, onRefresh = { viewModel.refresh() })
            // The spinner and the error view replace the list only while s.all is empty. For
            // example, loading with 12 rows already in s.all falls through to the list, so a
            // refresh keeps the old rows visible.
            when {
                s.loading && s.all.isEmpty() -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
                // Only NoInternet gets its own message, and every other error code shows the
                // generic text. The trailing lambda retries by calling refresh.
                s.errorCode != null && s.all.isEmpty() -> ErrorState(
                    if (s.errorCode == AbsErrorCode.NoInternet) tr("common.no_internet", "No internet connection.") else tr("common.error", "Something went wrong."),
                    Modifier.fillMaxSize(),
                ) { viewModel.refresh() }
                else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    item { ExcuseApprovalsBanner(onOpen = onGoToExcuses) }
                    // This row appears only when the state sets fromCache, and it sits above the
                    // search field.
                    if (s.fromCache) item { Text(tr("common.cached", "Saved data (offline)")) }
                    item {
                        // The field shows s.search and sends each edit to setSearch. The shown
                        // text changes only once the view model puts the new value into the state.
                        OutlinedTextField(s.search, viewModel::setSearch, Modifier.fillMaxWidth(), singleLine = true,
                            placeholder = { Text(tr("common.search", "Search")) })
                    }
                    item {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                            // There is one chip for each AbsSort entry, labelled with its enum
                            // name, and the chip equal to s.sort is the selected one.
                            AbsSort.entries.forEach { o -> FilterChip(s.sort == o, { viewModel.setSort(o) }, { Text(o.name) }) }
                            TextButton({ filtering = true }) { Text(tr("filters.title", "Filters")) }
                        }
                    }
                    // Department keys must be unique, because LazyColumn throws on duplicate keys.
                    items(s.tree, key = { it.key }) { dept ->
                        IosCard(padding = 14.dp, onClick = { viewModel.toggleDept(dept.key) }) {
                            Text("${dept.name} · ${dept.studentCount}", fontWeight = FontWeight.Bold)
                            Text(tr("absence.days", "%d absent · %d excused", dept.absentDays, dept.excuseDays))
                            // Expansion has three levels. Groups show only if the department key
                            // is in expandedDepts, students only if the group key is in
                            // expandedGroups, and excuses only if the student id is in
                            // expandedStudents. Tapping the card toggles the department.
                            if (dept.key in s.expandedDepts) dept.groups.forEach { g ->
                                Text("${g.name} · ${g.absentDays}/${g.excuseDays}", Modifier.padding(top = 8.dp).fillMaxWidth(), fontWeight = FontWeight.SemiBold)
                                // Each student line shows total absent days, a slash, then total
                                // excused days, and tapping it toggles that student's excuses.
                                if (g.key in s.expandedGroups) g.students.forEach { st ->
                                    Text("  ${st.s.fullName} · ${st.s.totalAbsentDays}/${st.s.totalExcuseDays}",
                                        Modifier.fillMaxWidth().clickable { viewModel.toggleStudent(st.s.studentId) })
                                    if (st.s.studentId in s.expandedStudents) st.excuses.forEach { e -> Text("    ${e.type} ${e.startDate} → ${e.endDate}") }
                                }
                                // Groups expand through this button, not by tapping their name.
                                // Because it follows the students, it appears below them once they
                                // are shown.
                                TextButton({ viewModel.toggleGroup(g.key) }) { Text(if (g.key in s.expandedGroups) "−" else "+") }
                            }
                        }
                    }
                }
            }
        }
    }
    // The sheet is drawn outside IosPage, over the screen. Dismissing only closes it, while
    // confirming passes the new filters to applyFilters and then closes it.
    if (filtering) AbsenceFilterSheet(s.filters, { filtering = false }) { viewModel.applyFilters(it); filtering = false }
}
