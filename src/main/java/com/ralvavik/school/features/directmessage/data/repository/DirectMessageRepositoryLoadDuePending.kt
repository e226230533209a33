/*
 * Asks the dao for this user's PENDING messages that are due, using Outbox.retryBeforeMs(now) as
 * the time cutoff.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.core.outbox.Outbox
import com.ralvavik.school.features.directmessage.domain.model.DmStatus

internal suspend fun DirectMessageRepository.loadDuePending(meUserId: Int, now: Long) =
    dao.loadPendingDue(meUserId, Outbox.retryBeforeMs(now), DmStatus.PENDING.asString)
