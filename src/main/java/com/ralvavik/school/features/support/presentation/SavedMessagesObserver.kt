/*
 * Turns the saved-key stream into the savedIds set. It lists saved items first when they are not
 * loaded yet.
 */
package com.ralvavik.school.features.support.presentation

internal class SavedMessagesObserver(private val viewModel: SupportConversationViewModel) {
    suspend fun run() {
        if (!viewModel.savedRepo.loaded) viewModel.savedRepo.list()
        // A key like support:42 becomes 42. Keys with other prefixes, or with non-numeric
        // suffixes, are dropped.
        viewModel.savedRepo.saved.collect { keys ->
            val scoped = keys.asSequence()
                .filter { it.startsWith("support:") }
                .mapNotNull { it.removePrefix("support:").toIntOrNull() }
                .toSet()
            viewModel._state.value = viewModel._state.value.copy(savedIds = scoped)
        }
    }
}
