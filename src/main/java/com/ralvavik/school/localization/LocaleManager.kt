package com.ralvavik.school.localization

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleManager {
    fun apply(context: Context, language: AppLanguage): Context {
        val locale = Locale(language.code)
        // Changes the process-wide default locale, not just the returned context.
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        // Layout direction follows the locale
        config.setLayoutDirection(locale)
        // Callers must use the returned context; the passed one keeps its configuration.
        return context.createConfigurationContext(config)
    }
}
