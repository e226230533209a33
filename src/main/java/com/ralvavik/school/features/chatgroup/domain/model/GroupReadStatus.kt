/*
 * Records which user read a group message and when; readAt may be null.
 */
package com.ralvavik.school.features.chatgroup.domain.model

import java.time.Instant

data class GroupReadStatus(
    val userId: Int,
    val userName: String,
    val userImageUrl: String?,
    val readAt: Instant?
)
