package com.ralvavik.school.features.directmessage.presentation

import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Synchronise en arrière-plan les réactions des messages DM affichés à
 * chaque émission de la source. Dédoublonne avec [refreshedReactionIds].
 */
internal fun DirectMessageViewModel.attachReactionsSync(source: Flow<List<DirectMessage>>) {
    viewModelScope.launch {
        ReactionIdFlow(source)
            .collect { ids ->
                val newIds = ids.filter { it !in refreshedReactionIds }
                // Skips the request when every id was already synced.
                if (newIds.isEmpty()) return@collect
                // Ids are marked before the call; only an ApiResult.Error unmarks them, so any
                // other outcome keeps them marked.
                refreshedReactionIds.addAll(newIds)
                when (reactionsRepo.refresh("dm", newIds)) {
                    is ApiResult.Error -> {
                        // Réessai possible à la prochaine émission.
                        refreshedReactionIds.removeAll(newIds.toSet())
                    }
                    else -> Unit
                }
            }
    }
}
