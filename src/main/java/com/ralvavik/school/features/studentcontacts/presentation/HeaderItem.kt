/*
 * Emits the section header for the contacts list as a lazy-list item, framed by 8dp spacers above
 * and below.
 */
package com.ralvavik.school.features.studentcontacts.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr

internal class HeaderItem(
    private val uiState: State<StudentContactsUiState>,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Reading uiState.value here makes the item recompose whenever the contacts list changes,
        // so the count stays current, and an empty list shows 0.
        Spacer(Modifier.height(8.dp))
        // Header says "WILL APPEAR HERE" + count of contacts
        SectionHeader(
            title = tr(
                key = "contacts.section_upcoming",
                fallback = "WILL APPEAR HERE",
            ),
            count = uiState.value.contacts.size,
        )
        Spacer(Modifier.height(8.dp))
    }
}
