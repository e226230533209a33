package com.ralvavik.school.features.directmessage.presentation

/** Load the saved note for the other user. */
suspend fun DirectMessageViewModel.loadContactNote(otherUserId: Int) {
    // Suspends until the repository lookup returns. Nothing is written to state here.
    contactNotesRepo.get(otherUserId)
}
