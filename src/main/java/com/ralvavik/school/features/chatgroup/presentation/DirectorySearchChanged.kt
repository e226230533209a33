package com.ralvavik.school.features.chatgroup.presentation

// Forwards search field edits to the view model.
internal class DirectorySearchChanged(
    private val vm: CreateGroupViewModel,
) : (String) -> Unit {
    /**
     * Passes each edit unchanged, including an empty query, to the view model.
     */
    override fun invoke(query: String) { vm.setSearch(query) }
}
