package com.ralvavik.school.features.chatcommon.presentation

import android.view.View
import androidx.compose.runtime.DisposableEffectResult

/**
 * Clears the keep-screen-on flag when the composer leaves composition.
 */
private class ChatComposerKeepScreenOnEffect(private val view: View) :
    DisposableEffectResult {
    /**
     * Runs when the composer leaves composition, and always clears the flag so the screen can
     * sleep again.
     */
    override fun dispose() {
        view.keepScreenOn = false
    }
}
