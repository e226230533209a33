/*
 * Adapts the group-meeting HTTP API to the live-lesson backend interface, so live-lesson code can
 * drive a group meeting. Each request goes through the companion's call wrapper, and its DTO
 * answer is mapped to a Gm or Ll domain type. Refused and NotAvailable answers pass through
 * unchanged, while any other non-Ok outcome becomes Failed, null or false, depending on the
 * method. Several interface operations, such as checks, answers and the chat toggle, are answered
 * locally without a request. WebRTC signalling for one meeting goes through the object returned by
 * rtc, and ICE servers come from the shared CallServer.
 */
package com.ralvavik.school.features.groupmeeting.data

import com.ralvavik.school.features.calls.call.CallServer
import com.ralvavik.school.features.groupmeeting.domain.GmCanStart
import com.ralvavik.school.features.groupmeeting.domain.GmLive
import com.ralvavik.school.features.groupmeeting.domain.GmMeeting
import com.ralvavik.school.features.groupmeeting.domain.GmSummary
import com.ralvavik.school.features.livelesson.data.LlAnswer
import com.ralvavik.school.features.livelesson.data.LlBoard
import com.ralvavik.school.features.livelesson.data.LlCanStart
import com.ralvavik.school.features.livelesson.data.LlChatDto
import com.ralvavik.school.features.livelesson.data.LlChatMessage
import com.ralvavik.school.features.livelesson.data.LlEnd
import com.ralvavik.school.features.livelesson.data.LlHeartbeat
import com.ralvavik.school.features.livelesson.data.LlMyAnswer
import com.ralvavik.school.features.livelesson.data.LlOpenedCheck
import com.ralvavik.school.features.livelesson.data.LlPosition
import com.ralvavik.school.features.livelesson.data.LlRaisedHand
import com.ralvavik.school.features.livelesson.data.LlRoom
import com.ralvavik.school.features.livelesson.data.LlState
import com.ralvavik.school.features.livelesson.data.liveCall
import com.ralvavik.school.features.livelesson.data.map
import com.ralvavik.school.features.livelesson.media.LessonRtc

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

import org.webrtc.PeerConnection

import retrofit2.Response
import retrofit2.Retrofit

// ════════════════════════════════════════════════════════════════════════════
// Repository + mapping (mirror LiveLessonRepository)
// ════════════════════════════════════════════════════════════════════════════

class GroupMeetingRepository(retrofit: Retrofit, val calls: CallServer) : GroupMeetingBackend {
    /**
     * Retrofit builds the api proxy once per repository, and every method below shares it.
     */
    val api: GroupMeetingApi = retrofit.create(GroupMeetingApi::class.java)

    companion object {
        // Every request goes through the shared live-call wrapper under the GroupMeetings feature.
        @JvmStatic
        suspend fun <T> call(serializer: KSerializer<T>, block: suspend () -> Response<T>) =
            liveCall(serializer, "GroupMeetings", "meetings_off", listOf("meetingId", "groupMeetingId", "liveLessonId"), block)
    }

    // True only when the request came back successfully.
    suspend fun ok(block: suspend () -> Response<JsonElement>): Boolean =
        call(JsonElement.serializer(), block) is LlAnswer.Ok

    /**
     * Gives three results: the config flag on Ok, false when refused or unavailable, and null for
     * any other outcome. This lets callers tell a disabled feature from a config request that
     * failed.
     */
    override suspend fun enabled(): Boolean? = when (val a = call(GmConfigDto.serializer()) { api.config() }) {
        is LlAnswer.Ok -> a.value.first.enabled
        is LlAnswer.Refused, is LlAnswer.NotAvailable -> false
        else -> null
    }

    /**
     * Only the group id is sent; the DTO fields are copied one to one into GmCanStart.
     */
    override suspend fun canStartGroup(groupClassId: Int): LlAnswer<GmCanStart> = call(GmCanStartDto.serializer()) { api.canStart(groupClassId) }.map {
        GmCanStart(it.allowed, it.code, it.message, it.meetingId)
    }

    /**
     * lessonId is not used, so group meetings are checked per group alone; an Ok answer is
     * re-wrapped field for field as LlCanStart.
     */
    override suspend fun canStart(groupClassId: Int, lessonId: Int): LlAnswer<LlCanStart> = when (val a = canStartGroup(groupClassId)) {
        is LlAnswer.Ok -> LlAnswer.Ok(LlCanStart(a.value.allowed, a.value.code, a.value.message, a.value.meetingId))
        is LlAnswer.Refused, is LlAnswer.NotAvailable -> a
        else -> LlAnswer.Failed
    }

    /**
     * The stream path is built from the returned id, so id 42 gives "/group-meetings/42/stream".
     */
    override suspend fun startGroup(groupClassId: Int, secret: String): LlAnswer<GmMeeting> = call(GmMeetingDto.serializer()) {
        api.start(groupClassId, GmHostBody(secret))
    }.map { dto, _ -> GmMeeting(dto.id, "/group-meetings/${dto.id}/stream") }

    /**
     * lessonId is ignored; this delegates to startGroup with the same group and secret.
     */
    override suspend fun start(groupClassId: Int, lessonId: Int, secret: String) = startGroup(groupClassId, secret)

    /**
     * The reply is read as raw JSON and converted by toGmSummary instead of a typed serializer.
     */
    override suspend fun endGroup(id: Long): LlAnswer<GmSummary> = call(JsonElement.serializer()) { api.end(id) }.map { it.toGmSummary() }

    // Group meetings report no counts, only who did not join.
    override suspend fun end(id: Long): LlAnswer<LlEnd> = when (val a = endGroup(id)) {
        is LlAnswer.Ok -> LlAnswer.Ok(LlEnd(0, 0, emptySet(), a.value.notJoined.map { it.name }))
        is LlAnswer.Refused, is LlAnswer.NotAvailable -> a
        else -> LlAnswer.Failed
    }

    /**
     * Uses the same JSON-to-summary conversion as endGroup, so both give the same shape.
     */
    override suspend fun summary(id: Long): LlAnswer<GmSummary> = call(JsonElement.serializer()) { api.summary(id) }.map { it.toGmSummary() }

    // ── Unified interface ──

    override suspend fun join(id: Long): LlAnswer<LlRoom> = call(GmStateDto.serializer()) { api.join(id) }.map {
        // The room key is the meeting id prefixed with "g_", so id 7 gives "g_7"; the third field
        // is always empty.
        LlRoom(it.inCount, "g_${it.id}", "", it.chamber, it.maxAnswers)
    }

    /**
     * The Boolean from ok is discarded, so leave never reports a failure to its caller.
     */
    override suspend fun leave(id: Long) { ok { api.leave(id) } }

    /**
     * Any answer other than Ok, including Refused, yields null rather than a heartbeat.
     */
    override suspend fun heartbeat(id: Long): LlHeartbeat? =
        (call(GmHeartbeatDto.serializer()) { api.heartbeat(id) } as? LlAnswer.Ok)
            ?.value?.first?.let {
                // The first flag is fixed to false and the fourth to true for every group meeting;
                // the remaining flags come from the DTO.
                LlHeartbeat(false, it.canTalk, it.handUp, true, it.ended, it.removed, it.canShare)
            }

    override suspend fun muteAll(id: Long): Boolean = ok { api.muteAll(id) }

    override suspend fun remove(id: Long, userId: Int): Boolean = ok { api.remove(id, GmUserBody(userId)) }

    override suspend fun live(): List<Nothing> = emptyList()

    // Live meetings that are not ended. Unavailable or refused reads as none; a failed call gives null.
    override suspend fun liveMeetings(): List<GmLive>? =
        when (val a = call(ListSerializer(GmLiveDto.serializer())) { api.live() }) {
            is LlAnswer.Ok -> a.value.first.mapNotNull {
                // Falls back to meetingId when id is zero or negative, so id 0 with meetingId 15
                // gives 15.
                val gid = it.id.takeIf { v -> v > 0 } ?: it.meetingId
                // Likewise, the class id falls back from chatGroupId to groupId when chatGroupId
                // is not positive.
                val cls = it.chatGroupId.takeIf { v -> v > 0 } ?: it.groupId
                // Entries whose ids are still not positive after the fallback are dropped, and so
                // are entries whose status is "ended" in any letter case.
                if (gid > 0 && cls > 0 && !it.status.equals("ended", true)) {
                    // A null group or host name becomes an empty string; otherwise the name is
                    // trimmed.
                    GmLive(cls, it.inCount, gid, it.groupName?.trim().orEmpty(), it.hostName?.trim().orEmpty())
                } else {
                    null
                }
            }
            is LlAnswer.NotAvailable, is LlAnswer.Refused -> emptyList()
            else -> null
        }

    /**
     * No request is made; turning chat on or off always reports false.
     */
    override suspend fun chatOn(id: Long, on: Boolean): Boolean = false

    // Group meetings have no question/answer flow.
    override suspend fun openCheck(id: Long, question: String, options: ArrayList<String>, correct: Int?): LlAnswer<LlOpenedCheck> =
        LlAnswer.NotAvailable(null)

    /**
     * No reveal step exists here; it always returns false without a request.
     */
    override suspend fun reveal(id: Long, answerId: Long): Boolean = false

    /**
     * Always false, with no request.
     */
    override suspend fun closeCheck(id: Long, a: Long): Boolean = false

    /**
     * Always null, with no request.
     */
    override suspend fun check(id: Long, a: Long): Nothing? = null

    /**
     * Built from summary, not end, so reading attendance sends no end request; the counts are zero
     * and only the names of people who did not join are filled.
     */
    override suspend fun attendance(id: Long): LlAnswer<LlEnd> = when (val a = summary(id)) {
        is LlAnswer.Ok -> LlAnswer.Ok(LlEnd(0, 0, emptySet(), a.value.notJoined.map { it.name }))
        is LlAnswer.Refused, is LlAnswer.NotAvailable -> a
        else -> LlAnswer.Failed
    }

    /**
     * A null list from the CallServer stays null, and entries without URLs are dropped. A missing
     * username or credential becomes an empty string.
     */
    override suspend fun ice(): List<PeerConnection.IceServer>? = calls.ice()
        ?.filter { it.urls.isNotEmpty() }
        ?.map {
            PeerConnection.IceServer.builder(it.urls)
                .setUsername(it.username.orEmpty())
                .setPassword(it.credential.orEmpty())
                .createIceServer()
        }

    /**
     * A new object is built on each call, capturing id; each signalling method returns the wrapped
     * raw JSON answer unmapped.
     */
    override fun rtc(id: Long): LessonRtc = object : LessonRtc {
        override suspend fun session() = call(JsonElement.serializer()) { api.rtcSession(id) }

        override suspend fun close(body: JsonObject) = call(JsonElement.serializer()) { api.rtcClose(id, body) }

        override suspend fun renegotiate(body: JsonObject) = call(JsonElement.serializer()) { api.rtcRenegotiate(id, body) }

        override suspend fun tracks(body: JsonObject) = call(JsonElement.serializer()) { api.rtcTracks(id, body) }
    }

    /**
     * sinceChat is passed to the server as is, including null.
     */
    override suspend fun state(id: Long, sinceChat: Long?): LlAnswer<LlState> = call(GmStateDto.serializer()) { api.state(id, sinceChat) }.map {
        // A missing canAnswer defaults to true. Boards whose toUrl is null are dropped. Each
        // board's index is the position of the first board in the full list with the same
        // installIndex, so installIndex values [3, 5, 3] give indexes 0, 1, 0.
        LlState(
            it.chat.map { c -> LlChatDto(c.id, c.fromId, c.fromName, c.toId, c.toName, c.message) },
            it.myAnswer?.let { a -> LlMyAnswer(a.answerId, a.isCorrect, a.correctText, a.correctIndex, a.enableChat) },
            it.raisedHands.map { h -> LlRaisedHand(h.userId, h.userName) },
            it.canAnswer ?: true, it.canTalk, it.canFlash, it.handUp, it.currentQuestionId,
            it.position?.let { p -> LlPosition(p.installIndex, p.stepIndex, p.x, p.y, p.z) },
            it.canControlBoard, it.boards.mapNotNull { b -> b.toUrl()?.let { url -> LlBoard(b.installIndex, it.boards.indexOfFirst { it.installIndex == b.installIndex }.coerceAtLeast(0), url) } },
        )
    }

    /**
     * The text goes out with the caller's client id. The reply counts as private when it names a
     * recipient.
     */
    override suspend fun chat(id: Long, text: String, clientId: String): LlAnswer<LlChatMessage> = call(LlChatDto.serializer()) { api.chat(id, GmChatBody(text, clientId)) }.map { LlChatMessage(it.id, it.toName != null) }

    /**
     * The meeting id is sent in the path only.
     */
    override suspend fun hand(id: Long, raised: Boolean): Boolean = ok { api.hand(id, GmHandBody(raised)) }

    /**
     * Sends the target user and the allow flag; the result is true only on an Ok answer.
     */
    override suspend fun talk(id: Long, userId: Int, allow: Boolean): Boolean = ok { api.talk(id, GmTalkBody(userId, allow)) }

    /**
     * Reuses GmTalkBody with the same fields as talk and differs only in the endpoint.
     */
    override suspend fun share(id: Long, userId: Int, allow: Boolean): Boolean = ok { api.share(id, GmTalkBody(userId, allow)) }

    /**
     * Answers are not supported; NotAvailable is returned without a request.
     */
    override suspend fun answer(id: Long, answerId: Long, choice: Int): LlAnswer<Unit> = LlAnswer.NotAvailable(null)
}
