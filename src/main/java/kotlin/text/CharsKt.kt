/*
 * Helpers that turn raw fields of a driver transaction DTO into values a row can show: device
 * details, clock strings, the scheduled window, the GPS status, a readable error line and a parsed
 * command time. Each helper takes nullable input and returns null, or a fallback, instead of
 * throwing on missing or malformed data. Two Compose icons are built on first access and cached in
 * private fields. A few general character helpers cover radix bounds, case-insensitive comparison
 * and whitespace.
 */
package kotlin.text

import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath

import com.ralvavik.school.features.drivertransactions.data.remote.dto.DriverTransactionDto
import com.ralvavik.school.features.drivertransactions.data.repository.DriverDevice
import com.ralvavik.school.features.drivertransactions.data.repository.GpsStatus
import com.ralvavik.school.features.drivertransactions.data.repository.SeenDevice
import com.ralvavik.school.features.drivertransactions.domain.ServerGps

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

/**
 * Checks that the given radix is a valid radix for string to number and number to string conversion.
 */
public fun checkRadix(radix: Int) {
    // For example, 16 passes, while 1 or 37 throws IllegalArgumentException with the message built
    // here.
    require(radix in 2..36) { "radix $radix was not in valid range ${2..36}" }
}

/** Device details for the row, or null when none are known and only one device was seen. */
internal fun driverDeviceOf(d: DriverTransactionDto?): DriverDevice? {
    if (d == null) return null
    // seenDevice gives null for any OS other than the iOS or Android spellings it accepts, so
    // platform may be null even when the raw field is set.
    val platform = seenDevice(d.driverDeviceOs)
    val model = d.driverDeviceModel?.trim()?.takeIf { it.isNotBlank() }
    // The two prefix removals run in order, so " V2.3 " trims to "V2.3", keeps it through the "v"
    // step, and becomes "2.3".
    val version = d.driverAppVersion?.trim()
        ?.let { it.removePrefix("v").removePrefix("V") }
        ?.takeIf { it.isNotBlank() }
    // A missing count is treated as 0, which counts the same as a single device in the check
    // below.
    val distinct = d.driverDeviceCount ?: 0
    // With a count of 2 and nothing else known, a DriverDevice is still returned so the row can
    // report more than one device.
    if (platform == null && model == null && version == null && distinct <= 1) return null
    return DriverDevice(platform, model, version, distinct)
}

/**
 * The `HH:MM` of a server timestamp ("yyyy-MM-dd HH:mm:ss" or "…THH:mm:ss"), taken as the first
 * 5 chars after the date separator. Null if absent or unparseable.
 */
internal fun seenTime(raw: String?): String? {
    val s = raw?.trim() ?: return null
    // With no 'T' the part after a space is kept, or else the whole string, so
    // "2024-05-01T08:30:00", "2024-05-01 08:30:00" and a bare "08:30:15" all give "08:30".
    val hm = s.substringAfter('T', s.substringAfter(' ', s)).take(5)
    // Anything whose first five characters are not two digits, a colon and two digits gives null.
    return hm.takeIf { it.matches(Regex("""\d{2}:\d{2}""")) }
}

/**
 * The `HH:mm` out of the server's window-clock strings (`window_start`/`window_end`). First 5
 * chars after the date separator. Null if absent or unparseable.
 */
private fun serverWindowHm(raw: String?): String? {
    val s = raw?.trim() ?: return null
    val hm = s.substringAfter('T', s).take(5)
    return hm.takeIf { it.matches(Regex("""\d{2}:\d{2}""")) }
}

/**
 * The scheduled window from the server clock (`window_start`/`window_end`) — `null` if either
 * endpoint won't parse.
 */
internal fun serverWindow(d: DriverTransactionDto?): String? {
    // A null DTO gives null here, because both fields are then null.
    val s = serverWindowHm(d?.windowStart) ?: return null
    val e = serverWindowHm(d?.windowEnd) ?: return null
    // For example, "08:00" and "09:15" give "08:00–09:15".
    return "$s–$e"
}

/** Maps the server's GPS verdict to the status shown on the row. */
internal fun statusOf(s: ServerGps): GpsStatus = when (s) {
    // The when has no else branch, so every ServerGps value must be listed here for it to compile.
    ServerGps.OK, ServerGps.CORRECT -> GpsStatus.Ok
    ServerGps.LATE_FINE -> GpsStatus.Missed
    ServerGps.PENDING -> GpsStatus.Pending
    ServerGps.OFF -> GpsStatus.Off
}

/**
 * A readable line out of a raw error body: the trimmed `message` field of a JSON object, else its
 * `code` field. Null if the body isn't a JSON object or neither field has text.
 */
internal fun serverMessage(raw: String?): String? {
    if (raw == null) return null
    // Anything that isn't a JSON object, or fails to parse, gives null.
    return try {
        // Valid JSON that is not an object, such as an array, casts to null, so key() returns null
        // for both names.
        val obj = kotlinx.serialization.json.Json.parseToJsonElement(raw) as? kotlinx.serialization.json.JsonObject
        // A nested object or array is not a JsonPrimitive, so it counts as absent and the lookup
        // moves on to the next name.
        fun key(k: String) = obj?.get(k)?.let { (it as? kotlinx.serialization.json.JsonPrimitive)?.content }
            ?.trim()?.takeIf { it.isNotBlank() } // a non-null-but-blank value → null → fall through
        // For example, {"message":"  ","code":"E42"} gives "E42".
        key("message") ?: key("code")
    } catch (_: Throwable) {
        // Invalid JSON makes parseToJsonElement throw, which ends up here.
        null
    }
}

/** Parse a command timestamp: a full date-time, or a time of day taken on [today]. Tries each form in turn. */
internal fun lastCommandOfTime(raw: String?, today: LocalDate): LocalDateTime? {
    val v = raw?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    // Each return inside runCatching leaves the function on the first successful parse, and a
    // parse exception moves on to the next form. A space is swapped for 'T', and the 19-character
    // cut drops fractions, so "2024-05-01 08:30:15.123" parses.
    runCatching { return LocalDateTime.parse(v.replace(' ', 'T').take(19)) }
    // The 16-character cut keeps only the date, hours and minutes, for inputs whose text after the
    // minutes breaks the first attempt.
    runCatching { return LocalDateTime.parse(v.replace(' ', 'T').take(16)) }
    // The time-of-day forms are tried only after both date-time forms fail. "14:05:09" becomes
    // that time on today.
    runCatching { return LocalTime.parse(v.take(8)).let { today.atTime(it) } }
    // "14:05 pm" fails as eight characters but parses as "14:05".
    runCatching { return LocalTime.parse(v.take(5)).let { today.atTime(it) } }
    return null
}

/** True if the command is "open", ignoring case and surrounding whitespace. */
internal fun isLastCommandOfOpen(raw: String?): Boolean =
    raw?.trim().equals("open", ignoreCase = true)

/** Normalize the raw `driver_device_os` to one of the two known platforms. */
internal fun seenDevice(raw: String?): SeenDevice? =
    when (raw?.trim()?.lowercase()) {
        "ios", "ipados" -> SeenDevice.Ios
        "android" -> SeenDevice.Android
        else -> null
    }

/**
 * The getter returns the cached vector when it exists, and otherwise builds it and stores it
 * through also, so later reads return the same instance.
 */
internal val androidx.compose.material.icons.Icons.Rounded.CalendarToday: androidx.compose.ui.graphics.vector.ImageVector
    get() = _calendarToday ?: materialIcon(name = "Rounded.CalendarToday") {
        materialPath {
            moveTo(20f, 3f); horizontalLineToRelative(-1f); lineTo(19f, 2f); curveToRelative(0f, -0.55f, -0.45f, -1f, -1f, -1f); reflectiveCurveToRelative(-1f, 0.45f, -1f, 1f); verticalLineToRelative(1f); lineTo(7f, 3f); lineTo(7f, 2f); curveToRelative(0f, -0.55f, -0.45f, -1f, -1f, -1f); reflectiveCurveToRelative(-1f, 0.45f, -1f, 1f); verticalLineToRelative(1f); lineTo(4f, 3f); curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f); verticalLineToRelative(16f); curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f); horizontalLineToRelative(16f); curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f); lineTo(22f, 5f); curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f); close()
            moveTo(19f, 21f); lineTo(5f, 21f); curveToRelative(-0.55f, 0f, -1f, -0.45f, -1f, -1f); lineTo(4f, 8f); horizontalLineToRelative(16f); verticalLineToRelative(12f); curveToRelative(0f, 0.55f, -0.45f, 1f, -1f, 1f); close()
        }
    }.also { _calendarToday = it }
/**
 * Null until the CalendarToday getter first runs.
 */
private var _calendarToday: androidx.compose.ui.graphics.vector.ImageVector? = null
/**
 * Uses the same build-once-then-cache pattern as CalendarToday, backed by its own field.
 */
internal val androidx.compose.material.icons.Icons.Rounded.Refresh: androidx.compose.ui.graphics.vector.ImageVector
    get() = _refresh ?: materialIcon(name = "Rounded.Refresh") {
        materialPath {
            moveTo(17.65f, 6.35f); curveToRelative(-1.63f, -1.63f, -3.94f, -2.57f, -6.48f, -2.31f); curveToRelative(-3.67f, 0.37f, -6.69f, 3.35f, -7.1f, 7.02f); curveTo(3.52f, 15.91f, 7.27f, 20f, 12f, 20f); curveToRelative(3.19f, 0f, 5.93f, -1.87f, 7.21f, -4.56f); curveToRelative(0.32f, -0.67f, -0.16f, -1.44f, -0.9f, -1.44f); curveToRelative(-0.37f, 0f, -0.72f, 0.2f, -0.88f, 0.53f); curveToRelative(-1.13f, 2.43f, -3.84f, 3.97f, -6.8f, 3.31f); curveToRelative(-2.22f, -0.49f, -4.01f, -2.3f, -4.48f, -4.52f); curveTo(5.31f, 9.44f, 8.26f, 6f, 12f, 6f); curveToRelative(1.66f, 0f, 3.14f, 0.69f, 4.22f, 1.78f); lineToRelative(-1.51f, 1.51f); curveToRelative(-0.63f, 0.63f, -0.19f, 1.71f, 0.7f, 1.71f); horizontalLineTo(19f); curveToRelative(0.55f, 0f, 1f, -0.45f, 1f, -1f); verticalLineTo(6.41f); curveToRelative(0f, -0.89f, -1.08f, -1.34f, -1.71f, -0.71f); lineToRelative(-0.64f, 0.65f); close()
        }
    }.also { _refresh = it }
/**
 * Null until the Refresh getter first runs.
 */
private var _refresh: androidx.compose.ui.graphics.vector.ImageVector? = null

/**
 * Returns `true` if the two characters are equal, optionally ignoring case: compared by their
 * upper case forms, then by the lower case forms of those.
 */
public fun Char.equals(other: Char, ignoreCase: Boolean = false): Boolean {
    // Identical characters match at once, whatever ignoreCase is.
    if (this == other) return true
    if (!ignoreCase) return false
    val thisUpper = this.uppercaseChar()
    val otherUpper = other.uppercaseChar()
    // 'a' and 'A' match on their upper-case forms. The lower-case comparison also matches
    // characters whose upper-case forms differ but fold to the same lower case.
    return thisUpper == otherUpper || thisUpper.lowercaseChar() == otherUpper.lowercaseChar()
}

/**
 * Returns `true` if this character is a Java whitespace character or a Unicode space character
 * (space, line or paragraph separator).
 */
@Suppress("NOTHING_TO_INLINE")
public inline fun Char.isWhitespace(): Boolean = Character.isWhitespace(this) || Character.isSpaceChar(this)
