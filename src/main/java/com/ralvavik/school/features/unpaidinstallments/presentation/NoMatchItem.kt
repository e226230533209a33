/*
 * Lazy-list row telling the user that a name, phone or code search found nothing.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr

@Composable
fun LazyItemScope.NoMatchItem() {
    // Uses the same EmptyBlock as EmptyItem, but with its own keys so the two messages stay
    // distinct.
    EmptyBlock(
        title = tr("unpaid.no_match_title", "No results"),
        body = tr("unpaid.no_match_body", "Try a different name, phone, or code."),
    )
}
