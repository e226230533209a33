package com.ralvavik.school.localization

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import com.ralvavik.school.localization.data.LanguageEntity
import com.ralvavik.school.localization.data.TranslationRepository
import java.util.Collections
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the translations of the current language and exposes them as a
 * StateFlow so observers recompose when the locale or its translations change.
 *
 * `load(locale)` first publishes the repository's loaded translations, then
 * revalidates them in the background and swaps the StateFlow in place when
 * fresh, different translations arrive.
 */
@Singleton
class Translator @Inject constructor(
    private val repository: TranslationRepository,
) {
    /**
     * SupervisorJob keeps one failed load or refresh from cancelling the scope, which would stop
     * every later launch; Default keeps repository work off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val _state = MutableStateFlow(TranslatorState())
    val state: StateFlow<TranslatorState> = _state.asStateFlow()

    /** Languages available to choose from. */
    private val _languages = MutableStateFlow<List<LanguageEntity>>(emptyList())
    val languages: StateFlow<List<LanguageEntity>> = _languages.asStateFlow()

    /**
     * Load translations for [langCode] (a BCP-47 string like `en`, `ar`,
     * `zh-Hans`) and emit a new state map so observers recompose with the
     * freshly-loaded values.
     *
     * Afterwards the translations are revalidated: with [force] they are
     * refreshed unconditionally, otherwise only if changed. Non-empty results
     * that differ from the loaded ones replace the in-memory translations,
     * provided the language is still the current one.
     */
    fun load(langCode: String, force: Boolean = false) {
        // Atomic transition via compare-and-set.
        _state.update { it.copy(currentLang = langCode, loading = true) }
        scope.launch {
            val translations = repository.loadTranslations(langCode)
            _state.update {
                if (it.currentLang != langCode) it else it.copy(
                    currentLang = langCode,
                    translations = translations,
                    loading = false,
                )
            }

            // Background pass: revalidate so server-side additions/edits land
            // without a cold-start.
            val fresh = if (force) {
                repository.refreshTranslations(langCode)
            } else {
                repository.refreshIfChanged(langCode)
            }
            // An empty result leaves the loaded translations in place, and an equal map is skipped
            // so observers get no emission for no change.
            if (fresh.isNotEmpty() && fresh != translations) {
                _state.update { current ->
                    if (current.currentLang == langCode) {
                        current.copy(translations = fresh)
                    } else {
                        current
                    }
                }
            }
        }
    }

    /**
     * Refresh the list of languages. Serves the loaded list immediately, then
     * refreshes in the background and replaces [languages] only when the
     * refreshed list is not empty.
     */
    fun refreshLanguages() {
        scope.launch {
            // Publishing the loaded list first gives observers a list before the refresh finishes.
            _languages.value = repository.loadLanguages()
            val fresh = repository.refreshLanguages()
            if (fresh.isNotEmpty()) _languages.value = fresh
        }
    }

    /**
     * Imperative lookup — used by code paths that cannot read a
     * CompositionLocal (view-models, system callbacks).
     *
     * Falls back to the key itself when no translation is loaded: a missing
     * key surfaces in UI as the raw key, easier to spot than a silent empty
     * string. Unresolved keys are logged at warn level via Android `Log.w`
     * and tracked in `missingKeys`.
     */
    fun translate(key: String, vararg args: Any): String {
        // Only an absent key falls back, to the key itself; a blank stored value is returned as
        // is, unlike trText.
        val template = state.value.translations[key] ?: run {
            trackMissing(key)
            return key
        }
        // format ignores surplus args; only a throwing template falls back to the unformatted
        // text.
        return if (args.isEmpty()) template else try {
            template.format(*args)
        } catch (_: Throwable) {
            // Bad placeholder — return the template raw rather than crashing.
            template
        }
    }

    /** Keys that were requested but missing from the loaded translations. */
    private val missingKeys = Collections.synchronizedSet(LinkedHashSet<String>())

    /**
     * Records [key] as missing (once per process) and logs a warning so
     * developers can spot missing translation keys during testing. Also called
     * directly by [trText] so its fallback path shares the tracking.
     */
    fun trackMissing(key: String) {
        // add returns false for a key already recorded, so each key is logged at most once per
        // Translator instance.
        if (missingKeys.add(key)) {
            Log.w(TAG, "Missing translation key='$key' lang='${state.value.currentLang}'")
        }
    }

    /** Returns a snapshot of all missing keys seen so far this session. */
    fun missingKeysSnapshot(): Set<String> = synchronized(missingKeys) { missingKeys.toSet() }

    companion object {
        private const val TAG = "Translator"
    }
}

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
