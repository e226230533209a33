/*
 * Returns a LazyListScope extension lambda that adds a single empty-state item with a
 * person-search icon and localized no-match text. Nothing is added until the caller invokes the
 * lambda on a list scope.
 */
package com.ralvavik.school.features.chat.presentation

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PersonSearch

import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.localization.tr

/** Empty-state item for a search with no matches. */
fun chatScreenNoMatchItem(): LazyListScope.() -> Unit = {
    item {
        // Each tr call takes a translation key and the English text to use as its fallback.
        ChatEmptyState(
            icon = Icons.Rounded.PersonSearch,
            title = tr("chat.find.no_match_title", "No matches"),
            subtitle = tr("classchat.no_match_subtitle", "Try a different name."),
        )
    }
}
