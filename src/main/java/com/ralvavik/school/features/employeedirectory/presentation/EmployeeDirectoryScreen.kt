/*
 * Renders the employee directory from the view model's state flow: a header with totals, a search
 * field bound to the query, and a lazy list of department sections with one row per employee.
 * Search, refresh and login requests go back to the view model, and the screen redraws only from
 * the state it gets back. A login error in that state appears as a dialog over the page until it
 * is cleared.
 */
package com.ralvavik.school.features.employeedirectory.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.employeedirectory.domain.model.Employee
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosHeader
import com.ralvavik.school.ui.IosPage
import com.ralvavik.school.ui.IosSectionHeader
import com.ralvavik.school.ui.theme.extended

/** Staff by department with search; "log in as" signs in with the employee's account and opens main. */
@Composable
fun EmployeeDirectoryScreen(
    onBack: () -> Unit,
    onNavigateToMain: () -> Unit,
    viewModel: EmployeeDirectoryViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    IosPage {
        Column(Modifier.fillMaxSize()) {
            // The subtitle counts state.all, not the shown tree, so its totals stay the same while
            // a search narrows the list.
            IosHeader(
                tr("empdir.title", "Employees"),
                tr("empdir.subtitle", "%1\$s employees · %2\$s departments", state.all.size, state.deptCount),
                onBack, { viewModel.refresh() },
            )
            // The field shows state.query, so typed text appears only after setQuery has fed it
            // back through the state.
            OutlinedTextField(
                state.query, viewModel::setQuery, singleLine = true, placeholder = { Text(tr("empdir.search", "Search")) },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            )
            if (state.fromCache) Text(tr("empdir.cached", "Showing saved data"), Modifier.padding(horizontal = 16.dp), color = extended.inkHint, fontSize = 12.sp)
            // Branch order matters here. The spinner and the error block replace the list only
            // while no employees are held, so a refresh that is still loading or has failed keeps
            // the earlier list on screen.
            when {
                state.loading && state.all.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                state.error != null && state.all.isEmpty() -> ErrorState(state.error!!, Modifier.fillMaxSize()) { viewModel.refresh() }
                else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each department adds a header item keyed "d:" plus its name, then its
                    // employees keyed by id. Lazy list keys must not repeat, so this relies on
                    // unique department names and on each employee id appearing once in the tree.
                    state.tree.forEach { dept ->
                        item(key = "d:${dept.name}") { IosSectionHeader(dept.name, dept.employees.size) }
                        // Only the row whose id matches loggingInEmployeeId shows a spinner.
                        // onNavigateToMain is handed to loginAs rather than called here, so
                        // navigation happens only when the view model invokes it.
                        items(dept.employees, key = { it.employeeId }) { e ->
                            EmployeeRow(e, loggingIn = state.loggingInEmployeeId == e.employeeId) { viewModel.loginAs(e, onNavigateToMain) }
                        }
                    }
                }
            }
        }
    }
    // Both dismissing and OK call clearLoginError, and the dialog goes away only once the state's
    // loginError is null again.
    state.loginError?.let {
        AlertDialog(
            onDismissRequest = viewModel::clearLoginError,
            text = { Text(it) },
            confirmButton = { TextButton(onClick = viewModel::clearLoginError) { Text(tr("common.ok", "OK")) } },
        )
    }
}

@Composable
private fun EmployeeRow(e: Employee, loggingIn: Boolean, onLogin: () -> Unit) {
    val c = extended
    IosCard(padding = 12.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(e.fullName, color = c.inkStrong, fontWeight = FontWeight.SemiBold)
                // Blank parts are dropped before joining. A row with position "Teacher", a blank
                // type and a blank phone shows just "Teacher", and a row with all three blank
                // shows an empty line.
                Text(listOf(e.position, e.userTypeName, e.primaryPhone).filter { it.isNotBlank() }.joinToString(" · "), color = c.inkSub, fontSize = 12.sp)
            }
            // While this row is logging in, the spinner takes the place of the button, so the
            // button cannot be tapped again.
            if (loggingIn) CircularProgressIndicator(Modifier.padding(8.dp))
            else TextButton(onClick = onLogin) { Text(tr("empdir.login_as", "Log in")) }
        }
    }
}
