package com.ralvavik.school.features.directmessage.data.repository

/** Fetches the next id for a pending message. */
internal suspend fun fetchNextPendingId(repository: DirectMessageRepository): Int = minOf(repository.dao.nextPendingId() ?: 0, 0) - 1
