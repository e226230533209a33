package com.ralvavik.school.features.classchat.data.repository

import com.ralvavik.school.features.classchat.data.local.ClassChatMessageEntity
import com.ralvavik.school.features.classchat.data.mapper.toAttachmentsJsonOrNull
import com.ralvavik.school.features.classchat.domain.model.ClassChatAttachment
import java.io.File

/**
 * Persists the rewritten attachment list on the pending row and then
 * deletes the on-disk file. Returns the outcome of the delete as a
 * `Result<Boolean>`.
 */
class UpsertAndDeleteFileLambda(
    private val repository: ClassChatRepository,
    private val pending: ClassChatMessageEntity,
    private val rewritten: List<ClassChatAttachment>,
    private val file: File
) {
    suspend operator fun invoke(): Result<Boolean> {
        repository.dao.upsert(
            pending.copy(attachmentsJson = rewritten.toAttachmentsJsonOrNull())
        )
        // Runs only after the upsert completes, so an upsert failure throws before the file is
        // touched. False means delete reported failure, not an exception.
        return runCatching { file.delete() }
    }
}
