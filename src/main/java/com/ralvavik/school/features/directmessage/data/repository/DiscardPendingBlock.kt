package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.core.media.MediaStorage

/**
 * Drop a pending message that never synced. Only the local row goes; its
 * local attachment files are discarded too so they do not linger.
 */
internal suspend fun DirectMessageRepository.discardPendingBlock(pendingId: Int) {
    // Any failure reading the row or removing files is ignored, so the deletion below still runs.
    try {
        val row = dao.getById(pendingId)
        MediaStorage.discardLocalFiles(appContext, row?.attachmentsJson)
    } catch (_: Throwable) { /* best effort */ }
    dao.deleteById(pendingId)
}
