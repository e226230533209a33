/*
 * Requests a group reactions refresh only for ids missing from the view model's
 * refreshedReactionIds, which records every id already requested and not failed.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.flow.FlowCollector

internal class ReactionsRefreshCollector(
    private val viewModel: GroupRoomViewModel,
) : FlowCollector<List<Int>> {
    override suspend fun emit(value: List<Int>) {
        // With 4 already recorded, an emission of [4, 9] leaves only [9] to refresh.
        val ids = value.filter { reactionId -> reactionId !in viewModel.refreshedReactionIds }
        if (ids.isEmpty()) {
            return
        }

        // Ids are marked before the suspending request, so the set holds both pending and
        // completed refreshes.
        viewModel.refreshedReactionIds.addAll(ids)
        // On failure the ids are released again so a later emission retries them.
        if (viewModel.reactionsRepo.refresh("group", ids) is ApiResult.Error) {
            viewModel.refreshedReactionIds.removeAll(ids.toSet())
        }
    }
}
