package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity
import com.ralvavik.school.features.directmessage.data.mapper.toAttachmentsJsonOrNull
import com.ralvavik.school.features.directmessage.domain.model.DmAttachment
import java.io.File

// Store the rewritten attachments on the pending row, then remove the file.
internal suspend fun DirectMessageRepository.persistRewrittenAndDelete(
    pending: DirectMessageEntity,
    rewritten: List<DmAttachment>,
    file: File
): Result<Boolean> {
    // The row is saved before the delete. The Boolean is false when the file stays; a failure
    // holds the thrown exception.
    dao.upsert(pending.copy(attachmentsJson = rewritten.toAttachmentsJsonOrNull()))
    // Best-effort cleanup; non-fatal if it fails.
    return runCatching { file.delete() }
}
