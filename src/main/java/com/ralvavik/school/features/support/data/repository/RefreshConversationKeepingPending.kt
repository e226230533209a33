/*
 * Passes a conversation between two users and its new message list straight to the DAO's matching
 * refresh.
 */
package com.ralvavik.school.features.support.data.repository

import com.ralvavik.school.features.support.data.local.SupportMessageEntity

internal suspend fun SupportRepository.refreshConversationKeepingPending(
    userA: Int,
    userB: Int,
    messages: List<SupportMessageEntity>,
) = dao.refreshConversationKeepingPending(userA, userB, messages)
