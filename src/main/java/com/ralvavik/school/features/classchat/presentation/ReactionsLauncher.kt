/*
 * Starts a background reaction refresh only for ids not refreshed before, so repeated calls skip
 * ids that were already sent.
 */
package com.ralvavik.school.features.classchat.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ReactionsLauncher(
    private val viewModel: ClassChatRoomViewModel,
    private val scope: CoroutineScope
) {
    suspend operator fun invoke(ids: List<Int>) {
        val fresh = ids.filter { it !in viewModel.refreshedReactionIds }
        if (fresh.isNotEmpty()) {
            // The ids are marked before the launch, so a later call with the same ids sends no
            // second refresh.
            viewModel.refreshedReactionIds.addAll(fresh)
            scope.launch { viewModel.reactionsRepo.refresh("class", fresh) }
        }
    }
}
