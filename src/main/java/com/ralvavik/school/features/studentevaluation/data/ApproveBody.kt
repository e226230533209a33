/*
 * Serializable payload carrying an optional note, which defaults to null when omitted.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

@Serializable
data class ApproveBody(val note: String? = null)
