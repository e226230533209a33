/*
 * Describes one person by user id and name, with optional kind, photoUrl and where strings.
 */
package com.ralvavik.school.features.chatbroadcast.data

data class BroadcastPerson(
    val userId: Int,
    val name: String,
    val kind: String?,
    val photoUrl: String?,
    val where: String?,
)
