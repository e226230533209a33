/*
 * Holds the saved language as UI state and saves new choices from the view model's scope.
 */
package com.ralvavik.school.localization

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class LanguageViewModel(app: Application) : AndroidViewModel(app) {
    private val prefs = LanguagePreferences(app)

    /**
     * Eager collection starts at construction; EN shows until the stored value arrives.
     */
    val language: StateFlow<AppLanguage> = prefs.language
        .stateIn(viewModelScope, SharingStarted.Eagerly, AppLanguage.EN)

    fun set(lang: AppLanguage) {
        // The write runs asynchronously, so language changes only after DataStore emits.
        viewModelScope.launch { prefs.setLanguage(lang) }
    }
}
