/*
 * Renders the access line as one lazy-list item, with the school count and an optional
 * manage-access callback, followed by a 10 dp gap.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class AccessLineItem(
    private val state: BusAssignmentUiState,
    private val onManageAccess: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        AccessLine(
            schoolCount = state.schools.size,
            onManageAccess = if (state.canManageAccess) onManageAccess else null,
            modifier = Modifier.padding(horizontal = 20.dp),
        )
        Spacer(Modifier.height(10.dp))
    }
}
