/*
 * Serializable pair of chat text and client id, both required.
 */
package com.ralvavik.school.features.groupmeeting.data

import kotlinx.serialization.Serializable

@Serializable
data class GmChatBody(
    val text: String,
    val clientId: String,
)
