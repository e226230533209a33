/*
 * Serializable data holder whose fields all default to null, so a payload with any of these keys
 * absent still decodes.
 */
package com.ralvavik.school.features.calls.data

import kotlinx.serialization.Serializable

@Serializable
data class CallErrorDto(
    val code: String? = null,
    val message: String? = null,
    val hoursText: String? = null,
    val callId: Long? = null,
    val status: String? = null
)
