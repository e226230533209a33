/*
 * Body of a request that sets whether one user may post in a chat group.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SetCanPostRequest(
    val chatGroupId: Int,
    val targetUserId: Int, 
    val canPost: Boolean
)
