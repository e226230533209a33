package com.ralvavik.school.features.support.data.repository

import com.ralvavik.school.features.support.data.local.SupportMessageEntity

/** Restores a message cache row to a previously captured snapshot (for rollback). */
suspend fun SupportRepository.restoreMessage(messageId: Int, before: SupportMessageEntity) {
    // Only text and edited time are written back from the snapshot, which also undoes the edited
    // time set by updateMessageText.
    dao.updateText(messageId, before.text, before.editedAtMs)
}
