/*
 * Wraps the view model's setSearch as a String-to-Unit function that passes each query unchanged.
 */
package com.ralvavik.school.features.chatgroup.presentation

internal class SetSearchFunction(private val viewModel: AddMemberViewModel) : Function1<String, Unit> {
    override fun invoke(query: String) {
        viewModel.setSearch(query)
    }
}
