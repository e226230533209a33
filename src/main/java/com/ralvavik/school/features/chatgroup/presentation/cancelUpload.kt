package com.ralvavik.school.features.chatgroup.presentation

import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.outbox.UploadCancel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Stop an in-flight upload: cancel it, clear its progress entry and
 *  discard the queued item. */
fun GroupRoomViewModel.cancelUpload(pendingId: Int) {
    viewModelScope.launch {
        // Cancelled before the progress entry is dropped. Removing a key that is not in the map
        // leaves the map unchanged.
        UploadCancel.cancel(pendingId)
        _state.update {
            it.copy(
                mediaProgress = it.mediaProgress - pendingId,
            )
        }
        repo.discardPending(pendingId)
    }
}
