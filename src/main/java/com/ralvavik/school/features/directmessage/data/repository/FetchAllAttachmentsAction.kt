/*
 * Fetches attachments for every message in needFetch in parallel on the IO dispatcher and returns
 * a map from message id to its attachment list.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.remote.dto.DirectMessageDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

private class FetchAllAttachmentsAction(
    private val repository: DirectMessageRepository,
    private val needFetch: ArrayList<DirectMessageDto>,
) {
    suspend operator fun invoke() = coroutineScope {
        // If two entries share an id, toMap keeps the later one's list.
        needFetch.map { dto ->
            async(Dispatchers.IO) {
                FetchAttachmentsAction(repository = repository, dto = dto)()
            }
        }.awaitAll().toMap()
    }
}
