package com.ralvavik.school.localization

import androidx.compose.runtime.Composable

/**
 * Composable convenience helper for Compose UI.
 *
 * @param key      Translation key (e.g. `auth.sign_in`).
 * @param fallback Returned when the looked-up translation is blank or equals [key].
 */
@Composable
fun tr(key: String, fallback: String): String {
    val translated = t(key)
    // A result equal to the key counts as missing, so fallback is shown instead of the raw key.
    return if (!translated.isBlank() && translated != key) translated else fallback
}

/**
 * Variant of [tr] that performs printf-style substitution using [args] against
 * the looked-up translation. When formatting fails, `%@`, `{index}` and `%s`
 * placeholders are substituted left-to-right.
 */
@Composable
fun tr(key: String, fallback: String, vararg args: Any): String {
    val translated = t(key)
    val raw = if (!translated.isBlank() && translated != key) translated else fallback
    if (args.isEmpty()) return raw
    return try {
        // Throws on a bad specifier such as %@, or a type mismatch like %d with a String.
        raw.format(*args)
    } catch (_: Throwable) {
        // Best-effort: substitute %@ / {0}, {1}... / %s left-to-right.
        var result = raw
        // Reached only when format throws, e.g. "%@ has %s" with ("x", 3): %@ takes "x", then %s
        // takes 3, giving "x has 3".
        args.forEachIndexed { index, value ->
            val replacement = value?.toString().orEmpty()
            result = when {
                result.contains("%@") -> result.replaceFirst("%@", replacement)
                result.contains("{$index}") -> result.replace("{$index}", replacement)
                else -> result.replaceFirst("%s", replacement)
            }
        }
        result
    }
}

/**
 * Non-composable variant for `ViewModel`s, system callbacks and helpers that
 * cannot read CompositionLocals. Reads the latest snapshot from
 * [Translator.state].
 *
 * Falls back to [fallback] when the key is missing or blank in the snapshot —
 * the missing key is logged via the Translator's missing-key tracker.
 */
fun Translator.trText(key: String, fallback: String, vararg args: Any): String {
    // Absent or blank entries use fallback and are logged once; unlike tr, a value equal to the
    // key is returned unchanged.
    val raw = state.value.translations[key]?.takeIf { it.isNotBlank() } ?: run {
        trackMissing(key)
        fallback
    }
    if (args.isEmpty()) return raw
    return try {
        raw.format(*args)
    } catch (_: Throwable) {
        var result = raw
        args.forEachIndexed { index, value ->
            val replacement = value?.toString().orEmpty()
            result = when {
                result.contains("%@") -> result.replaceFirst("%@", replacement)
                result.contains("{$index}") -> result.replace("{$index}", replacement)
                else -> result.replaceFirst("%s", replacement)
            }
        }
        result
    }
}
