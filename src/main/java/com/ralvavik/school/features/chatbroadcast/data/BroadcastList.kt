/*
 * Names a BroadcastAudience and keys it by a Long id.
 */
package com.ralvavik.school.features.chatbroadcast.data

data class BroadcastList(
    val id: Long,
    val name: String,
    val audience: BroadcastAudience,
)
