/*
 * Carries the id of a newly created chat group, decoded from a response.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A response without chatGroupId decodes with the id set to 0.
 */
@Serializable
data class CreateGroupResponseData(
    val chatGroupId: Int = 0
)
