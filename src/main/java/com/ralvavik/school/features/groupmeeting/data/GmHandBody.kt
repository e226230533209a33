/*
 * Serializable payload with one Boolean, up, which has no default and so must be present whenever
 * this body is decoded.
 */
package com.ralvavik.school.features.groupmeeting.data

import kotlinx.serialization.Serializable

@Serializable
data class GmHandBody(val up: Boolean)
