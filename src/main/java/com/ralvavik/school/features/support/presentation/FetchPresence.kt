/*
 * Asks the shared presence repository to fetch presence for just this peer.
 */
package com.ralvavik.school.features.support.presentation

internal class FetchPresence(private val viewModel: SupportConversationViewModel, private val otherUserId: Int) {
    suspend fun run() {
        viewModel.presenceRepo.fetch(listOf(otherUserId))
    }
}
