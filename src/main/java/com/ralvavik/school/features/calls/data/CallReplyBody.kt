/*
 * Wraps one required text field for serialization; decoding fails when text is missing, since it
 * has no default.
 */
package com.ralvavik.school.features.calls.data

import kotlinx.serialization.Serializable

@Serializable
data class CallReplyBody(
    val text: String,
)
