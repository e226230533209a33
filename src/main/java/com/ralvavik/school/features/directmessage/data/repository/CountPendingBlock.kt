/*
 * Counts the given user's pending messages; the DAO receives the status as the string form of
 * DmStatus.PENDING, not as the enum value.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.domain.model.DmStatus

internal suspend fun DirectMessageRepository.countPendingBlock(meUserId: Int): Int =
    dao.countPending(meUserId, DmStatus.PENDING.asString)
