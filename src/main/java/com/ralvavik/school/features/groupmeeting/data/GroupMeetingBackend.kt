package com.ralvavik.school.features.groupmeeting.data

import com.ralvavik.school.features.livelesson.data.LiveLessonBackend

/**
 * Backend calls for group meetings, on top of the live-lesson backend.
 */
interface GroupMeetingBackend : LiveLessonBackend {
    suspend fun enabled(): ApiResult<Boolean>
    /**
     * Keyed by the Int chat group id; the returned session's Long id keys the per-session calls.
     */
    suspend fun startGroup(chatGroupId: Int, title: String): ApiResult<SessionDto>
    suspend fun endGroup(sessionId: Long): ApiResult<SessionDto>
    suspend fun summary(sessionId: Long): ApiResult<GroupMeetingSummaryDto>
    /** Sharing control for a participant. */
    suspend fun share(sessionId: Long, userId: Int, allow: Boolean): ApiResult<Unit>
    suspend fun remove(sessionId: Long, userId: Int): ApiResult<Unit>
    /**
     * Asks per chat group whether a meeting may start.
     */
    suspend fun canStartGroup(chatGroupId: Int): ApiResult<Boolean>
    /** Currently active meetings. */
    suspend fun liveMeetings(): ApiResult<List<SessionDto>>
}
