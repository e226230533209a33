package com.ralvavik.school.localization

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.collectAsState

/**
 * Null when no TranslationsProvider is above; callers must handle that.
 */
val LocalTranslator: ProvidableCompositionLocal<Translator?> = staticCompositionLocalOf { null }
/**
 * Reads are tracked, so a new map recomposes only the callers of t().
 */
val LocalTranslations: ProvidableCompositionLocal<Map<String, String>> = compositionLocalOf { emptyMap() }

@Composable
fun TranslationsProvider(
    translator: Translator,
    content: @Composable () -> Unit,
) {
    val state by translator.state.collectAsState()
    CompositionLocalProvider(
        LocalTranslator provides translator,
        LocalTranslations provides state.translations,
    ) {
        content()
    }
}

@Composable
fun currentLang(): String {
    val translator = LocalTranslator.current ?: return "en"
    return translator.state.collectAsState().value.currentLang
}

/**
 * Stateless `t(key)` lookup. Reactive via [LocalTranslations]:
 * recomposition fires when the Translator state updates.
 */
@Composable
fun t(key: String, vararg args: Any): String {
    val translations = LocalTranslations.current
    val value = translations[key]
    if (value == null) {
        val translator = LocalTranslator.current
        translator?.trackMissing(key)
        // A missing key renders as the key itself and is reported when a translator is provided.
        return key
    }
    if (args.isEmpty()) return value
    // If the arguments don't match the format string, the unformatted text is returned.
    return runCatching { String.format(value, *args) }.getOrDefault(value)
}
