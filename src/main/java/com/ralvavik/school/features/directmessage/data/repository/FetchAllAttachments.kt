package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.remote.DirectMessageApi
import com.ralvavik.school.features.directmessage.data.remote.dto.DirectMessageDto
import com.ralvavik.school.features.directmessage.domain.model.DmAttachment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore

/**
 * Fetches attachments for all [needFetch] messages concurrently, bounded by the shared limiter.
 * Returns a map of `messageId -> attachments`.
 */
internal suspend fun CoroutineScope.fetchAllAttachments(
    needFetch: List<DirectMessageDto>,
    api: DirectMessageApi,
    attachmentLimiter: Semaphore,
): Map<Int, List<DmAttachment>> =
    needFetch.map { dto -> async(Dispatchers.IO) { fetchAttachmentsFor(api, attachmentLimiter, dto) } }
        .awaitAll()
        .toMap()
