/*
 * Passes each TextFieldValue it receives straight to CommentsViewModel.updateDraft, as a
 * text-change callback.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.ui.text.input.TextFieldValue

private class CommentsSheetUpdateDraft(
    private val viewModel: CommentsViewModel,
) : (TextFieldValue) -> Unit {
    override fun invoke(draft: TextFieldValue) {
        viewModel.updateDraft(draft)
    }
}
