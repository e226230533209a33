/*
 * Wraps Retrofit calls for the live lesson and maps their JSON into domain objects. liveCall runs
 * a call, turns whole-valued decimals into integers with wholeNumbers and calls reloadTextsOnce
 * after a success. It then sorts the response into an LlAnswer variant, and map can reshape an Ok
 * payload. The bell and time parsers feed the DTO mappers, and toState builds one state from the
 * lesson, people, hands, chat, check and tracks. The only mutable state shared across calls is
 * textsReloaded.
 */
package com.ralvavik.school.features.livelesson.data

import android.util.Log

import com.ralvavik.school.features.livelesson.domain.LlChat
import com.ralvavik.school.features.livelesson.domain.LlCheck
import com.ralvavik.school.features.livelesson.domain.LlLesson
import com.ralvavik.school.features.livelesson.domain.LlPerson
import com.ralvavik.school.features.livelesson.domain.LlRole
import com.ralvavik.school.features.livelesson.domain.LlTrack
import com.ralvavik.school.localization.TrGlobal

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.concurrent.CancellationException

import kotlin.math.abs
import kotlin.math.floor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

import retrofit2.Response

// ── Chamadas ao servidor ────────────────────────────────────────────────────

/** Marca se os textos já foram recarregados nesta execução. */
@Volatile
var textsReloaded = false

/**
 * ignoreUnknownKeys lets extra server fields pass, and coerceInputValues makes a null in a
 * non-nullable field that has a default, or an unknown enum value, fall back to that default.
 */
val json = Json {
    ignoreUnknownKeys = true
    coerceInputValues = true
}

/**
 * Executa a chamada e traduz a resposta: 404/405 ou o `code` de indisponível
 * viram NotAvailable, sucesso vira Ok com o `data` decodificado e os textos do
 * envelope, 4xx vira Refused (com o primeiro número achado em `hintKeys`) e
 * 503 vira Refused com código padrão.
 */
suspend fun <T> liveCall(
    serializer: KSerializer<T>,
    tag: String,
    unavailableCode: String,
    hintKeys: List<String>,
    call: suspend () -> Response<JsonElement>,
): LlAnswer<Pair<T, Map<String, String>>> {
    try {
        val response = call()
        val raw = response.raw()
        // Em erro o corpo vem em errorBody: tenta lê-lo como JSON.
        val body = response.body()
            ?: response.errorBody()?.string()?.takeIf { it.isNotBlank() }
                ?.let { runCatching { json.parseToJsonElement(it) }.getOrNull() }
        // Normalizing before decoding lets a value such as 3.0 reach Int or Long fields.
        val root = body?.let { wholeNumbers(it) }
        // This runs on any 2xx before the envelope is read, so a body with success false still
        // triggers the reload.
        if (raw.isSuccessful) reloadTextsOnce()
        val obj = root as? JsonObject
        val envelope = obj?.let {
            runCatching { json.decodeFromJsonElement(LlEnvelope.serializer(), it) }.getOrNull()
        }
        val code = raw.code
        // This is checked before the envelope, so any body sent with 404 or 405 is ignored and the
        // message is null.
        if (code == 404 || code == 405) return LlAnswer.NotAvailable(null)
        // The unavailable code wins over the HTTP status, so a 200 carrying that code is still
        // NotAvailable.
        if (envelope != null && envelope.code == unavailableCode) {
            return LlAnswer.NotAvailable(envelope.message)
        }
        // A missing envelope counts as success; only an explicit success of false skips this
        // branch.
        if (raw.isSuccessful && envelope?.success != false) {
            val value = runCatching {
                // The decoder takes `data` when present, else the whole root, else an empty
                // object, so bodies without an envelope still decode; a decode error gives Failed.
                json.decodeFromJsonElement(serializer, obj?.get("data") ?: root ?: JsonObject(emptyMap()))
            }.onFailure { Log.w(tag, "read failed", it) }.getOrNull()
            return if (value != null) LlAnswer.Ok(value to (envelope?.texts ?: emptyMap())) else LlAnswer.Failed
        }
        if (code in 400..499) {
            Log.w(tag, "refused $code ${envelope?.code}: ${envelope?.message}")
            // Keys are tried in order, each first at the top level and then inside `data`. With
            // keys [a, b] and body {"data":{"b":30}}, key a is absent at both levels and b gives
            // 30.
            val hint = hintKeys.firstNotNullOfOrNull { key ->
                longAt(obj, key) ?: longAt(obj?.get("data") as? JsonObject, key)
            }
            return LlAnswer.Refused(envelope?.code, envelope?.message, hint)
        }
        if (code == 503) {
            // A 503 without an envelope code gets "rtc_unavailable".
            return LlAnswer.Refused(envelope?.code ?: "rtc_unavailable", envelope?.message, null)
        }
        // A 2xx with success false, any 5xx other than 503, and other codes all end here.
        return LlAnswer.Failed
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w(tag, "call failed: ${e.message}")
        return LlAnswer.Failed
    }
}

/** Devolve o `data` (ou o corpo inteiro) como objeto; nulo se a chamada falhou. */
suspend fun liveRaw(call: suspend () -> Response<JsonElement>): JsonObject? {
    try {
        val response = call()
        if (!response.raw().isSuccessful) return null
        // Unlike liveCall, this skips wholeNumbers. A body that is not an object gives an empty
        // object, which callers can tell apart from the null returned on failure.
        val body = response.body() as? JsonObject ?: return JsonObject(emptyMap())
        return body["data"] as? JsonObject ?: body
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        return null
    }
}

/**
 * The content goes through Double and truncates, so "12.7" and 12.7 give 12, while non-numeric
 * text or a non-primitive gives null.
 */
fun longAt(obj: JsonObject?, key: String): Long? =
    runCatching { (obj?.get(key) as? JsonPrimitive)?.content?.toDouble()?.toLong() }.getOrNull()

/**
 * Only Ok is transformed; Refused and NotAvailable pass through as the same instance.
 */
fun <A, B, R> LlAnswer<Pair<A, B>>.map(transform: (A, B) -> R): LlAnswer<R> = when (this) {
    is LlAnswer.Ok -> LlAnswer.Ok(transform(value.first, value.second))
    is LlAnswer.Refused -> this
    is LlAnswer.NotAvailable -> this
    LlAnswer.Failed -> LlAnswer.Failed
}

/** Recarrega as traduções uma única vez se ainda faltarem os textos da aula ao vivo. */
fun reloadTextsOnce() {
    // The flag is set before load is tried, so a failing or throwing load is not retried in this
    // process.
    if (textsReloaded) return
    val translator = TrGlobal.translator ?: return
    // When the "live.start" key is already present, the flag is only marked and no reload happens.
    if (translator.state.value.translations.containsKey("live.start")) {
        textsReloaded = true
        return
    }
    textsReloaded = true
    runCatching { translator.load(translator.state.value.currentLang, true) }
}

/**
 * Converte números decimais com valor inteiro (1.0, 2e3) em primitivos
 * inteiros, para que campos Int/Long decodifiquem.
 */
fun wholeNumbers(e: JsonElement): JsonElement = when (e) {
    is JsonObject -> JsonObject(e.mapValues { wholeNumbers(it.value) })
    is JsonArray -> JsonArray(e.map { wholeNumbers(it) })
    is JsonPrimitive -> {
        val content = e.content
        var result: JsonElement = e
        // Only unquoted numbers with a point or an exponent are checked; strings, null and plain
        // integers are left as they are.
        if (!e.isString && e !is JsonNull && ('.' in content || 'e' in content || 'E' in content)) {
            val d = content.toDoubleOrNull()
            // The 9E15 bound stays below the range where doubles stop holding every integer
            // exactly. For example "2e3" becomes 2000, while "1.5" stays unchanged.
            if (d != null && !d.isNaN() && !d.isInfinite() && d == floor(d) && abs(d) < 9E15) {
                result = JsonPrimitive(d.toLong())
            }
        }
        result
    }
}

// ── Datas e horas ───────────────────────────────────────────────────────────

/** Hora de campainha "H:mm" ou "HH:mm[:ss]". */
fun bell(s: String?): LocalTime? =
    s?.trim()?.takeIf { it.length >= 4 }?.let {
        // "8:30" is padded to "08:30", and "08:30:15" is cut to "08:30", so seconds are dropped.
        runCatching { LocalTime.parse(it.take(5).padStart(5, '0')) }.getOrNull()
    }

/** Instante com pelo menos minutos; os segundos são completados quando faltam. */
fun time(s: String?): LocalDateTime? =
    s?.trim()?.takeIf { it.length >= 16 }?.let {
        runCatching {
            // A 16-character value gets ":00" appended, and anything past 19 characters, such as
            // fractions or offsets, is cut off before parsing.
            val head = it.take(19)
            LocalDateTime.parse(if (head.length == 16) "$head:00" else head)
        }.getOrNull()
    }

// ── Conversão DTO → domínio ─────────────────────────────────────────────────

/** Trilhas publicadas mais as de cada participante com sessão, sem repetir. */
fun allTracks(tracks: List<LlTrackDto>, ps: List<LlParticipantDto>): List<LlTrack> {
    val published = tracks.mapNotNull { it.toTrack() }
    val fromPeople = ps.flatMap { p ->
        p.sessionId?.takeIf { it.isNotBlank() }?.let { sid ->
            p.tracks.mapNotNull { LlTrackDto(p.userId, sid, it).toTrack() }
        } ?: emptyList()
    }
    // Published tracks come first, so on a duplicate user, session and name their `kind` is kept.
    return (published + fromPeople).distinctBy { Triple(it.userId, it.sessionId, it.trackName) }
}

fun LlTrackDto.toTrack(): LlTrack? {
    // A blank or missing session or name drops the track.
    val sid = sessionId?.takeIf { it.isNotBlank() } ?: return null
    val name = trackName?.takeIf { it.isNotBlank() } ?: return null
    // Sem `kind`, o tipo sai do nome da trilha.
    val trackKind = kind ?: if (name == "mic" || name == "screenaudio") "audio" else "video"
    return LlTrack(userId, sid, name, trackKind)
}

/**
 * A missing name or text becomes empty, and an unparseable time becomes null.
 */
internal fun LlChatDto.toChat(): LlChat =
    LlChat(id, userId, name?.trim() ?: "", text ?: "", time(at), LlRole.of(role))

fun LlCheckDto.toCheck(): LlCheck =
    LlCheck(id, question ?: "", options, correct, counts, answered, total, revealed, closed, myAnswer)

fun LlAttendanceDto.toEnd(): LlEnd {
    // When presentStudentIds is non-null it wins even if empty; ids of zero or less are dropped
    // either way.
    val present = (presentStudentIds?.filter { it > 0 }
        ?: students.filter { it.isPresent && it.studentId > 0 }.map { it.studentId }).toSet()
    // Absent means non-exempt students with no minutes and no first join. Students without a name
    // are skipped, and this list is built independently of the present set.
    val absent = students
        .filter { !it.exempt && it.minutes <= 0.0 && it.firstJoinAt == null }
        .mapNotNull { it.fullName?.trim()?.takeIf { n -> n.isNotEmpty() } }
    return LlEnd(classGroupId, subjectId, present, absent)
}

internal fun LlLessonDto.toLesson(): LlLesson {
    // Only the first ten characters are parsed, and a bad date becomes null.
    val date = lessonDate?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() }
    return LlLesson(
        id,
        classGroupId,
        subjectId,
        classLabel?.trim() ?: "",
        subjectName?.trim() ?: "",
        teacherUserId,
        teacherName?.trim() ?: "",
        lessonNumber,
        date,
        bell(bellStart),
        bell(bellEnd),
        time(startedAt),
        inCount,
        totalCount,
        chatEnabled,
        status.equals("ended", ignoreCase = true),
    )
}

/** `handAt` vem da lista de mãos; sem ela, mão levantada conta a partir de agora. */
fun LlParticipantDto.toPerson(handAt: LocalDateTime?): LlPerson =
    LlPerson(
        userId,
        name?.trim() ?: "",
        LlRole.of(role),
        true,
        time(joinedAt),
        minutes.toInt(),
        counted,
        handAt ?: if (handUp) LocalDateTime.now() else null,
        canTalk,
        canTalk,
        online,
        false,
    )

internal fun LlStateDto.toState(texts: Map<String, String>): LlState {
    val currentLesson = lesson?.toLesson()
    // A hand with an unparseable time uses now, and for a repeated userId the last entry wins.
    val handsAt = hands.associate { it.userId to (time(it.at) ?: LocalDateTime.now()) }
    // Participants without an entry in hands get null here, so toPerson falls back to their handUp
    // flag.
    val people = participants.map { it.toPerson(handsAt[it.userId]) }
    val chatHistory = chat.map { it.toChat() }
    val mine = me?.let { LlMe(LlRole.of(it.role), it.canTalk, it.handUp, it.counted, false, false) }
    // Values in the lesson override the top-level chatEnabled, inCount and status, and track lists
    // from both places are merged.
    return LlState(
        currentLesson,
        people,
        chatHistory,
        lesson?.chatEnabled ?: chatEnabled,
        activeCheck?.toCheck(),
        allTracks(tracks + (lesson?.tracks ?: emptyList()), participants),
        mine,
        lesson?.inCount ?: inCount,
        (lesson?.status ?: status).equals("ended", ignoreCase = true),
        texts,
    )
}
