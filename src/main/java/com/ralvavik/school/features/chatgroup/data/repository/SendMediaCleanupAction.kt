/*
 * Saves a pending message with its rewritten attachments, then deletes a file held in a Ref box;
 * an upsert failure throws before the delete is attempted.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity
import com.ralvavik.school.features.chatgroup.data.mapper.toAttachmentsJsonOrNull
import com.ralvavik.school.features.chatgroup.domain.model.GroupAttachment

import java.io.File

import kotlin.jvm.internal.Ref

internal class SendMediaCleanupAction(
    private val repository: ChatGroupRepository,
    private val pending: ChatGroupMessageEntity,
    private val rewritten: List<GroupAttachment>,
    private val file: Ref.ObjectRef<File>,
) {
    suspend operator fun invoke(): Result<Boolean> {
        val rewrittenAttachments =
            pending.copy(attachmentsJson = rewritten.toAttachmentsJsonOrNull())
        repository.dao.upsert(rewrittenAttachments)
        // file.element is read at call time, so the latest assigned File is deleted; a thrown
        // exception becomes a failed Result, while false means the file was not removed.
        return runCatching { file.element.delete() }
    }
}
