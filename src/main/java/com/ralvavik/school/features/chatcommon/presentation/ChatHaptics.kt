package com.ralvavik.school.features.chatcommon.presentation

import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView

/**
 * Haptic feedback through View.performHapticFeedback with HapticFeedbackConstants.
 * perform() wraps the call in runCatching so a feedback this device doesn't support
 * degrades to a no-op rather than crashing.
 */
class ChatHaptics(private val view: View) {
    /**
     * The trailing let discards both the Boolean result and any failure, so every method here
     * returns Unit.
     */
    private fun perform(constant: Int) = runCatching { view.performHapticFeedback(constant) }.let { }

    fun tap() = perform(HapticFeedbackConstants.VIRTUAL_KEY)

    fun selection() = perform(HapticFeedbackConstants.CLOCK_TICK)

    /**
     * CONFIRM and REJECT exist only from API 30, so older devices fall back to older constants.
     */
    fun success() = perform(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.CONFIRM
        else HapticFeedbackConstants.VIRTUAL_KEY,
    )

    fun error() = perform(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.REJECT
        else HapticFeedbackConstants.LONG_PRESS,
    )
}

// Moved from ChatRoomScaffold.kt.
/** Haptikus visszajelzés az aktuális nézeten keresztül. */
@Composable
fun rememberChatHaptics(): ChatHaptics {
    val view = LocalView.current
    // Recreated only when the hosting view changes.
    return remember(view) { ChatHaptics(view) }
}
