/*
 * Starts one child coroutine on Dispatchers.IO for each message in the receiver scope, waits for
 * all of them, and collects the id-to-attachments pairs into a single map.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.data.remote.dto.ChatGroupMessageDto
import com.ralvavik.school.features.chatgroup.domain.model.GroupAttachment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Fetch en parallèle les attachments des messages, indexés par ID de message.
 */
suspend fun CoroutineScope.fetchAttachments(
    needFetch: List<ChatGroupMessageDto>,
    repository: ChatGroupRepository,
): Map<Int, List<GroupAttachment>> {
    // Every async is started before awaitAll runs, so the fetches overlap; how many run at once is
    // limited only by the semaphore inside fetchMessageAttachments.
    val results = needFetch.map { dto ->
        async(Dispatchers.IO) {
            fetchMessageAttachments(dto, repository)
        }
    }.awaitAll()
    // If two messages share an id, the later pair wins, so ids [5, 5, 7] give two entries; an
    // empty needFetch gives an empty map.
    return results.toMap()
}
