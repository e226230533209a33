package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity

/**
 * Cari pesan di percakapan lokal antara dua pengguna.
 */
suspend fun DirectMessageRepository.searchConversation(
    meUserId: Int,
    otherUserId: Int,
    q: String
): List<DirectMessageEntity> = dao.search(meUserId, otherUserId, q)
