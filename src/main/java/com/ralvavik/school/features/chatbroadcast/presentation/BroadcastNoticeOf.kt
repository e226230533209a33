package com.ralvavik.school.features.chatbroadcast.presentation

import com.ralvavik.school.features.chatbroadcast.data.BroadcastResult

/** The notice for a refused request: the platform's own message when it sent one, else [key]/[fallback]. */
internal fun noticeOf(r: BroadcastResult.Failed, key: String, fallback: String): BroadcastNotice =
    r.message?.takeIf { it.isNotBlank() }?.let { BroadcastNotice(null, it) } ?: BroadcastNotice(key, fallback)
