/*
 * Adapts a three-argument callback so each call starts sendCheckRoutine in the view model's
 * coroutine scope, and invoke returns without waiting for it to finish.
 */
package com.ralvavik.school.features.livelesson.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

private class SendCheckReference(private val receiver: LiveLessonViewModel) : (String, List<String>, Int?) -> Unit {

    override fun invoke(question: String, options: List<String>, correctIndex: Int?) {
        receiver.viewModelScope.launch {
            sendCheckRoutine(question, options, correctIndex, receiver)
        }
    }
}
