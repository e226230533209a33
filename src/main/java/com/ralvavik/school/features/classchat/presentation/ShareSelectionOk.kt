package com.ralvavik.school.features.classchat.presentation

import android.net.Uri

/**
 * Resolves a local content URI for sharing through the view model.
 */
private class ShareSelectionOk(
    private val vm: ClassChatRoomViewModel,
) {
    /**
     * Delegates unchanged to the view model and returns its pair directly.
     */
    suspend operator fun invoke(messageId: String, workingDirManager: String): Pair<Uri, String> =
        vm.resolveLocalContentUri(messageId, workingDirManager)
}
