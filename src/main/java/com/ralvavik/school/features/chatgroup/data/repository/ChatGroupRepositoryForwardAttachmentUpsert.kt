/*
 * Stores a forwarded attachment as a group message already marked SENT, under the given sent id,
 * group and sender.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity
import com.ralvavik.school.features.chatgroup.data.mapper.toAttachmentsJsonOrNull
import com.ralvavik.school.features.chatgroup.domain.model.GroupAttachment
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessageStatus

private suspend fun ChatGroupRepository.upsertForwardedAttachment(
    sentId: Int,
    chatGroupId: Int,
    senderUserId: Int,
    senderName: String,
    caption: String?,
    attachmentType: String?,
    attachment: GroupAttachment,
) {
    // The entity is built from positional arguments, so their order must match the
    // ChatGroupMessageEntity constructor. The fixed null, false, false, 0 and 1 values fill
    // whatever fields sit in those slots. The attachments field holds a one-item list serialized
    // by toAttachmentsJsonOrNull. The timestamp is the current wall-clock time.
    dao.upsert(
        ChatGroupMessageEntity(
            sentId,
            chatGroupId,
            senderUserId,
            senderName,
            null,
            // A blank caption is stored as no text.
            caption?.takeIf { it.isNotBlank() },
            attachmentType,
            false,
            false,
            0,
            1,
            listOf(attachment).toAttachmentsJsonOrNull(),
            System.currentTimeMillis(),
            GroupMessageStatus.SENT.asString,
        ),
    )
}
