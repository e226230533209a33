/*
 * Implements LiveLessonBackend by building a LiveLessonApi request for each lesson operation and
 * sending it through one private helper, which passes the serializer and request to liveCall under
 * fixed "LiveLessons" keys. Each result arrives as an LlAnswer. Methods then do one of three
 * things: reshape the first part of a success into a domain type, collapse the outcome to a
 * Boolean through ok, or turn anything but success into null or an empty list. ICE servers come
 * from the CallServer, and rtc pairs a lesson id with a WebLessonRtc backed by this repository.
 */
package com.ralvavik.school.features.livelesson.data

import com.ralvavik.school.features.calls.call.CallServer
import com.ralvavik.school.features.livelesson.domain.LlRole
import com.ralvavik.school.features.livelesson.media.LessonRtc
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonElement
import org.webrtc.PeerConnection
import retrofit2.Response
import retrofit2.Retrofit

/** Live-lesson endpoints over `LiveLessonApi`; results come back as `LlAnswer` or as a plain success flag. */
class LiveLessonRepository(retrofit: Retrofit, val calls: CallServer) : LiveLessonBackend {
    /**
     * Created once from the given Retrofit, and every endpoint method below sends its request
     * through this instance.
     */
    val api = retrofit.create(LiveLessonApi::class.java)

    // Every lesson endpoint goes through the shared live-call helper under the "LiveLessons" feature key.
    private suspend fun <T> call(strategy: KSerializer<T>, invoke: suspend () -> Response<T?>) =
        liveCall(strategy, "LiveLessons", "live_off", listOf("liveLessonId"), invoke)

    // A request whose only outcome of interest is whether it succeeded.
    private suspend fun ok(invoke: suspend () -> Response<JsonElement?>): Boolean =
        call(JsonElement.serializer(), invoke) is LlAnswer.Ok

    /**
     * On success only the id of the returned lesson DTO is kept, and the second part of the Ok
     * value is dropped.
     */
    override suspend fun start(classId: Int, subjectId: Int, title: String): LlAnswer<Long> =
        call(LlLessonDto.serializer()) { api.start(startRequest(classId, subjectId, title)) }.map { (dto, _) -> dto.id }

    /**
     * The Boolean from ok is discarded, so a refused or failed leave is not reported to the
     * caller.
     */
    override suspend fun leave(lessonId: Long) {
        ok { api.leave(endRequest(lessonId)) }
    }

    /**
     * The server answers with an attendance DTO, but it is mapped to Unit here, so attendance must
     * be read through attendance().
     */
    override suspend fun end(lessonId: Long): LlAnswer<Unit> =
        call(LlAttendanceDto.serializer()) { api.end(endRequest(lessonId)) }.map { }

    /**
     * Returns null both when the call is not Ok and when an Ok carries no first value.
     */
    override suspend fun heartbeat(lessonId: Long): LlHeartbeat? =
        (call(LlHeartbeatDto.serializer()) { api.heartbeat(endRequest(lessonId)) } as? LlAnswer.Ok)?.value?.first?.let {
            // Only the first five flags come from the DTO; the last two are always false here.
            LlHeartbeat(it.counted, it.canTalk, it.handUp, it.chatEnabled, it.ended, false, false)
        }

    /**
     * The request's duration, decision and labels are passed again into toCheck, so the LlCheck
     * carries them next to the DTO fields.
     */
    override suspend fun openCheck(lessonId: Long, decision: String, scoredLabels: ArrayList<String>?, durationMinutes: Int?): LlAnswer<LlCheck> =
        call(LlCheckDto.serializer()) { api.checkOn(openCheckRequest(lessonId, decision, scoredLabels, durationMinutes)) }
            .map { (dto, _) -> dto.toCheck(durationMinutes, decision, scoredLabels) }

    override suspend fun closeCheck(lessonId: Long, passCheck: Long): Boolean = ok {
        api.checkEnd(checkRequest(lessonId = lessonId, passCheck = passCheck))
    }

    /**
     * Unlike openCheck, toCheck gets no request values here, and any non-Ok answer gives null.
     */
    override suspend fun check(lessonId: Long, passCheck: Long): LlCheck? =
        (call(LlCheckDto.serializer()) { api.checkCheck(checkRequest(lessonId = lessonId, passCheck = passCheck)) } as? LlAnswer.Ok)
            ?.value?.first?.toCheck()

    override suspend fun reveal(lessonId: Long, passCheck: Long): Boolean = ok {
        api.checkReveal(checkRequest(lessonId = lessonId, passCheck = passCheck))
    }

    /**
     * True only when the call produced LlAnswer.Ok; Refused, NotAvailable and Failed all become
     * false.
     */
    override suspend fun talk(lessonId: Long, student: Int, allow: Boolean): Boolean =
        ok { api.talk(talkRequest(lessonId, student, allow)) }

    override suspend fun hand(lessonId: Long, up: Boolean): Boolean = ok { api.hand(handRequest(lessonId, up)) }

    /**
     * Reuses handRequest, so the chat toggle is sent in the same request shape as a raised or
     * lowered hand.
     */
    override suspend fun chatOn(lessonId: Long, on: Boolean): Boolean = ok { api.chatOn(handRequest(lessonId, on)) }

    override suspend fun join(lessonId: Long): LlAnswer<LlState> =
        call(LlStateDto.serializer()) { api.join(endRequest(lessonId)) }.map { (dto, _) -> dto.toState() }

    override suspend fun chat(lessonId: Long, text: String?, attachmentUrl: String?): LlAnswer<LlState> =
        call(LlChatDto.serializer()) { api.chat(chatRequest(lessonId, text, attachmentUrl)) }.map { (dto, _) -> dto.toState() }

    override suspend fun state(lessonId: Long, sinceId: Long?): LlAnswer<LlState> =
        call(LlStateDto.serializer()) { api.state(stateRequest(lessonId, sinceId)) }.map { (dto, _) -> dto.toState() }

    override suspend fun canStart(classId: Int, subjectId: Int): LlAnswer<LlCanStart> =
        call(LlCanStartDto.serializer()) { api.canStart(canStartRequest(classId, subjectId)) }.map { (dto, _) -> dto.toCanStart() }

    /**
     * Uses the same attendance DTO that end receives, converted to a list of attendees.
     */
    override suspend fun attendance(lessonId: Long): LlAnswer<List<LlAttendee>> =
        call(LlAttendanceDto.serializer()) { api.attendance(endRequest(lessonId)) }.map { (dto, _) -> dto.toAttendees() }

    override suspend fun muteAll(lessonId: Long): Boolean = ok { api.muteAll(endRequest(lessonId)) }

    /**
     * A non-Ok answer gives an empty list, and entries with id zero or below are dropped. Names
     * are trimmed, with null becoming empty, so a subjectName of " Algebra " becomes "Algebra" and
     * a null teacherName becomes "".
     */
    override suspend fun live(): List<LlLive> = (
        (call(ListSerializer(LlLiveDto.serializer())) { api.live(liveRequest()) } as? LlAnswer.Ok)?.value?.first ?: emptyList()
    ).filter { it.id > 0 }.map { LlLive(it.id, it.subjectName?.trim().orEmpty(), it.teacherName?.trim().orEmpty(), it.classLabel, LlRole.of(it.myRole)) }

    // Only a success is reshaped; refusals and unavailability pass through unchanged.
    override suspend fun answer(lessonId: Long, roomId: Long, answer: Int): LlAnswer<Unit> =
        when (val result = call(JsonElement.serializer()) { api.answer(answerRequest(answer, lessonId, roomId)) }) {
            is LlAnswer.Ok -> LlAnswer.Ok(Unit)
            is LlAnswer.Refused -> result
            is LlAnswer.NotAvailable -> result
            // Failed is matched as a single object and returned unchanged, which keeps this when
            // exhaustive over the four LlAnswer cases.
            LlAnswer.Failed -> LlAnswer.Failed
        }

    // Servidores ICE vía `calls`, descartando los que no traen URLs; se mapean a IceServer nativos de org.webrtc.
    override suspend fun ice(): List<PeerConnection.IceServer>? = calls.ice()?.filter { it.urls.isNotEmpty() }?.map { s ->
        PeerConnection.IceServer.builder(s.urls).setUsername(s.username ?: "").setPassword(s.credential ?: "").createIceServer()
    }

    // La frontera RTC de esta lección.
    override fun rtc(lessonId: Long): LessonRtc = WebLessonRtc(this, lessonId)
}
