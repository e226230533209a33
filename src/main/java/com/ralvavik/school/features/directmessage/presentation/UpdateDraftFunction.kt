package com.ralvavik.school.features.directmessage.presentation

/**
 * Function for `vm::updateDraft`: invokes [DirectMessageViewModel.updateDraft] with `text`
 * passed through unchanged.
 */
internal class UpdateDraftFunction(
    private val viewModel: DirectMessageViewModel,
) : (String) -> Unit {
    /**
     * The text is forwarded as given, including an empty string.
     */
    override fun invoke(text: String) {
        viewModel.updateDraft(text)
    }
}
