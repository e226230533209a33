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
        // Layout direction follows the language's right-to-left flag, not the locale: the generic
        // Kurdish locale reads left to right
        config.screenLayout = (config.screenLayout and Configuration.SCREENLAYOUT_LAYOUTDIR_MASK.inv()) or
            (if (language.isRtl) Configuration.SCREENLAYOUT_LAYOUTDIR_RTL else Configuration.SCREENLAYOUT_LAYOUTDIR_LTR)
        // Callers must use the returned context; the passed one keeps its configuration.
        return context.createConfigurationContext(config)
    }
}
