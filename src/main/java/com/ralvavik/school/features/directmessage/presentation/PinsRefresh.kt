/*
 * Starts a pinned-message refresh for the two users in viewModelScope and returns without waiting
 * for it.
 */
package com.ralvavik.school.features.directmessage.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Déclenche [DirectMessageRepository.refreshPinned] sans bloquer l'UI. */
internal fun DirectMessageViewModel.refreshPins(myUserId: Int, otherUserId: Int) {
    viewModelScope.launch { repo.refreshPinned(myUserId, otherUserId) }
}
