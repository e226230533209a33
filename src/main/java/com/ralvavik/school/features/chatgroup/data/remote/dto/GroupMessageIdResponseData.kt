/*
 * Carries a single messageId decoded from a response; when the field is absent, it defaults to 0.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class GroupMessageIdResponseData(val messageId: Int = 0)
