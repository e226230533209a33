/*
 * Renders the "my contacts" section header with the current contact count. Unlike the other item
 * classes, it takes no LazyItemScope receiver, so it can be invoked as a plain composable.
 */
package com.ralvavik.school.features.studentcontacts.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ralvavik.school.localization.tr

private class MyContactsHeader(
    private val uiState: State<StudentContactsUiState>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SectionHeader(
            title = tr(
                key = "contacts.section_my",
                fallback = "MY CONTACTS",
            ),
            count = uiState.value.contacts.size,
        )
    }
}
