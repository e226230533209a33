package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity

/** Stores the pending message entity locally. */
internal suspend fun upsertPendingEntity(repository: DirectMessageRepository, entity: DirectMessageEntity) = repository.dao.upsert(entity)
