package com.ralvavik.school.features.directmessage.presentation

/** Load the mute settings. */
suspend fun DirectMessageViewModel.loadMute() {
    // Suspends until the mute settings load returns. State is not changed here.
    muteRepo.load()
}
