/*
 * Holds one call state string as a kotlinx-serializable data class.
 */
package com.ralvavik.school.features.calls.data

import kotlinx.serialization.Serializable

@Serializable
data class CallStateBody(val state: String)
