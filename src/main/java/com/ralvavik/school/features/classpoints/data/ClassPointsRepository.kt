/*
 * Turns raw ClassPoints HTTP responses into domain objects or DTOs. Every fetch first goes through
 * call, which throws on error statuses and otherwise returns the unwrapped JSON, or JsonNull for
 * an empty body. Most methods then accept several payload shapes, such as bare arrays, wrapped
 * objects or anything else, and fall back to empty lists or default DTOs instead of failing. Point
 * totals from the board and from giving are normalised by sumOf. The class keeps no mutable state
 * of its own beyond the api and json it is given.
 */
package com.ralvavik.school.features.classpoints.data

import com.ralvavik.school.features.classpoints.domain.BoardStudent
import com.ralvavik.school.features.classpoints.domain.ClassBoard
import com.ralvavik.school.features.classpoints.domain.PointsSum
import com.ralvavik.school.features.classpoints.domain.Skill
import java.time.LocalDate
import java.util.UUID
import kotlin.math.abs
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Fetches ClassPoints data through [ClassPointsApi] and maps it into the
 * domain shapes.
 */
class ClassPointsRepository(val api: ClassPointsApi, val json: Json) {

    /** Fetches the viewer's current avatar. */
    suspend fun avatar(): Any? {
        // Interpreting the payload is left entirely to AvatarStudio.avatar, using this
        // repository's Json instance.
        val raw = call { api.avatar() }
        return AvatarStudio.avatar(json, raw)
    }

    /**
     * The avatar styles on offer. Accepts a bare array or an object carrying
     * `gallery` (or `styles`); entries without an id or an image are skipped and
     * repeated `styleId`s are dropped.
     */
    suspend fun avatarOptions(): AvatarOptions {
        val raw = call { api.avatarOptions() }
        // The gallery key wins over styles whenever it is present, even if it is not an array. For
        // example, {"gallery": {}, "styles": [...]} casts gallery to null and yields an empty list
        // rather than reading styles.
        val gallery = when (raw) {
            is JsonArray -> raw
            is JsonObject -> (raw["gallery"] ?: raw["styles"]) as? JsonArray
            else -> null
        } ?: emptyList<JsonElement>()
        // distinctBy keeps the first entry for each styleId, so later duplicates lose their name
        // and image.
        return AvatarOptions(
            gallery.filterIsInstance<JsonObject>().mapNotNull { obj ->
                val styleId = AvatarStudio.text(obj["styleId"]) ?: AvatarStudio.text(obj["id"])
                    ?: return@mapNotNull null
                val imageUrl = AvatarStudio.text(obj["imageUrl"])
                    ?: AvatarStudio.text(obj["url"]) ?: return@mapNotNull null
                GalleryStyle(
                    styleId = styleId,
                    name = AvatarStudio.text(obj["name"]) ?: AvatarStudio.text(obj["title"]),
                    imageUrl = imageUrl,
                )
            }.distinctBy(GalleryStyle::styleId),
        )
    }

    suspend fun board(classGroupId: Int, scope: String): ClassBoard {
        // The second api argument is always sent as null here.
        val raw = call { api.board(classGroupId, null, scope) }
        // The board may come wrapped in an object or as a bare student list; accept both.
        val dto = when (raw) {
            is JsonObject -> json.decodeFromJsonElement(BoardDto.serializer(), raw)
            is JsonArray -> BoardDto(
                students = json.decodeFromJsonElement(
                    ListSerializer(BoardStudentDto.serializer()),
                    raw,
                ),
            )
            else -> BoardDto()
        }
        // Students with a non-positive id are dropped, and a null name becomes an empty string
        // after trimming. scopeMine matches " Mine " as well, while canSeeAll is true only for an
        // explicit true.
        return ClassBoard(
            classToday = dto.classToday,
            students = dto.students.filter { it.studentId > 0 }.map { s ->
                BoardStudent(
                    studentId = s.studentId,
                    userId = s.userId,
                    name = s.name?.trim().orEmpty(),
                    avatar = AvatarStudio.avatarOf(s.avatar, s.studentId),
                    today = sumOf(s.today),
                    month = sumOf(s.month),
                )
            },
            // Giving is allowed unless the server explicitly says no.
            canGive = dto.canGive != false,
            scopeMine = dto.scope?.trim()?.lowercase() == "mine",
            canSeeAll = dto.canSeeAll == true,
        )
    }

    /** The teacher's classes, skipping entries without a valid id. */
    suspend fun classes(query: String): List<ClassDto> {
        val raw = call { api.classes(query) }
        // The payload is decoded only when listIn finds a list under "classes" or in a bare
        // payload. Otherwise the result is empty.
        val list = AvatarStudio.listIn("classes", raw)?.let {
            json.decodeFromJsonElement(ListSerializer(ClassDto.serializer()), it)
        } ?: emptyList()
        return list.filter { it.classGroupId > 0 }
    }

    /** Per-teacher points for a class; empty when the server sends no object. */
    suspend fun classTeachers(classGroupId: Int, query: String): BtClassDto {
        val raw = call { api.classTeachers(classGroupId, query) }
        // Any non-object payload, including the JsonNull that call returns for an empty body,
        // yields a default BtClassDto.
        return (raw as? JsonObject)?.let { json.decodeFromJsonElement(BtClassDto.serializer(), it) } ?: BtClassDto()
    }

    /** One teacher's points; empty when the server sends no object. */
    suspend fun classTeacher(btsDutyId: Int, vhodivTeacherId: Int, date: String): BtTeacherPointsDto {
        // As in classTeachers, a payload that is not an object decodes to nothing and the default
        // DTO is returned.
        val raw = call { api.classTeacher(btsDutyId, vhodivTeacherId, date) }
        return (raw as? JsonObject)?.let { json.decodeFromJsonElement(BtTeacherPointsDto.serializer(), it) }
            ?: BtTeacherPointsDto()
    }

    /** Points grouped by subject for a student, within optional date bounds. */
    suspend fun subjects(
        studentId: Int,
        from: LocalDate?,
        to: LocalDate?,
        scope: String?,
    ): List<SubjectPointsDto> {
        // Dates go out as ISO strings such as 2024-01-31 via LocalDate.toString, and a null bound
        // stays null.
        val raw = call { api.studentSubjects(studentId, from?.toString(), to?.toString(), scope) }
        val list = AvatarStudio.listIn("subjects", raw)?.let {
            json.decodeFromJsonElement(ListSerializer(SubjectPointsDto.serializer()), it)
        }
        return list ?: emptyList()
    }

    suspend fun give(skillId: Int, studentIds: ArrayList<Int>, classGroupId: Int): GiveResult {
        // A new random UUID string is generated on every call, so two calls with the same
        // arguments never share it.
        val raw = call { api.give(GiveRequest(skillId, studentIds, classGroupId, UUID.randomUUID().toString())) }
        val dto = (raw as? JsonObject)?.let { json.decodeFromJsonElement(GiveResultDto.serializer(), it) }
            ?: GiveResultDto()
        // Today's totals keyed by student id.
        return GiveResult(
            pointIds = dto.pointIds,
            today = dto.students.filter { it.studentId > 0 }.associate { it.studentId to sumOf(it.today) },
        )
    }

    suspend fun rewards(classGroupId: Int): Pair<List<RewardDto>, Int?> {
        val raw = call { api.rewards(classGroupId) }
        val list = AvatarStudio.listIn("rewards", raw)?.let {
            json.decodeFromJsonElement(ListSerializer(RewardDto.serializer()), it)
        } ?: emptyList()
        // spendable is read only when the payload is an object whose "spendable" value is a
        // primitive that parses as an int. A bare array gives null.
        val spendable = (raw as? JsonObject)?.get("spendable")
            ?.let { it as? JsonPrimitive }?.intOrNull
        // Only rewards with a positive id that are active are returned, paired with the possibly
        // null spendable balance.
        return list.filter { it.id > 0 && it.isActive } to spendable
    }

    suspend fun redeem(studentId: Int, rewardId: Int): RedeemResultDto {
        val raw = call { api.redeem(RedeemRequest(studentId, rewardId, UUID.randomUUID().toString())) }
        // Same fallback as give: a non-object payload returns an empty RedeemResultDto.
        return (raw as? JsonObject)?.let { json.decodeFromJsonElement(RedeemResultDto.serializer(), it) }
            ?: RedeemResultDto()
    }

    /** Fetches the student report, optionally bounded by dates and narrowed by scope and class. */
    suspend fun report(
        studentId: Int,
        from: LocalDate? = null,
        to: LocalDate? = null,
        scope: String? = null,
        classGroupId: Int? = null,
    ): StudentReportDto {
        // Unlike subjects, the dates are handed to the api as LocalDate values without conversion
        // here.
        val raw = call { api.report(studentId, from, to, scope, classGroupId) }
        return (raw as? JsonObject)?.let { json.decodeFromJsonElement(StudentReportDto.serializer(), it) }
            ?: StudentReportDto()
    }

    suspend fun saveAvatar(choice: AvatarChoice): Any? {
        val raw = call { api.saveAvatar(choice) }
        // The saved avatar is read back from the response the same way as in avatar.
        return AvatarStudio.avatar(json, raw)
    }

    suspend fun status(): StatusDto {
        val raw = call { api.status() }
        return (raw as? JsonObject)?.let { json.decodeFromJsonElement(StatusDto.serializer(), it) }
            ?: StatusDto()
    }

    suspend fun skills(classGroupId: Int?): List<Skill> {
        val raw = call { api.skills(classGroupId) }
        // Skills with a non-positive id are removed before mapping.
        val list = AvatarStudio.listIn("skills", raw)?.let {
            json.decodeFromJsonElement(ListSerializer(SkillDto.serializer()), it)
        } ?: emptyList()
        return list.filter { it.id > 0 }.map { s ->
            val kind = s.kind?.trim()?.lowercase()
            val amount = s.value ?: s.points
            // The kind decides the polarity. An unknown or missing kind falls back to the sign of
            // value, or of points when value is null. For example, kind null, value null and
            // points -2 give isPlus false.
            val polarity = when (kind) {
                "plus", "positive" -> true
                "minus", "negative", "needs", "needs_work" -> false
                else -> amount >= 0
            }
            // A server value is used exactly as sent. Otherwise points takes the polarity's sign:
            // kind "needs" with points 3 gives -3, and kind "plus" with points -3 gives 3.
            val signed = s.value ?: if (polarity) abs(s.points) else -abs(s.points)
            Skill(
                id = s.id,
                points = signed,
                name = s.name?.trim().orEmpty(),
                icon = s.icon?.trim()?.ifBlank { null },
                colorHex = s.color,
                isPlus = polarity,
            )
        }
    }

    /** Runs [request] and returns the unwrapped JSON payload; error statuses become exceptions. */
    suspend fun call(request: suspend () -> Response<ResponseBody>): JsonElement {
        val response = request()
        // Error status codes map to exceptions as follows: 403 becomes ClassPointsForbidden, 404
        // and 405 become ClassPointsUnavailable, and any other code becomes an
        // IllegalStateException naming the code.
        if (!response.isSuccessful) {
            // use closes the error body after it is read, and a body that fails to parse yields
            // null instead of throwing.
            val body = response.errorBody()?.use { it.string() }
            val raw = runCatching { json.parseToJsonElement(body ?: "") }.getOrNull()
            raw?.let(AvatarStudio::unwrap)
            return when (response.code()) {
                403 -> throw ClassPointsForbidden("not allowed")
                404, 405 -> throw ClassPointsUnavailable("ClassPoints is not on this server")
                else -> throw IllegalStateException("HTTP ${response.code()}")
            }
        }
        val body = response.body()?.use { it.string() }
        // A missing or blank success body returns JsonNull, which the callers that cast to
        // JsonObject or JsonArray treat as an empty result.
        if (body.isNullOrBlank()) return JsonNull
        // Parsing a non-blank body that is not valid JSON throws from here to the caller.
        return AvatarStudio.unwrap(json.parseToJsonElement(body))
    }

    companion object {
        @JvmStatic
        fun sumOf(dto: SumDto?): PointsSum {
            if (dto == null) return PointsSum()
            // minus is stored as a magnitude. For plus 5 and minus -2, minus becomes 2 and net
            // becomes 3 when the server sends no net. A net the server does send is kept as is,
            // and a null dto gives an empty PointsSum.
            val minus = abs(dto.minus) // minus is counted as a magnitude
            val plus = dto.plus
            val net = dto.net ?: (plus - minus)
            return PointsSum(net, plus, minus)
        }
    }
}
