/*
 * Two GET endpoints fetch a sent message's read breakdown, one for class chats and one for chat
 * groups. Both put messageId in the path and return the result wrapped in ApiResponseDto.
 */
package com.ralvavik.school.core.chat

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import retrofit2.http.GET
import retrofit2.http.Path

/** Read breakdown of one sent message, per chat kind. */
interface MessageInfoApi {
    @GET("api/ClassChat/message-info/{messageId}")
    suspend fun classChat(@Path("messageId") messageId: Int): ApiResponseDto<MessageInfoDto>

    @GET("api/ChatGroup/MessageInfo/{messageId}")
    suspend fun chatGroup(@Path("messageId") messageId: Int): ApiResponseDto<MessageInfoDto>
}
