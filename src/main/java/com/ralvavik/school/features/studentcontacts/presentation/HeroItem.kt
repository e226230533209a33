/*
 * Shows the summary card after a 6dp spacer, wrapped in StaggerIn at index 0.
 */
package com.ralvavik.school.features.studentcontacts.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * available is fixed when the item is built, while total is read from uiState on every
 * composition, so the two can diverge until a new HeroItem is created.
 */
internal class HeroItem(
    private val uiState: State<StudentContactsUiState>,
    private val available: Int,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Spacer(Modifier.height(6.dp))
        StaggerIn(index = 0) {
            HeroCard(
                available = available,
                total = uiState.value.contacts.size,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
        }
    }
}
