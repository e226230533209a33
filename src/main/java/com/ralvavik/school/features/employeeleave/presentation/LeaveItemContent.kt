/*
 * Renders one leave card for an index of a lazy list. It casts the item at that index to
 * EmployeeLeave and binds edit and delete callbacks to that row.
 */
package com.ralvavik.school.features.employeeleave.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.employeeleave.domain.model.EmployeeLeave

internal class LeaveItemContent(
    private val items: List<Any?>,
    private val viewModel: EmployeeLeaveViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Assumes every entry in items is an EmployeeLeave, and any other value throws
        // ClassCastException.
        val leave = items[index] as EmployeeLeave
        Spacer(Modifier.height(8.dp))
        // The callbacks are remembered per view model and leave, so a card keeps the same action
        // objects across recompositions and gets new ones only when its row changes.
        LeaveCard(
            leave = leave,
            modifier = Modifier.padding(horizontal = 14.dp),
            onEdit = remember(viewModel, leave) { StartEditAction(viewModel, leave) },
            onDelete = remember(viewModel, leave) { AskDeleteAction(viewModel, leave) },
        )
    }
}
