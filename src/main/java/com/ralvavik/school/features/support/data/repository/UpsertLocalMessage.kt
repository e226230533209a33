package com.ralvavik.school.features.support.data.repository

import com.ralvavik.school.features.support.data.local.SupportMessageEntity

/** Inserts or updates a message in the local cache. */
suspend fun SupportRepository.upsertLocalMessage(entity: SupportMessageEntity) {
    dao.upsert(entity)
}
