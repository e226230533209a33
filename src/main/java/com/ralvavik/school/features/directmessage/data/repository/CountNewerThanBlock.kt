/*
 * Counts the messages in the two-user conversation that the DAO treats as newer than the given
 * message id.
 */
package com.ralvavik.school.features.directmessage.data.repository

internal suspend fun DirectMessageRepository.countNewerThanBlock(
    meUserId: Int,
    otherUserId: Int,
    id: Int,
): Int = dao.countNewerThan(meUserId, otherUserId, id)
