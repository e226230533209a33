package com.ralvavik.school.features.support.data.repository

import com.ralvavik.school.core.outbox.Outbox
import com.ralvavik.school.features.support.data.local.SupportMessageEntity

/**
 * Pending own sends of this user that are due for another attempt. Feeds the [Outbox] flush.
 */
suspend fun SupportRepository.loadDuePending(meUserId: Int, now: Long): List<SupportMessageEntity> =
    dao.loadPendingDue(
        meUserId,
        Outbox.retryBeforeMs(now),
        "pending",
    )
