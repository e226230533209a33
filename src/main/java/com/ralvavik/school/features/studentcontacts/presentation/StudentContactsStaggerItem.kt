/*
 * Builds a lazy-list header item: an 18dp gap, then the stagger content wrapped in StaggerIn, then
 * an 8dp gap.
 */
package com.ralvavik.school.features.studentcontacts.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class StudentContactsStaggerItem(
    private val state: State<StudentContactsUiState>,
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        Spacer(Modifier.height(18.dp))
        StaggerIn(1) {
            // The State object is passed on without being read here, so this item itself does not
            // read the UI state.
            StudentContactsStaggerContent(state = state)
        }
        Spacer(Modifier.height(8.dp))
    }
}
