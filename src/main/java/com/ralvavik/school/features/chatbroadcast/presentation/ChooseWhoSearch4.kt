/*
 * Binds the person search field to composerState.query and sends every edit to
 * composerViewModel.updateQuery.
 */
package com.ralvavik.school.features.chatbroadcast.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.ralvavik.school.localization.tr

/** The person search box. */
internal class ChooseWhoSearch4(
    private val composerState: BroadcastComposerState,
    private val composerViewModel: BroadcastComposerViewModel,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The onChange callback is remembered with the view model as its key. It is rebuilt only
        // if a different view model instance is passed in.
        ChatSearchField(
            query = composerState.query,
            onChange = remember(composerViewModel) { { value -> composerViewModel.updateQuery(value) } },
            placeholder = tr("chat.bc.search_people", "Search by name"),
        )
    }
}
