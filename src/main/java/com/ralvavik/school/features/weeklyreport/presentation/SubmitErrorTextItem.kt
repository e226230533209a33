/*
 * Renders the submit error as a lazy list item: a 12 dp spacer, then InlineError with horizontal
 * padding. The message is the state's raw error text, or a translated generic message when that is
 * null.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr

/** The inline submit-error text, falling back to a generic message. */
internal class SubmitErrorTextItem(
    private val uiState: State<CreateWeeklyReportUiState>,
) {
    @Composable
    fun LazyItemScope.Content() {
        Spacer(Modifier.height(12.dp))
        // This reads uiState.value during composition, so the item recomposes when errorRaw
        // changes. A null errorRaw falls back to the localized key with its English default.
        val error = uiState.value.errorRaw
            ?: tr("weeklyreport.create_submit_error", "Couldn't submit. Try again.")
        InlineError(message = error, modifier = Modifier.padding(horizontal = 14.dp))
    }
}
