package com.ralvavik.school.features.chat.presentation

import com.ralvavik.school.core.chat.SavedMessage

// Looks up the class subject of the saved message before opening the class chat.
internal suspend fun openSavedMessage(item: SavedMessage, vm: SavedMessagesViewModel, onOpenClassChat: (String?) -> Unit) {
    // The class chat opens only after this suspending lookup returns.
    val subject = vm.classSubjectFor(item)
    onOpenClassChat(subject)
}
