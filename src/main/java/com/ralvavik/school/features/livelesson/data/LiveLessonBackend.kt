/*
 * Declares the live-lesson calls, most of them keyed by a Long lesson id, and all suspending
 * except the accessor for the WebRTC engine. Eleven calls return a nullable LiveLessonDto, six
 * return Boolean, and leave returns nothing.
 */
package com.ralvavik.school.features.livelesson.data

import com.ralvavik.school.features.livelesson.media.LessonRtc
import org.webrtc.PeerConnection

/**
 * Backend for the live lesson.
 */
public interface LiveLessonBackend {
    public suspend fun live(): LiveLessonDto?
    public suspend fun canStart(subjectId: Int, classId: Int): LiveLessonDto?
    public suspend fun start(subjectId: Int, classId: Int, title: String): LiveLessonDto?
    public suspend fun state(id: Long, userId: Long?): LiveLessonDto?
    public suspend fun heartbeat(id: Long): LiveLessonDto?
    public suspend fun join(id: Long): LiveLessonDto?
    public suspend fun leave(id: Long)
    public suspend fun hand(id: Long, up: Boolean): Boolean
    /**
     * userId is an Int here, matching LiveHub.Event's userId, whereas state takes a nullable Long.
     */
    public suspend fun talk(id: Long, userId: Int, allow: Boolean): Boolean
    public suspend fun muteAll(id: Long): Boolean
    public suspend fun chat(id: Long, text: String, displayName: String): LiveLessonDto?
    public suspend fun chatOn(id: Long, on: Boolean): Boolean
    /**
     * correct is nullable, like the null default in CheckBody.
     */
    public suspend fun openCheck(id: Long, question: String, options: List<String>, correct: Int?): LiveLessonDto?
    public suspend fun check(id: Long, checkId: Long): LiveLessonDto?
    public suspend fun answer(id: Long, checkId: Long, choice: Int): LiveLessonDto?
    public suspend fun reveal(id: Long, checkId: Long): Boolean
    public suspend fun closeCheck(id: Long, checkId: Long): Boolean

    public suspend fun attendance(id: Long): List<LiveAttendanceDto>

    public suspend fun end(id: Long): LiveLessonDto?

    /** WebRTC engine for the given lesson. */
    public fun rtc(id: Long): LessonRtc
    /**
     * The list itself is nullable, so callers must handle both null and empty.
     */
    public suspend fun ice(): List<PeerConnection.IceServer>?
}
