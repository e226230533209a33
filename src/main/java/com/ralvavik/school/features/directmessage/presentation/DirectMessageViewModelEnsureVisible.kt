package com.ralvavik.school.features.directmessage.presentation

import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import kotlinx.coroutines.flow.first

/**
     * Suspends until the currently loaded message list contains [messageId], then
     * returns that list.
     */
suspend fun DirectMessageViewModel.ensureVisible(messageId: Int): List<DirectMessage> = messages.value.first { containsMessageId(it, messageId) }
