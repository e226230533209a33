/*
 * Exposes the stored theme and mode to the UI as StateFlows and forwards changes to
 * ThemePreferences.
 */
package com.ralvavik.school.ui.theme

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ThemeViewModel(app: Application) : AndroidViewModel(app) {
    private val prefs = ThemePreferences(app)

    /**
     * Collection starts when the ViewModel is built; until DataStore emits, observers see
     * MIDNIGHT_NAVY.
     */
    val theme: StateFlow<AppTheme> = prefs.theme
        .stateIn(viewModelScope, SharingStarted.Eagerly, AppTheme.MIDNIGHT_NAVY)

    val mode: StateFlow<ThemeMode> = prefs.mode
        .stateIn(viewModelScope, SharingStarted.Eagerly, ThemeMode.SYSTEM)

    /**
     * Returns at once; theme shows the new value only after DataStore emits it.
     */
    fun setTheme(t: AppTheme) { viewModelScope.launch { prefs.setTheme(t) } }
    fun setMode(m: ThemeMode) { viewModelScope.launch { prefs.setMode(m) } }
}
