/*
 * Holds the fixed lazy-list item bodies that the weekly report manager screen shows for the
 * loading, empty and no-search-match states.
 */
package com.ralvavik.school.features.weeklyreportmanager.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr

/** Fixed lazy-list item contents of the weekly report manager screen. */
object ComposableSingletonsWeeklyReportManagerScreenKt {
    /**
     * Being vals in an object, these lambdas are created once, so every recomposition passes the
     * same instance.
     */
    internal val loadingItem: @Composable LazyItemScope.() -> Unit = {
        LoadingBlock()
    }

    internal val emptyItem: @Composable LazyItemScope.() -> Unit = {
        EmptyBlock()
    }

    internal val noMatchItem: @Composable LazyItemScope.() -> Unit = {
        CenterNote(tr("wrm.no_match", "No teacher matches your search"))
    }
}
