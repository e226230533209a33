/*
 * Shows a search-icon state view whose title, message and button text all pass through the t
 * function from the localization package. Its Reset action undoes both narrowing inputs. It writes
 * Filter.ALL into the shared filter state, and it clears the view model's search.
 */
package com.ralvavik.school.features.announcement.presentation.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.announcement.presentation.AP
import com.ralvavik.school.localization.t

private class NoMatchesItem(
    private val filter: MutableState<Filter>,
    private val viewModel: AnnouncementsViewModel,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
    ) {
        // Reset changes two separate things, the filter value and the view model's search, so the
        // list is narrowed by neither once both have run.
        StateView(
            icon = Icons.Rounded.Search,
            tint = AP.hint,
            title = t("No matches"),
            message = t("Try a different filter or search"),
            ctaTitle = t("Reset"),
            onCTA = {
                filter.value = Filter.ALL
                viewModel.clearSearch()
            },
        )
    }
}
