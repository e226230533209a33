/*
 * Marks a saved message as the current action target after a selection haptic.
 */
package com.ralvavik.school.features.chat.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.core.chat.SavedMessage
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics

private class SelectSavedMessageAction(
    private val haptics: ChatHaptics,
    private val message: SavedMessage,
    private val actionTarget: MutableState<SavedMessage?>,
) : () -> Unit {
    override fun invoke() {
        haptics.selection()
        // Setting this state lets anything observing actionTarget react to the chosen message.
        actionTarget.value = message
    }
}
