package com.ralvavik.school.features.support.data.repository

/** Optimistically updates a message's text + edited timestamp in the local cache. */
suspend fun SupportRepository.updateMessageText(messageId: Int, text: String) {
    // The edited time is the device wall clock at the moment of the optimistic edit.
    dao.updateText(messageId, text, System.currentTimeMillis())
}
