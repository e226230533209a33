package com.ralvavik.school.localization

/**
 * Process-wide translator used by code paths that don't have access to a
 * Compose `@Composable` context or a `@Composable` translator instance.
 *
 * Lookup falls back to [fallback] when the translator isn't bound yet.
 */
object TrGlobal {
    /**
     * Volatile so a translator bound on one thread is visible to lookups on any other; until then
     * text returns fallback.
     */
    @Volatile
    var translator: Translator? = null

    /**
     * Look up `key` in the active translator's snapshot of translations.
     *
     * @param key      The translation key (e.g. `auth.sign_in`).
     * @param fallback Returned when [key] is missing in the loaded translations or
     *                 no translator is bound yet.
     * @param args     Optional varargs used with [trText] for placeholder substitution.
     * @return The user-facing string — translated, or [fallback] on any miss.
     */
    fun text(key: String, fallback: String, vararg args: Any): String {
        val t = translator ?: return fallback
        return t.trText(key, fallback, *args) ?: fallback
    }
}
