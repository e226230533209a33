/*
 * Kotlinx-serialization body pairing a chat text with a clientId string, both required and
 * non-null.
 */
package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.Serializable

@Serializable
internal data class ChatBody(val text: String, val clientId: String)
