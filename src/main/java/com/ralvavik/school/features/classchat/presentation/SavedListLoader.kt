package com.ralvavik.school.features.classchat.presentation

/**
 * Loads the saved-message list; any failure is swallowed.
 */
internal suspend fun ClassChatRoomViewModel.loadSavedMessages() {
        // The result is dropped, so a throwing list() changes nothing here.
        runCatching { savedRepo.list() }
    }
