package com.ralvavik.school.features.directmessage.presentation

import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Relaie la conversation observée pour la valeur `limit` reçue de l'amont.
internal suspend fun FlowCollector<List<DirectMessage>>.emitConversation(
    vm: DirectMessageViewModel,
    user: User,
    otherUserId: Int,
    limit: Int
) {
    // Forwards every emission of the observed conversation until it completes or collection is
    // cancelled.
    emitAll(vm.repo.observeConversation(user.id, otherUserId, limit))
}
