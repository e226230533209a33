/*
 * Serializable call peer; every field has a default, so missing JSON keys decode as userId 0 or
 * null.
 */
package com.ralvavik.school.features.calls.data

import kotlinx.serialization.Serializable

@Serializable
data class CallPeerDto(
    val userId:   Int     = 0,
    val name:     String? = null,
    val photoUrl: String? = null,
    val role:     String? = null,
    val subtitle: String? = null,
)
