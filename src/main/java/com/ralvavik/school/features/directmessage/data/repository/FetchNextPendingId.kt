package com.ralvavik.school.features.directmessage.data.repository

/** Fetches the next id for a pending message. */
internal suspend fun fetchNextPendingId(repository: DirectMessageRepository): Int = repository.dao.nextPendingId()
