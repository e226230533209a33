package com.ralvavik.school.features.classchat.presentation

/** Transmet le terme de recherche saisi au view model. */
private class SearchQueryChange(private val vm: ClassChatRoomViewModel) : (String) -> Unit {
    /**
     * Every keystroke goes straight to the view model, with no debounce here.
     */
    override fun invoke(value: String) = vm.setSearchQuery(value)
}
