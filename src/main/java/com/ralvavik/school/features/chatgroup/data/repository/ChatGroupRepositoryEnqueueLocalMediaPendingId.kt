/*
 * Gets the next pending message id from the DAO's nextPendingId.
 */
package com.ralvavik.school.features.chatgroup.data.repository

private suspend fun ChatGroupRepository.nextPendingId(): Int =
    dao.nextPendingId()
