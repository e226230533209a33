package com.ralvavik.school.features.directmessage.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Demande à [PresenceRepository] de rafraîchir le statut. */
internal fun DirectMessageViewModel.fetchPresence(otherUserId: Int) {
    // Sends a one-user list; the returned value is not used here.
    viewModelScope.launch { presenceRepo.fetch(listOf(otherUserId)) }
}
