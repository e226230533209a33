package com.ralvavik.school.features.calls.presentation

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback

/** Plays a haptic tick, then hands the text and whether [index] lies below [limit] to [callback]. */
class HapticCallbackLambda(
    val hapticFeedback: HapticFeedback,
    val callback: Function2<String, Boolean, *>,
    val text: String,
    val index: Int,
    val limit: Int,
) : Function0<Unit> {

    /**
     * The cast throws ClassCastException unless the supplied feedback is a PlatformHapticFeedback.
     */
    override fun invoke() {
        (hapticFeedback as PlatformHapticFeedback).performHapticFeedback(HapticFeedbackType(0))
        // Strict: index 5 with limit 5 passes false.
        val below = index < limit
        callback.invoke(text, below)
    }
}
