/*
 * Serializable call-start payload; only calleeUserId lacks a default, and kind defaults to audio.
 */
package com.ralvavik.school.features.calls.data

import kotlinx.serialization.Serializable

@Serializable
data class StartCallBody(
    val calleeUserId: Int,
    val kind: String = "audio",
    val clientCallId: String? = null,
    val capabilities: List<String>? = null,
)
