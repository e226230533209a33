/*
 * Lazy-list item that renders the screen's top bar. Its wording depends on whether the user may
 * add leaves, and it wires the back action and a refresh that calls the view model.
 */
package com.ralvavik.school.features.employeeleave.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ralvavik.school.localization.tr

internal class EmployeeLeaveTopBarItem(
    private val onBack: () -> Unit,
    private val viewModel: EmployeeLeaveViewModel,
    private val state: State<EmployeeLeaveUiState>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // canAdd picks the staff keys and fallback texts over the personal ones. compact is true
        // only while loading with entries already listed, so a first load with an empty list keeps
        // the full bar.
        TopBar(title = tr(if (state.value.canAdd) "leave.title_staff" else "leave.title", if (state.value.canAdd) "Employee Leaves" else "My Leaves"), subtitle = tr(if (state.value.canAdd) "leave.subtitle_staff" else "leave.subtitle", if (state.value.canAdd) "Your staff + your own" else "Time-off history"), compact = state.value.loading && state.value.all.isNotEmpty(), onBack = onBack, onRefresh = { viewModel.refresh() })
    }
}
