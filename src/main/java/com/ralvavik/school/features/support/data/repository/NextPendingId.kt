package com.ralvavik.school.features.support.data.repository

/** Next id for an offline-created pending message. */
suspend fun SupportRepository.nextPendingId(): Int = dao.nextPendingId()
