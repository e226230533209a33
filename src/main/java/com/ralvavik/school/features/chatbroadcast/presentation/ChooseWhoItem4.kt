/*
 * Shows the "Pick people" option as a KindCard. The card is highlighted when PICK is among the
 * audience kinds, and tapping it calls pickPeople on the view model.
 */
package com.ralvavik.school.features.chatbroadcast.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.ralvavik.school.features.chatbroadcast.data.BroadcastKind
import com.ralvavik.school.localization.tr

/** The "Pick people" kind card. */
internal class ChooseWhoItem4(
    private val composerState: BroadcastComposerState,
    private val composerViewModel: BroadcastComposerViewModel,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The click lambda is remembered with the view model as its key, so the same instance is
        // reused across recompositions.
        KindCard(
            icon = "👤",
            title = tr("chat.bc.pick", "Pick people"),
            subtitle = if (composerState.picked.isEmpty()) {
                tr("chat.bc.pick_sub", "search by name")
            } else {
                // The count goes into the translated template through a plain text replace. For
                // example, with three people picked, "%s picked" becomes "3 picked".
                tr("chat.bc.n_picked", "%s picked").replace("%s", composerState.picked.size.toString())
            },
            active = BroadcastKind.PICK in composerState.audience.kinds,
            onClick = remember(composerViewModel) { { composerViewModel.pickPeople() } },
        )
    }
}
