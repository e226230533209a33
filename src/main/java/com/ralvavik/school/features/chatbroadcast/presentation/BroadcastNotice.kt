/*
 * Pairs an optional key with plain fallback text.
 */
package com.ralvavik.school.features.chatbroadcast.presentation

data class BroadcastNotice(
    val key: String?, val fallback: String,
)
