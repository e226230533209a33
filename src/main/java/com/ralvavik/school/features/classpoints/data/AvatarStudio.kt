package com.ralvavik.school.features.classpoints.data

import com.ralvavik.school.features.classpoints.domain.CreatureAvatar
import com.ralvavik.school.features.classpoints.domain.CreatureOptions
import com.ralvavik.school.features.classpoints.domain.PointsSum
import com.ralvavik.school.features.classpoints.presentation.ClassPeriod
import java.time.LocalDateTime
import java.util.Locale
import kotlin.math.abs
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/**
 * The avatar "studio", pure: it turns server JSON into a [CreatureAvatar] (our
 * renderer) and formats the wire's values for display. No HTTP — just JSON that
 * was already fetched.
 */
internal object AvatarStudio {

    /**
     * The `"avatar"` object nested in [element] — or the object itself when it already
     * is the avatar. Accepts the official fields too (`imageUrl`, `styleId`) in addition
     * to our `{body,eyes,mouth,top,pat,acc}`. Null when [element] isn't an object or
     * the avatar has neither `col` nor `body`.
     */
    fun avatar(json: Json, element: JsonElement): AvatarDto? {
        if (element !is JsonObject) return null
        // An `avatar` that isn't an object means the outer element is decoded instead.
        val source = element["avatar"] as? JsonObject ?: element
        return json.decodeFromJsonElement(AvatarDto.serializer(), source)
            .takeIf { it.col != null || it.body != null }
    }

    /**
     * The avatar to draw, ALWAYS with our renderer. Each part is resolved against OUR
     * [CreatureOptions]: OUR valid id wins, and when it's missing or it isn't ours the
     * seeded default (stable per student) is used. `col` only accepts 0–15. Also
     * honours an image when the style says so — with ours it NEVER renders blank.
     */
    fun avatarOf(dto: AvatarDto?, i: Int): CreatureAvatar {
        val col = dto?.col
        val body = dto?.body
        val eyes = dto?.eyes
        val mouth = dto?.mouth
        val top = dto?.top
        val pat = dto?.pat
        val acc = dto?.acc
        val style = dto?.style
        val imageUrl = dto?.imageUrl
        val colLegacy = dto?.colLegacy
        // Any primitive is accepted, so a number becomes its text; blank gives null.
        val presetId = (dto?.styleId as? JsonPrimitive)?.contentOrNull?.trim()?.takeIf { it.isNotEmpty() }
        val seeded = CreatureOptions.seeded(i)
        // An image is honoured when it exists AND the style reads "image" — nothing
        // arrives blank: if the URL turns out broken, the renderer holds ours.
        val img = imageUrl?.trim()?.takeIf { it.isNotEmpty() }?.takeIf {
            style?.trim()?.lowercase() == "image"
        }
        // Hue: ours is 0–15. `col` is trusted only in ours; otherwise `colorId`
        // (legacy). An out-of-range `col` is NOT clamped: the legacy id is tried,
        // else hue 0.
        val ourHue = 0..15
        // An absent `col` falls back to the legacy id, then the seed. An out-of-range `col` falls
        // back to the legacy id, then 0, never the seed.
        val hue = when {
            col == null -> colLegacy?.takeIf { it in ourHue } ?: seeded.col
            col in ourHue -> col
            else -> colLegacy?.takeIf { it in ourHue } ?: 0
        }
        // A preset id is kept only while an image is honoured.
        val pickedPreset = presetId?.takeIf { img != null }
        // `acc` never takes a seeded value; unknown or missing gives "none".
        return CreatureAvatar(
            col = hue,
            body = CreatureOptions.resolvePick(body, seeded.body, "blob", CreatureOptions.BODY),
            eyes = CreatureOptions.resolvePick(eyes, seeded.eyes, "two", CreatureOptions.EYES),
            mouth = CreatureOptions.resolvePick(mouth, seeded.mouth, "smile", CreatureOptions.MOUTH),
            top = CreatureOptions.resolvePick(top, seeded.top, "none", CreatureOptions.TOP),
            pat = CreatureOptions.resolvePick(pat, seeded.pat, "plain", CreatureOptions.PAT),
            acc = CreatureOptions.resolvePick(acc, "none", "none", CreatureOptions.ACC),
            imageUrl = img,
            styleId = pickedPreset,
        )
    }

    /**
     * A JSON list that may come bare or under [key]/"items" (tolerates shapes).
     */
    fun listIn(key: String, element: JsonElement): JsonArray? = when {
        element is JsonArray -> element
        // [key] is checked before "items". A non-array under [key] falls through to "items".
        element is JsonObject -> (element[key] as? JsonArray) ?: element["items"] as? JsonArray
        else -> null
    }

    /**
     * The subjects of this teacher: their non-blank names joined with ", ", or null
     * when there are none.
     */
    fun subjects(dto: BtTeacherDto): String? = dto.subjects
        .mapNotNull { it.name?.trim()?.takeIf(String::isNotEmpty) }
        .joinToString(", ")
        .ifEmpty { null }

    /**
     * Points arrive either as a bare INT (the net) or as an OBJECT with
     * `plus`/`minus`/`net`. We take the net from either shape; without `net`, it is
     * `plus` minus the absolute `minus`.
     */
    fun sumOf(element: JsonElement): PointsSum = when (element) {
        is JsonPrimitive -> PointsSum(element.intOrNull ?: 0)
        is JsonObject -> {
            val plus = intField("plus", element)
            val minus = intField("minus", element)?.let { abs(it) }
            // A present `net` wins even if it disagrees with plus and minus. Plus 5 and minus -3
            // or 3 give net 2.
            PointsSum(
                net = intField("net", element) ?: (plus ?: 0) - (minus ?: 0),
                plus = plus,
                minus = minus,
            )
        }
        else -> PointsSum()
    }

    /**
     * The cast is unchecked; only sumOf calls this, and only with an object.
     */
    private fun intField(key: String, element: JsonElement): Int? =
        ((element as JsonObject)[key] as? JsonPrimitive)?.intOrNull

    /**
     * A string rendered for display: null/JSON-null → null; anything else trimmed,
     * blank → null.
     */
    internal fun text(element: JsonElement): String? {
        // Arrays and objects are not text.
        val primitive = element as? JsonPrimitive ?: return null
        // JsonNull is itself a JsonPrimitive whose content reads "null", so it must be rejected
        // before the content is read.
        if (primitive is JsonNull) return null
        return primitive.content.trim().takeIf { it.isNotEmpty() }
    }

    /**
     * The class time — "dd/MM HH:MM" if [period] is the week, "HH:MM" otherwise.
     * Null (dash in the UI) if there isn't a parsable date: never invent a time.
     */
    fun time(s: String?, period: ClassPeriod): String? {
        val raw = s?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        // The ISO local part without ms/offset.
        val parsed = runCatching { LocalDateTime.parse(raw.take(19)) }.getOrNull() ?: return null
        // Locale.ROOT keeps ASCII digits whatever the device locale is; hour 9, minute 5 gives
        // "09:05".
        val hm = "%02d:%02d".format(java.util.Locale.ROOT, parsed.hour, parsed.minute)
        return if (period == ClassPeriod.WEEK) {
            "%02d/%02d ".format(java.util.Locale.ROOT, parsed.dayOfMonth, parsed.monthValue) + hm
        } else hm
    }

    /**
     * The `{success, data}` envelope: unwraps `data` (tolerating bare fields) and
     * converts `success:false` into a [ClassPointsRefused] that carries `code`.
     */
    fun unwrap(element: JsonElement): JsonElement {
        // Objects without `success` pass through unchanged.
        if (element is JsonObject && "success" in element) {
            // A missing or non-boolean `success` counts as a refusal.
            val success = (element["success"] as? JsonPrimitive)?.booleanOrNull ?: false
            if (!success) {
                val code = (element["code"] as? JsonPrimitive)?.contentOrNull
                val message = (element["message"] as? JsonPrimitive)?.contentOrNull
                throw ClassPointsRefused(code, message)
            }
            val data = element["data"]
            // A successful envelope without usable `data` is returned whole.
            if (data != null && data !is JsonNull) return data
        }
        return element
    }
}
