package com.ralvavik.school.features.directmessage.presentation

/**
 * Function for `vm::setSearchQuery`: invokes [DirectMessageViewModel.setSearchQuery] with
 * `query` passed through unchanged.
 */
internal class SetSearchQueryFunction(
    private val viewModel: DirectMessageViewModel,
) : (String) -> Unit {
    /**
     * The query is forwarded as given, including an empty string.
     */
    override fun invoke(query: String) {
        viewModel.setSearchQuery(query)
    }
}
