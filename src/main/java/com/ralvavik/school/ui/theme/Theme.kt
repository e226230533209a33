package com.ralvavik.school.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import com.ralvavik.school.localization.AppLanguage
import com.ralvavik.school.localization.TranslationsProvider
import com.ralvavik.school.localization.Translator

/**
 * Root theme of every window: colours of [theme] in the light or dark variant picked by [mode],
 * the extended colours, the layout direction of [language] and the translations of [translator].
 */
@Composable
fun RalvavikTheme(
    theme: AppTheme,
    mode: ThemeMode,
    language: AppLanguage,
    translator: Translator,
    content: @Composable () -> Unit,
) {
    val isDark = when (mode) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
    }
    CompositionLocalProvider(
        LocalAppTheme provides theme,
        LocalExtendedColors provides theme.extended(isDark),
        LocalLayoutDirection provides if (language.isRtl) LayoutDirection.Rtl else LayoutDirection.Ltr,
    ) {
        TranslationsProvider(translator) {
            MaterialTheme(colorScheme = theme.colors(isDark), content = content)
        }
    }
}
