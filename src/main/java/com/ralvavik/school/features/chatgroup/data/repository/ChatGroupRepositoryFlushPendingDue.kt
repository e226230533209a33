/*
 * Loads the given user's pending messages that are due for another send.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.core.outbox.Outbox
import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessageStatus

private suspend fun ChatGroupRepository.loadPendingDue(
    meUserId: Int,
    now: Long,
): List<ChatGroupMessageEntity> =
    dao.loadPendingDue(
        meUserId,
        Outbox.retryBeforeMs(now),
        GroupMessageStatus.PENDING.asString,
    )
