/*
 * Sets the stored status of a pending message to failed.
 */
package com.ralvavik.school.features.support.data.repository

internal suspend fun SupportRepository.markPendingFailed(pendingId: Int) = dao.updateStatus(pendingId, "failed")
